/*
 * Shared flow for loading selectable values and saving a chosen one. The fragment registers the
 * selector view, and this presenter becomes the selector's value listener. Subclasses override
 * loadSelectionData and saveSelection, call super to show progress, run their request, then report
 * through the matching success or failure method, which ends progress. Load success fills the
 * selector with the initially selected value and required flag, and save success closes the view.
 */
package com.belvetec.targetprocess.common.controls.singleselector.base.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.StringRes;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.controls.singleselector.base.view.ISingleSelectorView;

import java.io.Serializable;
import java.util.List;

public abstract class BaseSingleSelectPresenter<DATA extends Serializable>
        implements BaseSingleSelectContract.Presenter<DATA> {

    protected SpiceManager requestManager;

    protected long entityId;
    private BaseSingleSelectContract.View<DATA> mView;
    protected String entityType;
    private DATA mSelectedValue;
    private boolean mIsRequired;
    private ISingleSelectorView<DATA> mSingleSelectorView;

    /**
     * Holds the entity identity and the initial selection that is later passed to the selector.
     */
    public BaseSingleSelectPresenter(
            BaseSingleSelectContract.View<DATA> view,
            SpiceManager requestManager,
            long entityId,
            String entityType,
            DATA selectedValue,
            boolean isRequired
    ) {
        mView = view;
        this.requestManager = requestManager;
        this.entityId = entityId;
        this.entityType = entityType;
        mSelectedValue = selectedValue;
        mIsRequired = isRequired;
    }

    @Override
    @CallSuper
    public void loadSelectionData() {
        // Overrides must call super so progress shows before their request starts.
        mView.onRequestStart();
    }
    /**
     * Ends progress after showing the error, so the spinner hides whether the request fails or
     * succeeds.
     */
    protected final void onLoadSelectionDataFailed(@StringRes int message, SpiceException error) {
        mView.showError(message, error);
        mView.onRequestEnd();
    }
    /**
     * Requires registerSingleSelectorView to have been called first, since the data goes to the
     * registered selector.
     */
    protected final void onLoadSelectionDataSuccess(List<DATA> data) {
        mView.onRequestEnd();
        mSingleSelectorView.initData(data, mSelectedValue, mIsRequired);
        mView.onDataLoaded();
    }

    /**
     * Final so every selection goes through saveSelection.
     */
    @Override
    public final void onValueSelected(DATA value) {
        saveSelection(value);
    }
    @CallSuper
    protected void saveSelection(DATA value) {
        mView.onRequestStart();
    }
    protected final void onSaveSelectionFailed(@StringRes int message, SpiceException error) {
        mView.showError(message, error);
        mView.onRequestEnd();
    }
    /**
     * Closes the screen only after a successful save; a failed save leaves it open with the error
     * shown.
     */
    protected final void onSaveSelectionSuccess() {
        mView.onRequestEnd();
        mView.close();
    }

    /**
     * Selections made in the selector come back to this presenter through onValueSelected.
     */
    @Override public final void registerSingleSelectorView(ISingleSelectorView<DATA> selectorView) {
        mSingleSelectorView = selectorView;
        mSingleSelectorView.setOnValueSelectedListener(this);
    }
}
