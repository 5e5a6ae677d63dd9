/*
 * Declares the view and presenter sides of the relations inner list. The view is told when a
 * relations request starts and ends, and receives either the composite response or an error. The
 * presenter starts from an optional kept response and tab position, and reports both back so they
 * can be kept again.
 */
package com.belvetec.targetprocess.entity.innerlists.main.ui.fragment;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.entity.innerlists.main.model.InnerListData;
import com.belvetec.targetprocess.entity.innerlists.main.request.CompositeRelationsRequest;

public interface RelationsInnerListContract {

	interface View extends BaseView<Presenter> {

		void onRequestStart();

		void onRequestEnd();

		void onDataReady(CompositeRelationsRequest.Response response);

		void showError(@StringRes int errorMessageId, SpiceException e);
	}

	interface Presenter extends BasePresenter {

		void start(@Nullable CompositeRelationsRequest.Response savedResponse, int lastOpenedTabPosition);

		void onTabSelected(int tabPosition);

		@Nullable
		CompositeRelationsRequest.Response getCurrentRelationsData();

		int getLastOpenedTabPosition();

		InnerListData getInnerListData();
	}
}
