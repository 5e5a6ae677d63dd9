/*
 * A base presenter that wraps each load and save in progress calls on the view. Subclasses must
 * call super in loadSelectionData and saveSelection, which shows progress, and then report the
 * outcome through the final success or failure helpers. A successful load hands the data and the
 * preselected ids to the registered widget. A successful save closes the view. Check-state changes
 * coming from the widget are passed on to the view.
 */
package com.belvetec.targetprocess.common.controls.multiselector.base.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.StringRes;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.IMultiSelectorView;

import java.util.List;
import java.util.Set;

public abstract class BaseMultiSelectPresenter<DATA, SELECTION> implements BaseMultiSelectContract.Presenter<DATA, SELECTION> {

    protected SpiceManager requestManager;
    protected IMultiSelectorView<DATA, SELECTION> multiSelectorView;
    protected long entityId;
    protected String entityType;

    private BaseMultiSelectContract.View mView;

    public BaseMultiSelectPresenter(BaseMultiSelectContract.View view, SpiceManager requestManager, long entityId, String entityType) {
        mView = view;
        this.requestManager = requestManager;
        this.entityId = entityId;
        this.entityType = entityType;
    }

    @CallSuper
    @Override
    public void loadSelectionData() {
        mView.onRequestStart();
    }

    /**
     * On failure the error is shown first and progress hidden after, and the widget keeps whatever
     * it held before.
     */
    protected final void onLoadSelectionDataFailed(@StringRes int errorMessage, SpiceException e) {
        mView.showError(errorMessage, e);
        mView.onRequestEnd();
    }

    protected final void onLoadSelectionDataSuccess(List<DATA> result, Set<SELECTION> selectedIds) {
        mView.onRequestEnd();
        // The widget must be registered before a load succeeds, or this line meets a null field;
        // the fragment registers it before it calls loadSelectionData.
        multiSelectorView.initData(result, selectedIds);
    }

    @CallSuper
    @Override
    public void saveSelection() {
        mView.onRequestStart();
    }

    protected final void onSaveSelectionFailed(@StringRes int errorMessage, SpiceException e) {
        mView.showError(errorMessage, e);
        mView.onRequestEnd();
    }

    protected final void onSaveSelectionSuccess() {
        // Progress is hidden before closing, so the view stops the request indicator even if close
        // then pops the screen.
        mView.onRequestEnd();
        mView.close();
    }

    @Override
    public final void registerMultiSelectorView(IMultiSelectorView<DATA, SELECTION> selectorView) {
        multiSelectorView = selectorView;
        multiSelectorView.setOnCheckStateChangedListener(this);
    }

    @Override
    public final void onCheckStateChanged() {
        mView.onCheckStateChanged();
    }
}
