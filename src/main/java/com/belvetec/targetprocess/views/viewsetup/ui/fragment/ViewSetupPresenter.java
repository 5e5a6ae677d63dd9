/*
 * Drives the view-setup screen from a ViewSetupState. start either renders an initialized state
 * straight away or first fetches the app context for the state's acid. Each successful request
 * stores its result in the state and rebuilds the containers for the view. Switch changes only
 * update the state, while clearing the personal filter and changing the context go through the
 * SpiceManager. The fragment reads the same state back to save it and to build its result, so
 * start must have run before getViewSetupState is used.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.fragment;

import android.content.Context;
import android.support.annotation.NonNull;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.VersionRequest;
import com.belvetec.targetprocess.views.context.request.CompositeContextRequest;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;
import com.belvetec.targetprocess.views.viewsetup.model.ViewSetupState;
import com.belvetec.targetprocess.views.viewsetup.request.UpdateUserFilterRequest;
import com.belvetec.targetprocess.views.viewsetup.utils.ViewSetupContainersUtils;

class ViewSetupPresenter implements ViewSetupContract$Presenter {
	/**
	 * Lowest backend version for which the screen opens the context selector; see
	 * isChangeContextSupported.
	 */
	private static final String CHANGE_CONTEXT_MIN_SUPPORTED_VERSION = "3.10.2";

	private ViewSetupContract$View mView;
	private Context mContext;

	private ViewSetupState mState;
	private SpiceManager mRequestManager;
	private Analytics mAnalytics;

	/**
	 * Progress is hidden on both outcomes. On success, the filter returned by the server replaces
	 * the state's filter before the containers are rebuilt.
	 */
	private RequestListener<ViewsMenuItemData> mUpdatePersonalFilterListener = new RequestListener<ViewsMenuItemData>() {
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			mView.onRequestEnd();
			mView.showError(R.string.view_setup_error_clear_user_filter, spiceException);
		}

		@Override
		public void onRequestSuccess(ViewsMenuItemData viewsMenuItemData) {
			mView.onRequestEnd();
			mState.setPersonalFilter(viewsMenuItemData.getUserFilter());
			requestBuildViewSetupItemContainers();
		}
	};

	ViewSetupPresenter(Context context, ViewSetupContract$View view, SpiceManager requestManager, Analytics analytics) {
		mView = view;
		mRequestManager = requestManager;
		mContext = context;
		mAnalytics = analytics;
	}

	@Override
	public void start(@NonNull ViewSetupState viewSetupState) {
		// Does nothing, not even storing the state, while the view is detached.
		if (!mView.isActive()) {
			return;
		}
		mState = viewSetupState;

		// An initialized state is rendered at once. Otherwise the context for its acid is fetched
		// first, and progress stays visible until that request ends.
		if (mState.isInitialized()) {
			mState = viewSetupState;
			requestBuildViewSetupItemContainers();
		} else {
			mView.onRequestStart();
			loadContext(mState.getAcid());
		}
	}

	private RequestListener<CompositeContextRequest.Response> mContextRequestListener =
			new RequestListener<CompositeContextRequest.Response>() {
				@Override
				public void onRequestFailure(SpiceException spiceException) {
					mView.onRequestEnd();
					mView.showError(R.string.notification_context_receive_error, spiceException);
				}

				@Override
				public void onRequestSuccess(CompositeContextRequest.Response response) {
					mView.onRequestEnd();
					// Context, projects and teams all come from one composite response and are
					// stored before the rebuild reads them.
					mState.setAppContext(response.appContext);
					mState.setAvailableProjects(response.availableProjects);
					mState.setAvailableTeams(response.availableTeams);
					requestBuildViewSetupItemContainers();
				}
			};

	private void loadContext(String acid) {
		final CompositeContextRequest contextRequest = new CompositeContextRequest(acid);
		mRequestManager.execute(contextRequest, mContextRequestListener);
	}

	@Override
	public void clearPersonalFilter() {
		if (!mView.isActive()) {
			return;
		}
		mAnalytics.logEvent("Action: view setup clear personal filter");
		mView.onRequestStart();
		// Uses the board key from the state; the progress shown here is hidden by
		// mUpdatePersonalFilterListener.
		final UpdateUserFilterRequest request = new UpdateUserFilterRequest(mState.getBoardKey());
		mRequestManager.execute(request, mUpdatePersonalFilterListener);
	}

	@Override
	public void updateAppContextAcid(String acid) {
		// Reloads the context for whatever acid the state reports after this update. No progress
		// is shown for this request, though its listener still calls onRequestEnd.
		mState.setCurrentAcid(acid);
		loadContext(mState.getAcid());
	}

	@Override
	public ViewSetupState getViewSetupState() {
		return mState;
	}

	private void requestBuildViewSetupItemContainers() {
		if (!mView.isActive()) {
			return;
		}
		// Containers are built from the view model plus the current context, projects and teams;
		// only the collection's items go to the view.
		final PagingCollection containers =
				ViewSetupContainersUtils.run(mContext, mState.getViewSetupModel(),
						mState.getAppContext(), mState.getAvailableProjects(), mState.getAvailableTeams());
		mView.onDataLoaded(containers.items);
	}

	@Override
	public void onBoardModeChanged(boolean isListMode) {
		mAnalytics.logActionViewSetupChangeCompactCardsEvent(isListMode);
		// Only the state changes here; the value reaches the caller through the fragment's result
		// intent.
		mState.setListMode(isListMode);
	}

	@Override
	public void onShrinkEmptyColumnsChanged(boolean isShrinkEmptyColumns) {
		mAnalytics.logActionViewSetupChangeShrinkEmptyColumnsEvent(isShrinkEmptyColumns);
		mState.setShrinkEmptyColumns(isShrinkEmptyColumns);
	}

	@Override
	public void onClearPersonalFilterClick() {
		mAnalytics.logEvent("Action: view setup on clear personal filter click");
		mView.showClearPersonalFilterConfirmationDialog();
	}

	public static boolean isChangeContextSupported(VersionRequest.BackEndVersion version) {
		// True when the backend version is the minimum or later, that is, not before it.
		return version.isBefore(new VersionRequest.BackEndVersion(CHANGE_CONTEXT_MIN_SUPPORTED_VERSION)) == false;
	}
}
