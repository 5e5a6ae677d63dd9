/*
 * Base for fragments and the counterpart of BaseActivity. It injects its dependencies on attach
 * and stays on the shared event bus from onCreate to onDestroy. It runs cached requests through
 * RoboSpice. For a top-level fragment it also sets up the toolbar, the action bar and the status
 * bar colors. Errors are handed to the host BaseActivity, whose retry action posts a reload event.
 * This fragment answers that event by replaying its queued request keys through onReloadData.
 */
package com.belvetec.targetprocess.common.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.event.Events;
import com.belvetec.targetprocess.common.network.RequestExecutor;
import com.belvetec.targetprocess.common.network.request.CachedRequest;
import com.belvetec.targetprocess.common.ui.activity.BaseActivity;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.ToastManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment implements RequestExecutor {

    @Inject
    protected SpiceManager requestManager;
    @Inject
    protected Analytics analytics;
    @Inject
    protected ToastManager toastManager;
    @Inject
    protected ErrorMessageManager errorMessageManager;

    /**
     * Null when the layout has no R.id.toolbar view; in that case the activity's existing action
     * bar is used.
     */
    @Nullable
    protected Toolbar toolbar;

    /**
     * Keeps insertion order and drops duplicates, like the activity's queue.
     */
    private final Set<Integer> mReloadQueue = new LinkedHashSet<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injecting in onAttach sets the fields before onCreate and before any view callback runs.
        App.getInstance().getDaggerComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads hasOptionsMenuItems once, when the fragment is created.
        setHasOptionsMenu(hasOptionsMenuItems());
        // The fragment stays registered until onDestroy. It therefore still gets reload events
        // while stopped or while its view is destroyed on the back stack.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = findView(view, R.id.toolbar);
        // Only a top-level fragment sets up the activity's bars; a nested fragment would otherwise
        // overwrite its parent's setup.
        if (getParentFragment() == null) {
            initActionBar();
        }
        // Skips logging when the fragment is restored from a saved state, so each open is logged
        // only once.
        if (savedInstanceState == null) {
            logOpenEvent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The request manager starts with the host activity as its context, and onStop calls
        // shouldStop on it.
        requestManager.start(getActivity());
    }

    @Override
    public void onStop() {
        requestManager.shouldStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initActionBar() {
        // The cast assumes the host is an AppCompatActivity; any other host throws
        // ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (toolbar != null) {
            // When the layout has its own toolbar, it becomes the action bar, so
            // getSupportActionBar below returns the action bar that the toolbar backs.
            activity.setSupportActionBar(toolbar);
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            String title = getToolbarTitle();
            // Uses the activity's title when the subclass gives none.
            actionBar.setTitle(title != null ? title : activity.getTitle());
            actionBar.setDisplayHomeAsUpEnabled(shouldShowBackButton());
            Integer toolbarColor = getToolbarColor();
            // A null override means the theme's colorPrimary is used, read from the activity's
            // theme.
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    toolbarColor != null ? toolbarColor : getThemeColor(android.R.attr.colorPrimary)));
        }
        // setStatusBarColor exists only from API 21, so older versions keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Integer statusBarColor = getStatusBarColor();
            activity.getWindow().setStatusBarColor(
                    statusBarColor != null ? statusBarColor : getThemeColor(android.R.attr.colorPrimaryDark));
        }
    }

    /**
     * With resolveRefs set to true, references are followed and data ends up holding the color
     * value. If the theme lacks the attribute, data stays 0, which is a fully transparent color.
     */
    private int getThemeColor(int attr) {
        TypedValue value = new TypedValue();
        getActivity().getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    protected void logOpenEvent() {
    }

    @Nullable
    protected String getToolbarTitle() {
        return null;
    }

    @Nullable
    protected Integer getToolbarColor() {
        return null;
    }

    @Nullable
    protected Integer getStatusBarColor() {
        return null;
    }

    /**
     * Defaults to true, so a top-level fragment shows Up unless it overrides this method.
     */
    protected boolean shouldShowBackButton() {
        return true;
    }

    protected boolean hasOptionsMenuItems() {
        return false;
    }

    protected <T extends View> T findView(View view, @IdRes int id) {
        // Returns null when no view has the id. The cast is unchecked, so a wrong declared type
        // fails only where the result is used.
        return (T) view.findViewById(id);
    }

    @Override
    public <T> void request(CachedRequest<T> request, RequestListener<T> listener) {
        request(request, request.getDefaultCacheDuration(), listener);
    }

    @Override
    public <T> void request(CachedRequest<T> request, long ttlInMillis, RequestListener<T> listener) {
        requestManager.execute(request, request.getCacheKey(), ttlInMillis, listener);
    }

    public void showError(@StringRes int messageId) {
        showError(messageId, null);
    }

    public void showError(String message) {
        showError(message, null);
    }

    public void showError(@StringRes int messageId, @Nullable SpiceException exception) {
        // getString needs the fragment to be attached. While detached, the error is dropped and
        // nothing is shown.
        if (isAdded()) {
            showError(getString(messageId), exception);
        }
    }

    public void showError(String message, @Nullable SpiceException exception) {
        // With a host that is not a BaseActivity, or no host at all, nothing is shown.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showError(message, exception);
        }
    }

    protected void addToReloadQueue(int requestKey) {
        mReloadQueue.add(requestKey);
    }

    /**
     * Empty by default; override it to redo the request for the key.
     */
    protected void onReloadData(int requestKey) {
    }

    @Subscribe
    public void onEvent(Events.ReloadRequestEvent event) {
        // Copies and clears the queue before replaying each key through onReloadData, so a reload
        // can queue keys again for the next retry.
        ArrayList<Integer> requestKeys = new ArrayList<>(mReloadQueue);
        mReloadQueue.clear();
        for (int requestKey : requestKeys) {
            onReloadData(requestKey);
        }
    }
}
