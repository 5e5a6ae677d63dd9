/*
 * Shared presenter for the time dialogs, built around one STATE object that holds the
 * TimeDataResolver. start either reuses a passed state that already has a resolver and hands it
 * straight to the view, or creates a new state and calls the subclass's initData.
 * initRequestCallback finishes that load: it stores the resolver in the state and initializes the
 * view, or shows an error and dismisses the dialog. The state returned by getPresenterState can be
 * passed back to a later start to skip the reload.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog.base;

import android.content.Context;
import android.support.annotation.Nullable;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.entity.time.model.TimeDialogPresenterState;

public abstract class BaseTimeDialogPresenter<STATE extends TimeDialogPresenterState>
        implements BaseTimeDialogContract.Presenter<STATE> {

    protected final Context context;
    protected final BaseTimeDialogContract.View<STATE> view;
    protected final SpiceManager requestManager;
    protected final Analytics analytics;
    protected final long entityId;
    protected final String entityType;
    /**
     * Assigned in start; both initRequestCallback and getDataResolver read it, so they rely on
     * start having run first.
     */
    protected STATE state;

    /**
     * Listener for the data the dialog needs before it can work. On failure the dialog is
     * dismissed after the error, so it never stays open without a resolver.
     */
    protected RequestListener<TimeDataResolver> initRequestCallback = new RequestListener<TimeDataResolver>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            view.showError(R.string.dialog_time_error_initialize, spiceException);
            view.dismiss();
        }

        @Override
        public void onRequestSuccess(TimeDataResolver resolver) {
            // Keeping the resolver in state is what lets a later start with this state take the
            // restore branch and skip the request.
            state.resolver = resolver;
            view.initWithDataResolver(resolver);
            view.onRequestEnd();
        }
    };

    public BaseTimeDialogPresenter(Context context,
                                   BaseTimeDialogContract.View<STATE> view,
                                   SpiceManager requestManager,
                                   Analytics analytics,
                                   long entityId,
                                   String entityType) {
        this.context = context;
        this.view = view;
        this.requestManager = requestManager;
        this.analytics = analytics;
        this.entityId = entityId;
        this.entityType = entityType;
    }

    @Override
    public void start(@Nullable STATE presenterState) {
        // A state without a resolver counts as no state: its load never finished, so a fresh state
        // is created and the load runs again.
        if (presenterState == null || presenterState.resolver == null) {
            state = createPresenterState();
            // The view is told a request started before initData, so its progress display is
            // already up when any callback calls onRequestEnd.
            view.onRequestStart();
            initData();
        } else {
            state = presenterState;
            // Mirrors the success path of initRequestCallback, so the view ends up in the same
            // condition whether the data was loaded or restored.
            view.initWithDataResolver(state.resolver);
            view.onRequestEnd();
        }
    }

    protected abstract void initData();

    protected abstract STATE createPresenterState();

    @Override
    public STATE getPresenterState() {
        return state;
    }

    @Override
    public TimeDataResolver getDataResolver() {
        // Dereferences state, so calling this before start has run throws a NullPointerException.
        return state.resolver;
    }

    /**
     * Does nothing here, so subclasses only override it when they need to react.
     */
    @Override
    public void onSpentHoursModifiedByUser() {
    }
}
