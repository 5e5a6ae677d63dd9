/*
 * Defines the two sides of a multi-select screen. The presenter loads the choices, saves the
 * selection and is given the selector widget it fills. The view shows progress and errors and
 * closes the screen. Both sides also act as check-state listeners, so a tick in the widget can
 * reach the screen.
 */
package com.belvetec.targetprocess.common.controls.multiselector.base.fragment;

import android.support.annotation.StringRes;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.IMultiSelectorView;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.OnCheckStateChangedListener;

public interface BaseMultiSelectContract {

    interface View<DATA, SELECTION> extends BaseView<Presenter<DATA, SELECTION>>, OnCheckStateChangedListener {

        void close();

        void onRequestStart();

        void onRequestEnd();

        /**
         * Takes a string resource for the message along with the request exception that caused it.
         */
        void showError(@StringRes int errorMessageId, SpiceException e);

    }

    interface Presenter<DATA, SELECTION> extends BasePresenter, OnCheckStateChangedListener {

        void loadSelectionData();

        void saveSelection();

        void registerMultiSelectorView(IMultiSelectorView<DATA, SELECTION> selectorView);

    }

}
