/*
 * Operations the view-setup screen calls on its presenter: start with a saved or fresh state,
 * forward switch and button events, and read back the state that the screen saves and returns.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.fragment;

import android.support.annotation.NonNull;

import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.views.viewsetup.model.ViewSetupState;

public interface ViewSetupContract$Presenter extends BasePresenter {
	ViewSetupState getViewSetupState();
	void start(@NonNull ViewSetupState viewSetupState);
	void clearPersonalFilter();
	void updateAppContextAcid(String acid);
	void onBoardModeChanged(boolean isListMode);
	void onShrinkEmptyColumnsChanged(boolean isShrinkEmptyColumns);
	/**
	 * Only asks for confirmation; clearPersonalFilter does the server update once the user agrees.
	 */
	void onClearPersonalFilterClick();
}
