/*
 * Callbacks the presenter drives on the view-setup screen: progress start and end around network
 * requests, rendering of built containers, the clear-filter confirmation and error display.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.fragment;

import android.support.annotation.StringRes;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.views.viewsetup.model.container.ViewSetupItemContainer;

import java.util.List;

public interface ViewSetupContract$View extends BaseView<ViewSetupContract$Presenter> {
	void onRequestStart();
	void onRequestEnd();
	void onDataLoaded(List<ViewSetupItemContainer> containers);
	void showClearPersonalFilterConfirmationDialog();
	void showError(@StringRes int message, SpiceException exception);
	/**
	 * The presenter checks this before starting, clearing the filter or rendering containers, and
	 * skips that work when it is false.
	 */
	boolean isActive();
}
