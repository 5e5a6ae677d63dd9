/*
 * Hosts the app's five bottom-bar tabs, each with its own root screen and back stack, and opens
 * entities requested by deep links or notification extras. The content area shows one fragment,
 * tracked in mCurFragment along with the tab it belongs to in mCurTabKey. Switching tabs pushes
 * that fragment onto the old tab's stack and pops the new tab's top fragment, or builds a fresh
 * root. A launch intent's entity id is first written to Data by saveLaunchBundleIfExists and then
 * read and cleared by processTargetEntity, so those two calls must run in that order.
 */
package com.belvetec.targetprocess.common.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.account.ui.UserAccountFragment;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.fcm.helper.NotificationsHelper;
import com.belvetec.targetprocess.common.network.request.AuthenticationTokenRequest;
import com.belvetec.targetprocess.common.network.request.VersionRequest;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.util.DeepLinkExtractor;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityConvertedEvent;
import com.belvetec.targetprocess.entity.main.request.ResolveGeneralEntityRequest;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeUserRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;
import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;
import com.belvetec.targetprocess.entity.time.db.model.TimeTrackingData;
import com.belvetec.targetprocess.entity.time.event.TimeTrackingAbortedEvent;
import com.belvetec.targetprocess.entity.time.event.TimeTrackingStatusChangedEvent;
import com.belvetec.targetprocess.entity.time.ui.dialog.TimeTrackingAbortedDialogFragment;
import com.belvetec.targetprocess.entity.time.util.TimeTrackingUtils;
import com.belvetec.targetprocess.login.ui.LoginActivity;
import com.belvetec.targetprocess.myactivity.main.ui.MyActivityFragment;
import com.belvetec.targetprocess.myactivity.notifications.model.NotificationTypes;
import com.belvetec.targetprocess.quickadd.global.ui.GlobalQuickAddFragment;
import com.belvetec.targetprocess.search.main.SearchInitFragment;
import com.belvetec.targetprocess.views.main.ui.fragment.ViewsFragment;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Main activity of the application.
 * Holds main logic for bottom bar navigation and displays its bottom bar.
 */
public class MainActivity extends BackStackActivity implements BottomNavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemReselectedListener, BackStackCallback {

    /**
     * Reload-queue key: handleEntityRequestFailure queues it, and onReloadData then retries
     * resolving mTargetEntityId.
     */
    private static final int REQUEST_GENERAL_ENTITY = 0;

    /**
     * Tab keys 0 to 4. getTabIdByKey and getTabKeyById map them to and from menu ids,
     * rootTabFragment builds each tab's root, and any other value makes those methods throw
     * IllegalArgumentException.
     */
    public static final int VIEWS_TAB_KEY = 0;
    public static final int SEARCH_TAB_KEY = 1;
    public static final int ADD_TAB_KEY = 2;
    public static final int ACTIVITY_TAB_KEY = 3;
    public static final int ME_TAB_KEY = 4;

    /**
     * Bundle keys for the tab and entity id kept across activity recreation.
     */
    public static final String KEY_STATE_CURRENT_TAB_KEY = "KEY_STATE_CURRENT_TAB_KEY";
    public static final String KEY_STATE_TARGET_ENTITY_ID = "KEY_STATE_TARGET_ENTITY_ID";

    /**
     * Optional intent extras read by getOpenAppRequester and getNotificationType.
     */
    public static final String KEY_EXTRA_REQUESTER = "KEY_EXTRA_REQUESTER";
    public static final String KEY_EXTRA_NOTIFICATION_TYPE = "KEY_EXTRA_NOTIFICATION_TYPE";

    private BottomNavigationView mBottomNavBar;
    /**
     * Null on a fresh start until the first showFragment; after recreation it is re-read from
     * R.id.content. Before a tab switch it is pushed onto the stack of mCurTabKey, so the two
     * fields must always describe the same tab.
     */
    private Fragment mCurFragment;
    private int mCurTabKey;
    /**
     * Last id taken from Data, kept in saved state so a queued reload can still re-request it
     * after recreation.
     */
    private String mTargetEntityId;
    private NotificationsHelper mNotificationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNotificationHelper = new NotificationsHelper(this);

        // Only a fresh launch logs the open and reads the launch intent. After recreation the
        // fragment manager has already restored the content fragment, so only the fields are
        // re-read.
        if (savedInstanceState == null) {
            analytics.logOpenAppEvent(getOpenAppRequester(getIntent()), getNotificationType(getIntent()));

            mCurTabKey = Data.getLastOpenedBottomTab();
            saveLaunchBundleIfExists(getIntent());
        } else {
            mCurFragment = getSupportFragmentManager().findFragmentById(R.id.content);
            mCurTabKey = savedInstanceState.getInt(KEY_STATE_CURRENT_TAB_KEY);
            mTargetEntityId = savedInstanceState.getString(KEY_STATE_TARGET_ENTITY_ID);
        }

        // Without an authorized user no layout is set and mBottomNavBar stays null, which is why
        // updateBottomBarMeTabWithTimeTrackingStatus checks for null.
        if (Data.getAuthorizedUser() == null) {
            startActivity(LoginActivity.createIntent(this, true));
            finish();
        } else {
            setContentView(R.layout.activity_main);
            setUpBottomNavBar();

            if (savedInstanceState == null) {
                requestServerFeatures();
                // Only the menu check mark is set, so onNavigationItemSelected does not run.
                // saveCurrent is false because there is no earlier fragment to push.
                setSelectedItemIdByKey(mCurTabKey, false);
                // replace fragment directly to avoid twice transaction caused by BottomNavigationView.setSelectedItemId()
                showFragment(rootTabFragment(mCurTabKey), false);
                requestAuthenticationToken();

                // Reads the id that saveLaunchBundleIfExists stored in Data a few lines above; the
                // root tab fragment is already in place by then.
                processTargetEntity();
                processNotificationGroupIsClicked();
            } else {
                // The restored content fragment is already shown, so only the check mark is
                // restored.
                setSelectedItemIdByKey(mCurTabKey, false);
            }

            checkAndShowActivityTabFeatureDiscovery();
            TimeTrackingDbManager.newInstance()
                    .getCurrentTimeTrackingData(new TimeTrackingDbManager.TransactionCallback<TimeTrackingData>() {
                        @Override
                        public void onSuccess(@Nullable TimeTrackingData data) {
                            // When no tracking row exists, status 2 is used, the same value passed
                            // after an abort event.
                            int status = data != null ? data.getStatus() : 2;
                            updateBottomBarMeTabWithTimeTrackingStatus(status);
                        }
                    });
        }
    }

    @Override
    protected void logOpenEvent() {
        // Logs the tab persisted in Data, not mCurTabKey.
        analytics.logOpenMainScreen(Data.getLastOpenedBottomTab());
    }

    private void requestServerFeatures() {
        // On success the backend version string is stored in Data; on failure the stored value is
        // left unchanged.
        requestManager.execute(new VersionRequest(), new RequestListener<VersionRequest.BackEndVersion>() {
            @Override
            public void onRequestSuccess(VersionRequest.BackEndVersion backEndVersion) {
                Data.setVersion(backEndVersion.toString());
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // failure is ignored
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets a recreated activity restore the tab and retry the same entity id.
        outState.putInt(KEY_STATE_CURRENT_TAB_KEY, mCurTabKey);
        outState.putString(KEY_STATE_TARGET_ENTITY_ID, mTargetEntityId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while a feature discovery is shown.
        if (featureDiscoveryManager.hasActiveFeatureDiscovery()) {
            return;
        }
        // At a tab's root the inherited back behaviour runs. Otherwise the top back-stack entry is
        // restored; it carries its own tab key, so backTo may switch the selected tab.
        if (isRootTabFragment(mCurFragment, mCurTabKey)) {
            super.onBackPressed();
        } else {
            Pair<Integer, Fragment> topEntry = popFragmentFromBackStack();
            if (topEntry != null) {
                backTo(topEntry.first, topEntry.second);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent() in processNotificationGroupIsClicked and in
        // the entity listener sees the new extras.
        setIntent(intent);

        saveLaunchBundleIfExists(intent);
        processTargetEntity();
        processNotificationGroupIsClicked();
    }

    private void checkAndShowActivityTabFeatureDiscovery() {
        featureDiscoveryManager.checkAndShowActivityTabFeatureDiscovery(this);
    }

    /**
     * Checked in order: an explicit requester extra, then "deep_link" for ACTION_VIEW, else
     * "launch". The extra is read from getIntent() and the action from the parameter; every caller
     * passes getIntent(), so both refer to the same intent.
     */
    private String getOpenAppRequester(Intent intent) {
        if (getIntent().hasExtra(KEY_EXTRA_REQUESTER)) {
            return getIntent().getStringExtra(KEY_EXTRA_REQUESTER);
        }

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            return "deep_link";
        }
        return "launch";
    }

    /**
     * Returns 0 when the extra is absent.
     */
    public int getNotificationType(Intent intent) {
        return intent.getIntExtra(KEY_EXTRA_NOTIFICATION_TYPE, 0);
    }

    /**
     * A view intent with a URI gives its entity id to Data. When a user is logged in and a host is
     * stored, the link's host must first match the stored host; on a mismatch an error is shown
     * and Data is left unchanged. Without a user or host the id is taken unchecked.
     */
    private void saveLaunchBundleIfExists(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }

            String host = Data.getHost();
            if (Data.getAuthorizedUser() != null && StringUtils.isNotEmpty(host)) {
                String targetHost = DeepLinkExtractor.extractTargetHost(this, uri);
                if (StringUtils.isEmpty(targetHost)) {
                    return;
                }

                // The stored host is kept as a full URI, so its host part is extracted before
                // comparing.
                if (!Uri.parse(host).getHost().equals(targetHost)) {
                    showError(getString(R.string.notification_error_incorrect_account_requested, targetHost));
                    return;
                }
            }

            Data.setTargetEntityId(DeepLinkExtractor.extractEntityId(this, uri));
        } else {
            // Any non-view intent that has extras overwrites the stored id, with null when
            // "ARGUMENT_ENTITY_ID" is absent.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Data.setTargetEntityId(bundle.getString("ARGUMENT_ENTITY_ID"));
            }
        }
    }

    /**
     * Only a numeric id triggers loading. It is then cleared from Data so a later call (for
     * example from onNewIntent) does not reopen it, and the notification tray is refreshed. A
     * non-numeric id stays in Data.
     */
    private void processTargetEntity() {
        mTargetEntityId = Data.getTargetEntityId();

        // Check id extracted
        if (mTargetEntityId != null && StringUtils.isNumeric(mTargetEntityId)) {
            // Load entity
            requestGeneralEntity(mTargetEntityId);

            Data.setTargetEntityId(null);
            if (mNotificationHelper != null) {
                mNotificationHelper.updateNotificationTray();
            }
        }
    }

    /**
     * check whether the notification group item is clicked
     */
    private void processNotificationGroupIsClicked() {
        if (getIntent().getExtras() != null) {
            int notificationType = getNotificationType(getIntent());
            // A type of -1 resets the stored My Activity sub-tab to 0 and selects the activity
            // tab. The listener is notified, so onNavigationItemSelected swaps the fragment and
            // pushes the current one.
            if (-1 == notificationType) {
                Data.setLastOpenedMyActivityTab(0);
                setSelectedItemIdByKey(MainActivity.ACTIVITY_TAB_KEY, true);
            }
        }
    }

    private void requestGeneralEntity(String entityId) {
        // The id must be numeric for Long.parseLong, which processTargetEntity checks, for example
        // "123" becomes 123L.
        request(new ResolveGeneralEntityRequest(this, Long.parseLong(entityId)), -1L, mResolveEntityRequestListener);
    }

    private RequestListener<General> mResolveEntityRequestListener = new RequestListener<General>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            handleEntityRequestFailure(spiceException);
        }

        // Opens the resolved entity, taking the analytics requester and the initial screen from
        // the current intent's extras.
        @Override
        public void onRequestSuccess(General result) {
            String requester = getOpenAppRequester(getIntent());
            int notificationType = getNotificationType(getIntent());
            OpenEntityParams params = new OpenEntityParams.OpenEntityParamsBuilder()
                    .requester(requester)
                    .build();
            GeneralEntityFragment.createAndStart(result, MainActivity.this, MainActivity.this,
                    params, NotificationTypes.getEntityInitialScreen(notificationType), toastManager);
        }
    };

    /**
     * Shows the error and queues REQUEST_GENERAL_ENTITY so onReloadData can retry with
     * mTargetEntityId.
     */
    private void handleEntityRequestFailure(SpiceException e) {
        showError(R.string.notification_entity_error, e);
        addToReloadQueue(REQUEST_GENERAL_ENTITY);
    }

    @Override
    protected void onReloadData(int requestKey) {
        if (requestKey == REQUEST_GENERAL_ENTITY) {
            requestGeneralEntity(mTargetEntityId);
        }
    }

    private void setUpBottomNavBar() {
        mBottomNavBar = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        mBottomNavBar.setOnNavigationItemSelectedListener(this);
        mBottomNavBar.setOnNavigationItemReselectedListener(this);
    }

    /**
     * setSelectedItemId goes through the navigation listener and so swaps fragments; setChecked
     * only moves the highlight. Unknown keys throw in getTabIdByKey.
     */
    private void setSelectedItemIdByKey(int key, boolean shouldNotifyListener) {
        if (shouldNotifyListener) {
            mBottomNavBar.setSelectedItemId(getTabIdByKey(key));
        } else {
            mBottomNavBar.getMenu().findItem(getTabIdByKey(key)).setChecked(true);
        }
    }

    /**
     * Returns a new instance on each call. The ME tab needs an authorized user, because its id and
     * display name are read here.
     */
    @NonNull
    private Fragment rootTabFragment(int key) {
        switch (key) {
            case VIEWS_TAB_KEY:
                return new ViewsFragment();
            case SEARCH_TAB_KEY:
                return new SearchInitFragment();
            case ADD_TAB_KEY:
                return new GlobalQuickAddFragment();
            case ACTIVITY_TAB_KEY:
                return new MyActivityFragment();
            case ME_TAB_KEY:
                User user = Data.getAuthorizedUser();
                EntityFragment<CompositeUserRequest.UserDataResponse> fragment = new UserAccountFragment();
                OpenEntityParams openEntityParams = new OpenEntityParams.OpenEntityParamsBuilder()
                        .requester("none")
                        .build();
                fragment.arguments(user.id, "User", user.getNameForUi(), openEntityParams);
                return fragment;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Compares exact classes, so a subclass of a root fragment does not count as a root.
     */
    private boolean isRootTabFragment(@NonNull Fragment fragment, int key) {
        switch (key) {
            case VIEWS_TAB_KEY:
                return fragment.getClass().equals(ViewsFragment.class);
            case SEARCH_TAB_KEY:
                return fragment.getClass().equals(SearchInitFragment.class);
            case ADD_TAB_KEY:
                return fragment.getClass().equals(GlobalQuickAddFragment.class);
            case ACTIVITY_TAB_KEY:
                return fragment.getClass().equals(MyActivityFragment.class);
            case ME_TAB_KEY:
                return fragment.getClass().equals(UserAccountFragment.class);
            default:
                return false;
        }
    }

    /**
     * The check mark is updated without notifying the listener, so onNavigationItemSelected does
     * not push the outgoing fragment again. executePendingTransactions applies the replace at once
     * instead of later.
     */
    private void backTo(int key, @NonNull Fragment fragment) {
        if (key != mCurTabKey) {
            mCurTabKey = key;
            setSelectedItemIdByKey(mCurTabKey, false);
        }
        replaceFragment(fragment);
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Does nothing if the tab is already at its root. Otherwise the tab's stack is reset and its
     * remaining entry is shown as the root.
     */
    private void backToRoot() {
        if (isRootTabFragment(mCurFragment, mCurTabKey)) {
            return;
        }
        resetBackStackToRoot(mCurTabKey);
        Fragment rootFragment = popFragmentFromBackStack(mCurTabKey);
        backTo(mCurTabKey, rootFragment);
    }

    /**
     * commitAllowingStateLoss avoids an exception when this runs after state is saved, for example
     * from a request callback. mCurFragment changes at once, even though the transaction itself
     * may run later.
     */
    private void replaceFragment(@NonNull Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.commitAllowingStateLoss();
        mCurFragment = fragment;
    }

    private void requestAuthenticationToken() {
        request(new AuthenticationTokenRequest(), mAuthenticationTokenRequestListener);
    }

    /**
     * The token is stored in Data on success; a failure is only logged.
     */
    private RequestListener<AuthenticationTokenRequest.AuthenticationTokenResponse> mAuthenticationTokenRequestListener = new RequestListener<AuthenticationTokenRequest.AuthenticationTokenResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Timber.e(spiceException);
        }

        @Override
        public void onRequestSuccess(AuthenticationTokenRequest.AuthenticationTokenResponse authenticationTokenResponse) {
            Data.setAuthenticationToken(authenticationTokenResponse.token);
        }
    };

    /**
     * Order matters: the outgoing fragment is pushed under the old tab key before mCurTabKey
     * changes. Then the new tab's top fragment, or a fresh root, is shown. For example, leaving an
     * entity on Views (0) for Search (1) stores it under 0, so returning to Views shows it again.
     * Returning true lets the bar mark the item selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (mCurFragment != null) {    // Is not null on startup
            pushFragmentToBackStack(mCurTabKey, mCurFragment);
        }

        int tabFrom = mCurTabKey;
        mCurTabKey = getTabKeyById(item.getItemId());
        analytics.logSwitchBottomTabEvent(tabFrom, mCurTabKey);

        Data.setLastOpenedBottomTab(mCurTabKey);

        Fragment next = popFragmentFromBackStack(mCurTabKey);
        replaceFragment(next == null ? rootTabFragment(mCurTabKey) : next);

        return true;
    }

    /**
     * A reselect before any fragment is shown is ignored; otherwise the tab returns to its root.
     */
    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        if (mCurFragment == null) {
            return;
        }
        analytics.logReselectBottomTabEvent(mCurTabKey);
        backToRoot();
    }

    @Override
    public void showFragment(@NonNull Fragment fragment) {
        showFragment(fragment, true);
    }

    @Override
    public void showFragment(@NonNull Fragment fragment, boolean saveCurrent) {
        // mCurFragment isn't null here if another screen except current is being opened.
        // Or if it's starting opening and there's a currently loading screen
        if (mCurFragment != null && saveCurrent) {
            pushFragmentToBackStack(mCurTabKey, mCurFragment);
        }
        replaceFragment(fragment);
    }

    @Override
    public void showDialogFragment(@NonNull DialogFragment dialogFragment, @NonNull String tag) {
        dialogFragment.show(getSupportFragmentManager(), tag);
    }

    /**
     * Goes through the same logic as the back button, including the feature-discovery guard.
     */
    @Override
    public void popBackStack() {
        onBackPressed();
    }

    // Events

    @Subscribe
    public void onEvent(EntityChangeFailedEvent event) {
        // Shows the error resource and cause carried by the event.
        showError(event.messageResourceId, event.error);
    }

    @Subscribe
    public void onEntityConvertedEvent(EntityConvertedEvent event) {
        General convertedEntity = event.getConvertedEntity();
        OpenEntityParams params = new OpenEntityParams.OpenEntityParamsBuilder()
                .requester("entity_conversion")
                .build();
        // Opens the converted entity with "entity_conversion" as the analytics requester.
        GeneralEntityFragment.createAndStart(convertedEntity, this, this, params, toastManager);
    }

    @Subscribe
    public void onTimeTrackingAbortedEvent(TimeTrackingAbortedEvent event) {
        // Logs the abort, shows the dialog under its tag, and resets the ME icon with status 2.
        analytics.logTimeTrackingAbortedEvent(event);
        showDialogFragment(TimeTrackingAbortedDialogFragment.newInstance(event), TimeTrackingAbortedDialogFragment.TAG);
        updateBottomBarMeTabWithTimeTrackingStatus(2);
    }

    @Subscribe
    public void onTimeTrackingStatusChangedEvent(TimeTrackingStatusChangedEvent event) {
        updateBottomBarMeTabWithTimeTrackingStatus(event.getStatus());
    }

    /**
     * The icon comes from TimeTrackingUtils.isTimeTrackingActive. The null check covers calls made
     * when no layout was set.
     */
    private void updateBottomBarMeTabWithTimeTrackingStatus(int status) {
        if (mBottomNavBar != null) {
            Menu menu = mBottomNavBar.getMenu();
            MenuItem meItem = menu.findItem(R.id.tab_account);
            meItem.setIcon(TimeTrackingUtils.isTimeTrackingActive(status)
                    ? R.drawable.ic_me_item_with_timer : R.drawable.ic_me_item);
        }
    }

    /**
     * Inverse of getTabKeyById: maps a tab key to its menu item id.
     */
    @IdRes
    private int getTabIdByKey(int key) {
        switch (key) {
            case VIEWS_TAB_KEY:
                return R.id.tab_views;
            case SEARCH_TAB_KEY:
                return R.id.tab_search;
            case ADD_TAB_KEY:
                return R.id.tab_quick_add;
            case ACTIVITY_TAB_KEY:
                return R.id.tab_activity;
            case ME_TAB_KEY:
                return R.id.tab_account;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Maps a menu item id back to its tab key; ids outside the five tabs throw
     * IllegalArgumentException.
     */
    private int getTabKeyById(@IdRes int id) {
        switch (id) {
            case R.id.tab_views:
                return VIEWS_TAB_KEY;
            case R.id.tab_search:
                return SEARCH_TAB_KEY;
            case R.id.tab_quick_add:
                return ADD_TAB_KEY;
            case R.id.tab_activity:
                return ACTIVITY_TAB_KEY;
            case R.id.tab_account:
                return ME_TAB_KEY;
            default:
                throw new IllegalArgumentException();
        }
    }

}
