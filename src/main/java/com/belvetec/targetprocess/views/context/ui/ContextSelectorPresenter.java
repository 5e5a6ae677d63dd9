/*
 * Drives a screen that picks which projects and teams make up a board's context. A fresh start
 * fetches the board context and the available projects and teams through the request manager,
 * keeps them in a serializable state object, and gives the view the full lists with the ids that
 * start selected. Saving sends the chosen ids with the available lists, stores the returned
 * context and closes the view on success. Until that state exists, saveContext and onTabSelected
 * do nothing and the getters return null or false; start with a non-null state adopts it and sends
 * no request.
 */
package com.belvetec.targetprocess.views.context.ui;

import android.support.annotation.Nullable;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.views.context.data.AppContext;
import com.belvetec.targetprocess.views.context.request.CompositeContextRequest;
import com.belvetec.targetprocess.views.context.request.SaveContextRequest;
import com.belvetec.targetprocess.views.context.utils.data.GetProjectsDataFromContextUtils;
import com.belvetec.targetprocess.views.context.utils.data.GetTeamsDataFromContextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContextSelectorPresenter implements ContextSelectorContract.Presenter {

	private ContextSelectorContract.View mView;
	private SpiceManager mRequestManager;
	private Analytics mAnalytics;
	/**
	 * Null until a load succeeds or start receives a saved state; isInited tests exactly this.
	 */
	private @Nullable ContextSelectorState mState;
	private final String mBoardAcid;
	private final String mBoardKey;

	public ContextSelectorPresenter(
			ContextSelectorContract.View view,
			SpiceManager requestManager,
			Analytics analytics,
			String boardAcid,
			String boardKey
	) {
		mView = view;
		mRequestManager = requestManager;
		mAnalytics = analytics;
		mBoardAcid = boardAcid;
		mBoardKey = boardKey;
	}

	@Override
	public void start(@Nullable ContextSelectorState state) {
		// A null state means nothing was restored, so the data is fetched; a given state is
		// adopted as is, with no request and no view callback.
		if (state == null) {
			loadBoardContext();
		} else {
			mState = state;
		}
	}

	private void loadBoardContext() {
		mView.onRequestStart();
		// The result arrives in mContextRequestListener, which calls onRequestEnd on both success
		// and failure, so the view's progress is always closed.
		mRequestManager.execute(new CompositeContextRequest(mBoardAcid), mContextRequestListener);
	}

	private RequestListener<CompositeContextRequest.Response> mContextRequestListener =
			new RequestListener<CompositeContextRequest.Response>() {

		@Override
		public void onRequestFailure(SpiceException e) {
			mView.onRequestEnd();
			// A failed load leaves mState null, so the screen stays uninitialised and later saves
			// are ignored.
			mView.showError(R.string.notification_context_receive_error, e);
		}

		@Override
		public void onRequestSuccess(CompositeContextRequest.Response response) {

			mState = new ContextSelectorState();
			mState.boardContext = response.appContext;
			// Both lists are copied into ArrayList, the type the state fields declare.
			mState.availableProjects = new ArrayList<>(response.availableProjects);
			mState.availableTeams = new ArrayList<>(response.availableTeams);

			mView.onRequestEnd();
			// initData reads mState, so it must run after the state is filled in.
			initData();
		}
	};

	private void initData() {
		GetProjectsDataFromContextUtils.Response projectsResponse =
				GetProjectsDataFromContextUtils.build(mState.boardContext, mState.availableProjects);
		GetTeamsDataFromContextUtils.Response teamsResponse =
				GetTeamsDataFromContextUtils.build(mState.boardContext, mState.availableTeams);

		// The view gets every available item plus the ids to pre-select; when the context selects
		// nothing, all available ids are pre-selected.
		mView.onDataLoaded(mState.availableProjects, projectsResponse.selectedProjectIds,
				mState.availableTeams, teamsResponse.selectedTeamIds);
	}

	@Override
	public void saveContext(List<Integer> selectedProjects, List<Integer> selectedTeams) {
		// Ignored before the state exists, since the request needs the available lists from it.
		if (!isInited()) {
			return;
		}

		mView.onRequestStart();

		//analytics
		mAnalytics.logSaveContextEvent(selectedProjects.size(), selectedTeams.size());

		mRequestManager.execute(
				new SaveContextRequest(mBoardKey, selectedProjects, mState.availableProjects,
						selectedTeams, mState.availableTeams),
				new RequestListener<SaveContextRequest.Response>() {
					@Override
					public void onRequestFailure(SpiceException e) {
						mView.onRequestEnd();
						mView.showError(R.string.notification_context_save_error, e);
						// A failed save clears the flag even after an earlier success, so
						// isUserContextUpdatedSuccessfully reflects only the last attempt.
						mState.isUserContextUpdated = false;
					}

					@Override
					public void onRequestSuccess(SaveContextRequest.Response response) {
						mView.onRequestEnd();
						// The saved context replaces the loaded one, so getAppContext then returns
						// what the save request returned.
						mState.boardContext = response.appContext;
						mState.isUserContextUpdated = true;
						mView.close();
					}
				}
		);
	}

	@Override
	public void onTabSelected(int lastOpenedTab) {
		if (!isInited()) {
			return;
		}

		mState.lastOpenedTab = lastOpenedTab;
	}

	@Nullable
	@Override
	public AppContext getAppContext() {
		return isInited() ? mState.boardContext : null;
	}

	@Nullable
	@Override
	public ContextSelectorState getContextSelectorState() {
		return mState;
	}

	@Override
	public boolean isUserContextUpdatedSuccessfully() {
		return isInited() && mState.isUserContextUpdated;
	}

	private boolean isInited() {
		return mState != null;
	}

	@Override
	public boolean isMenuEnabled () {
		// Without state the menu reads as disabled, and setMenuEnabled drops the value.
		return mState != null && mState.isMenuEnabled;
	}

	@Override
	public void setMenuEnabled(boolean isMenuEnabled) {
		if (mState != null) {
			mState.isMenuEnabled = isMenuEnabled;
		}
	}

	/**
	 * Everything the screen needs to resume; Serializable so it can be kept and handed back to
	 * start.
	 */
	static class ContextSelectorState implements Serializable {
		AppContext boardContext;
		ArrayList<Project> availableProjects;
		ArrayList<Team> availableTeams;
		boolean isUserContextUpdated = false;
		boolean isMenuEnabled = false;
		/**
		 * Index of the last opened tab, 0 until onTabSelected runs on an initialised presenter.
		 */
		int lastOpenedTab = 0;
	}

}
