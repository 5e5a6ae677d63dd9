/*
 * Drives the add-time dialog. initData finds the suggested spent hours, read from the time
 * tracking store in tracking mode or zero otherwise, and runs the base init request with it.
 * applyTime logs the attempt, tells the view a request started, and posts the time. On success in
 * tracking mode the tracking session for the entity is stopped before the view hears of the
 * result. On failure the view ends the request and shows an error. The shared state records
 * whether the user edited spent hours, for analytics.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog.add;

import android.content.Context;
import android.support.annotation.Nullable;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;
import com.belvetec.targetprocess.entity.time.model.AddTimeDialogPresenterState;
import com.belvetec.targetprocess.entity.time.model.TimeData;
import com.belvetec.targetprocess.entity.time.request.InitAddTimeDialogRequest;
import com.belvetec.targetprocess.entity.time.request.PostTimeRequest;
import com.belvetec.targetprocess.entity.time.ui.dialog.base.BaseTimeDialogContract;
import com.belvetec.targetprocess.entity.time.ui.dialog.base.BaseTimeDialogPresenter;

import java.math.BigDecimal;

public class AddTimeDialogPresenter extends BaseTimeDialogPresenter<AddTimeDialogPresenterState> {
    private final TimeTrackingDbManager mTimeTrackingDbManager;
    private final int mMode;
    /**
     * One listener serves every applyTime call; it reads mMode and entityId when the response
     * arrives.
     */
    private RequestListener<Object> mAddTimeCallback = new RequestListener<Object>() {
        @Override
        public void onRequestFailure(SpiceException e) {
            // The request end is signalled before the error is shown. The success path does not
            // call onRequestEnd and leaves closing to the view's onTimeApplied.
            view.onRequestEnd();
            view.showError(R.string.dialog_time_error_add, e);
        }

        @Override
        public void onRequestSuccess(Object result) {
            // Tracking stops only after the server accepts the time, so a failed post leaves the
            // session running for a retry.
            if (mMode == AddTimeDialogFragment.MODE_TIME_TRACKING) {
                mTimeTrackingDbManager.stopTimeTracking(entityId);
            }
            view.onTimeApplied();
        }
    };

    public AddTimeDialogPresenter(Context context, BaseTimeDialogContract.View<AddTimeDialogPresenterState> view,
                                  SpiceManager requestManager, Analytics analytics,
                                  long entityId, String entityType, TimeTrackingDbManager timeTrackingDbManager,
                                  @AddTimeDialogFragment.AddTimeMode int mode) {
        super(context, view, requestManager, analytics, entityId, entityType);

        mTimeTrackingDbManager = timeTrackingDbManager;
        mMode = mode;
    }

    @Override
    public void applyTime(TimeData timeData) {
        // Logged before sending, whatever the outcome, with the mode and whether spent hours were
        // edited.
        analytics.logAddTimeEvent(entityType, mMode, state.isSpentHoursModifiedByUser);
        view.onRequestStart();
        requestManager.execute(new PostTimeRequest(timeData), mAddTimeCallback);
    }

    @Override
    protected void initData() {
        if (mMode == AddTimeDialogFragment.MODE_TIME_TRACKING) {
            // The hours arrive through a callback and may be null. They are passed on unchanged,
            // so the init request starts only after the lookup completes.
            mTimeTrackingDbManager.getCurrentTimeTrackingHours(entityId,
                    new TimeTrackingDbManager.TransactionCallback<BigDecimal>() {
                        @Override
                        public void onSuccess(@Nullable BigDecimal hours) {
                            executeInitRequest(hours);
                        }
                    });
        } else {
            // Zero serves as the suggestion when there is no tracking session to read.
            executeInitRequest(BigDecimal.ZERO);
        }
    }

    @Override
    public void onSpentHoursModifiedByUser() {
        // Set once and not cleared here; it lives in the presenter state.
        state.isSpentHoursModifiedByUser = true;
    }

    @Override
    protected AddTimeDialogPresenterState createPresenterState() {
        return new AddTimeDialogPresenterState();
    }

    private void executeInitRequest(BigDecimal suggestedSpentHours) {
        // The init response is handled by the base presenter's initRequestCallback.
        requestManager.execute(new InitAddTimeDialogRequest(context, entityId, entityType, suggestedSpentHours), initRequestCallback);
    }
}
