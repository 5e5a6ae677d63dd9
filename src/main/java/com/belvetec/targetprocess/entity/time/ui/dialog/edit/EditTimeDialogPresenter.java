/*
 * Presenter for the edit-time dialog. initData sends an init request carrying the assignable and
 * the entry, and hands its result to the base class's initRequestCallback. applyTime logs
 * analytics, marks the request as started on the view, and sends an edit request keyed by the
 * entry id. A failure ends the request and shows an error. A success calls the view's
 * onTimeApplied, which in the fragment shows a toast, posts an update event and dismisses the
 * dialog.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog.edit;

import android.content.Context;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.entity.time.model.TimeData;
import com.belvetec.targetprocess.entity.time.model.TimeDialogPresenterState;
import com.belvetec.targetprocess.entity.time.model.TimeHistoryItemData;
import com.belvetec.targetprocess.entity.time.request.EditTimeItemRequest;
import com.belvetec.targetprocess.entity.time.request.InitEditTimeDialogRequest;
import com.belvetec.targetprocess.entity.time.ui.dialog.base.BaseTimeDialogContract;
import com.belvetec.targetprocess.entity.time.ui.dialog.base.BaseTimeDialogPresenter;

public class EditTimeDialogPresenter extends BaseTimeDialogPresenter<TimeDialogPresenterState> {

    private final TimeHistoryItemData mEditTimeData;

    public EditTimeDialogPresenter(Context context,
                                   BaseTimeDialogContract.View<TimeDialogPresenterState> view,
                                   SpiceManager requestManager,
                                   Analytics analytics,
                                   long assignableId,
                                   String assignableType,
                                   TimeHistoryItemData editTimeData) {
        super(context, view, requestManager, analytics, assignableId, assignableType);
        mEditTimeData = editTimeData;
    }

    @Override
    protected void initData() {
        requestManager.execute(
                new InitEditTimeDialogRequest(context, entityId, entityType, mEditTimeData), initRequestCallback);
    }

    @Override
    protected TimeDialogPresenterState createPresenterState() {
        return new TimeDialogPresenterState();
    }

    @Override
    public void applyTime(TimeData timeData) {
        analytics.logEditTimeEvent(entityType);
        view.onRequestStart();
        // Keying the request by the entry's id updates that existing record rather than creating a
        // new one.
        requestManager.execute(new EditTimeItemRequest(mEditTimeData.id, timeData), mEditTimeCallback);
    }

    /**
     * On success only onTimeApplied is called, not onRequestEnd, because the fragment dismisses
     * the dialog at that point.
     */
    private RequestListener<Object> mEditTimeCallback = new RequestListener<Object>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            view.onRequestEnd();
            view.showError(R.string.dialog_time_error_edit, spiceException);
        }

        @Override
        public void onRequestSuccess(Object o) {
            view.onTimeApplied();
        }
    };

}
