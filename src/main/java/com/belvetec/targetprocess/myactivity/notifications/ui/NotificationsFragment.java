/*
 * Hosts the notification history list and acts as the view half of the contract, forwarding
 * lifecycle and user events to a NotificationsPresenter. Dependencies are injected in onCreate
 * before the presenter is built, views are bound in onCreateView, and onActivityCreated restores
 * any saved list and scroll position before starting the presenter. Saved state stores the
 * presenter's list so a recreated screen can show it without reloading. A tap on a row opens the
 * entity, starting on a screen chosen by the notification type; swipe and the reload queue both
 * lead back to presenter requests.
 */
package com.belvetec.targetprocess.myactivity.notifications.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.util.NotificationManagerHelper;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;
import com.belvetec.targetprocess.myactivity.notifications.model.Notification;
import com.belvetec.targetprocess.myactivity.notifications.model.NotificationTypes;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class NotificationsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NotificationsContract.View {
    public static final String TAG = NotificationsFragment.class.getSimpleName();

    /**
     * Reload-queue code for the history request; it is the only code onReloadData handles.
     */
    private static final int REQUEST_NOTIFICATIONS_LIST = 0;

    private static final String KEY_STATE_NOTIFICATIONS_DATA = "KEY_STATE_NOTIFICATIONS_DATA";
    private static final String KEY_STATE_LIST_VIEW = "KEY_STATE_LIST_VIEW";

    @Inject
    protected NotificationManagerHelper notificationManagerHelper;

    private SwipeRefreshLayout mSwipeLayout;
    private ListView mListView;
    private View mProgressView;
    private View mEmptyView;
    private BackStackCallback mCallback;
    private NotificationsAdapter mAdapter;
    private NotificationsContract.Presenter mPresenter;
    private MenuItem mMuteNotificationsMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because notificationManagerHelper is passed to the presenter
        // on the next line.
        App.getInstance().getDaggerComponent().inject(this);

        setPresenter(new NotificationsPresenter(this, requestManager, analytics, notificationManagerHelper));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        findViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Forces onPrepareOptionsMenu to run again, so the mute title reflects the current state
        // whenever the screen returns.
        invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The title given here is only the initial one; onPrepareOptionsMenu replaces it with the
        // presenter's current title.
        mMuteNotificationsMenuItem = menu.add(R.string.notification_history_mute)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        mPresenter.onMuteMenuItemClick();
                        return true;
                    }
                });
    }

    @Override
    public void showToast(@StringRes int resources) {
        toastManager.showShortToast(getContext(), resources);
    }

    @Override
    public void invalidateOptionsMenu() {
        // Returns early while the fragment is not attached to an activity, since there is no menu
        // to refresh then.
        if (getActivity() == null) {
            return;
        }
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The item exists only after onCreateOptionsMenu has run, hence the null check.
        if (mMuteNotificationsMenuItem != null) {
            mMuteNotificationsMenuItem.setTitle(mPresenter.getMuteMenuItemTitle());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ArrayList<Notification> savedData = null;
        if (savedInstanceState != null) {
            // The cast is unchecked; the list was stored as a Serializable by onSaveInstanceState.
            savedData = (ArrayList<Notification>) savedInstanceState.getSerializable(KEY_STATE_NOTIFICATIONS_DATA);
            mListView.onRestoreInstanceState(savedInstanceState.getParcelable(KEY_STATE_LIST_VIEW));
        }
        // Runs even on first creation, with null, so the presenter decides whether to load fresh
        // data.
        mPresenter.start(savedData);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Works because Notification and its pairs are Serializable; a large list makes the saved
        // state larger.
        outState.putSerializable(KEY_STATE_NOTIFICATIONS_DATA, mPresenter.getNotifications());
        outState.putParcelable(KEY_STATE_LIST_VIEW, mListView.onSaveInstanceState());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is optional: if the activity does not implement it, mCallback stays null
        // and is passed on as null when an entity is opened.
        try {
            mCallback = (BackStackCallback) context;
        } catch (ClassCastException e) {
            Timber.tag(TAG).i("Parent activity doesn't implement BackStackCallback interface.");
        }
    }

    @Override
    protected void onReloadData(int requestType) {
        switch (requestType) {
            case REQUEST_NOTIFICATIONS_LIST:
                mPresenter.requestNotificationsHistory();
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.onRefresh();
    }

    public void setPresenter(NotificationsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onRequestStart() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestEnd() {
        mSwipeLayout.setRefreshing(false);
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void addNotificationsListToReloadQueue() {
        addToReloadQueue(REQUEST_NOTIFICATIONS_LIST);
    }

    @Override
    public void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void updateNotifications(List<Notification> notifications) {
        mAdapter = new NotificationsAdapter(getActivity(), notifications);
        mListView.setAdapter(mAdapter);
    }

    private void findViews(View rootView) {
        mListView = (ListView) findView(rootView, R.id.fragment_notifications_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the current adapter, so the click resolves to the
                // notification in that row.
                final Notification notification = (Notification) mAdapter.getItem(position);

                final OpenEntityParams openEntityParams = new OpenEntityParams.OpenEntityParamsBuilder()
                        .requester("notifications")
                        .build();
                // A mention, for example, gives 1, so the entity opens on that screen; every other
                // type gives -1 for the default screen.
                final int initialScreen = NotificationTypes.getEntityInitialScreen(notification.type);
                EntityFragment.createAndStart(notification.entityId, notification.entityType,
                        notification.entityName, mCallback, getActivity(), openEntityParams, initialScreen, toastManager);
            }
        });
        mProgressView = findView(rootView, R.id.fragment_notifications_progress);
        mEmptyView = findView(rootView, R.id.fragment_notifications_empty);
        mSwipeLayout = (SwipeRefreshLayout) findView(rootView, R.id.fragment_notifications_swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
    }

    /**
     * Tries the app's notification settings first and falls back to the app info screen when that
     * intent cannot be launched.
     */
    @Override
    public void tryOpenSystemNotificationsSettingsScreen() {
        final Context context = getContext();
        // Skips the attempt when the fragment is detached and has no context.
        if (context == null) {
            return;
        }

        boolean isNotificationsSettingsScreenSuccessfullyOpened =
                Utils.tryLaunchIntent(context, Utils.getAppNotificationsScreenIntent(context));
        if (!isNotificationsSettingsScreenSuccessfullyOpened) {
            Utils.tryLaunchIntent(context, Utils.getAppInfoScreenIntent(context));
        }
    }

    @Override
    protected boolean hasOptionsMenuItems() {
        return true;
    }
}
