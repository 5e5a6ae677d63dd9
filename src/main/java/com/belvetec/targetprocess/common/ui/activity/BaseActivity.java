/*
 * Base for activities. It gets its dependencies injected, registers on the shared event bus and
 * ties the RoboSpice request manager to onStart and onStop. It runs cached requests for callers
 * through RequestExecutor. Errors appear as a snackbar whose retry action posts a reload event.
 * Each registered screen that receives that event replays the request keys it queued with
 * addToReloadQueue through onReloadData.
 */
package com.belvetec.targetprocess.common.ui.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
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
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.FeatureDiscoveryManager;
import com.belvetec.targetprocess.common.util.SnackbarHelper;
import com.belvetec.targetprocess.common.util.ToastManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity implements RequestExecutor {

    @Inject
    protected SpiceManager requestManager;
    @Inject
    protected Analytics analytics;
    @Inject
    protected ToastManager toastManager;
    @Inject
    protected ErrorMessageManager errorMessageManager;
    @Inject
    protected FeatureDiscoveryManager featureDiscoveryManager;

    /**
     * The queue keeps insertion order and drops duplicates. Queuing keys 3, then 5, then 3 again
     * replays 3 and then 5, once each.
     */
    private final Set<Integer> mReloadQueue = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, which restores saved fragments, so the injected
        // fields are already set by then.
        App.getInstance().getDaggerComponent().inject(this);
        super.onCreate(savedInstanceState);
        // The activity registers here and unregisters in onDestroy, so it still receives reload
        // events while stopped.
        BusProvider.getInstance().register(this);
        // Only a fresh start logs the open event. Recreation from a saved state is not logged
        // again.
        if (savedInstanceState == null) {
            logOpenEvent();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A subclass that returns a title also gets the Up arrow. A null title leaves the action
        // bar as the theme or layout set it.
        String title = getToolbarTitle();
        ActionBar actionBar = getSupportActionBar();
        if (title != null && actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request manager runs only between onStart and onStop. In onStop, shouldStop is
        // called before super.onStop.
        requestManager.start(this);
    }

    @Override
    protected void onStop() {
        requestManager.shouldStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the action bar behaves exactly like Back, so it follows whatever onBackPressed
        // logic a subclass provides.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void logOpenEvent() {
    }

    @Nullable
    protected String getToolbarTitle() {
        return null;
    }

    protected <T extends View> T findView(@IdRes int id) {
        // The cast is unchecked. If the caller's declared type does not match the view's real
        // class, a ClassCastException appears where the result is used, not here.
        return (T) findViewById(id);
    }

    @Override
    public <T> void request(CachedRequest<T> request, RequestListener<T> listener) {
        // Uses the request's own default cache duration as the time to live.
        request(request, request.getDefaultCacheDuration(), listener);
    }

    @Override
    public <T> void request(CachedRequest<T> request, long ttlInMillis, RequestListener<T> listener) {
        // The cache key lets RoboSpice return a cached result younger than ttlInMillis instead of
        // running the request again.
        requestManager.execute(request, request.getCacheKey(), ttlInMillis, listener);
    }

    public void showError(String message) {
        showError(message, null);
    }

    public void showError(@StringRes int messageId, @Nullable SpiceException exception) {
        showError(getString(messageId), exception);
    }

    public void showError(String message, @Nullable SpiceException exception) {
        // ErrorMessageManager builds the text from the message and the exception. A retry action
        // appears only when an exception is given. Tapping it posts a ReloadRequestEvent to the
        // bus.
        SnackbarHelper.showSnackbar(this, SnackbarHelper.ERROR, findViewById(android.R.id.content),
                errorMessageManager.getErrorMessage(this, message, exception),
                exception != null ? getString(R.string.notification_retry) : null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BusProvider.getInstance().post(new Events.ReloadRequestEvent());
                    }
                });
    }

    protected void addToReloadQueue(int requestKey) {
        mReloadQueue.add(requestKey);
    }

    /**
     * Empty by default; override it to redo the request that the key identifies. It is called once
     * for each queued key.
     */
    protected void onReloadData(int requestKey) {
    }

    @Subscribe
    public void onEvent(Events.ReloadRequestEvent event) {
        // The queue is copied and cleared before the keys are replayed. This lets onReloadData
        // queue keys again for a later retry without changing the set being iterated.
        ArrayList<Integer> requestKeys = new ArrayList<>(mReloadQueue);
        mReloadQueue.clear();
        for (int requestKey : requestKeys) {
            onReloadData(requestKey);
        }
    }
}
