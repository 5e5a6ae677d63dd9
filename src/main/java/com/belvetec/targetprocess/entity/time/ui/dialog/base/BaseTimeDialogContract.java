/*
 * Pairs the presenter and view of the time dialog. The view starts the presenter with an optional
 * saved state, asks it for the state to save, and sends the user's TimeData to applyTime. The
 * presenter drives the view back through request start and end callbacks, errors, a resolver that
 * fills the fields, and the applied and dismiss notifications.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog.base;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.entity.time.model.TimeData;
import com.belvetec.targetprocess.entity.time.model.TimeDialogPresenterState;

public interface BaseTimeDialogContract {
    interface Presenter<STATE extends TimeDialogPresenterState> extends BasePresenter {
        /**
         * A null state means a fresh start with nothing saved.
         */
        void start(@Nullable STATE state);

        STATE getPresenterState();

        TimeDataResolver getDataResolver();

        void applyTime(TimeData timeData);

        void onSpentHoursModifiedByUser();
    }

    interface View<STATE extends TimeDialogPresenterState> extends BaseView<Presenter<STATE>> {
        void onRequestStart();

        void onRequestEnd();

        void showError(@StringRes int errorMessage, SpiceException error);

        void initWithDataResolver(TimeDataResolver resolver);

        void onTimeApplied();

        void dismiss();
    }
}
