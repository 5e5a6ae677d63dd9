/*
 * Pairs the presenter and view roles of a screen that loads a list of values, lets the user pick
 * one and saves it. The fragment registers its selector view with the presenter, which then drives
 * the view's progress, error, data-loaded and close callbacks.
 */
package com.belvetec.targetprocess.common.controls.singleselector.base.fragment;

import android.support.annotation.StringRes;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.common.controls.singleselector.base.view.ISingleSelectorView;
import com.belvetec.targetprocess.common.controls.singleselector.base.view.OnValueSelectedListener;

import java.io.Serializable;

public interface BaseSingleSelectContract {

    /**
     * Also receives the selected value, because the presenter registers itself as the selector's
     * listener.
     */
    interface Presenter<DATA extends Serializable>
            extends BasePresenter, OnValueSelectedListener<DATA> {
        void registerSingleSelectorView(ISingleSelectorView<DATA> selectorView);

        void loadSelectionData();

    }

    /**
     * onRequestStart and onRequestEnd bracket every load or save request.
     */
    interface View<DATA extends Serializable> extends BaseView<Presenter<DATA>> {
        void close();

        void showError(@StringRes int message, SpiceException error);

        void onRequestStart();

        void onRequestEnd();

        void onDataLoaded();
    }
}
