/*
 * Loads the relations for one InnerListData through a SpiceManager and pushes the result to the
 * view, keeping the latest response and last opened tab so the view can save and restore them.
 * start either shows a saved response at once and then refreshes it without a progress indicator,
 * or shows progress and loads from scratch.
 */
package com.belvetec.targetprocess.entity.innerlists.main.ui.fragment;

import android.support.annotation.Nullable;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.innerlists.main.model.InnerListData;
import com.belvetec.targetprocess.entity.innerlists.main.request.CompositeRelationsRequest;

public class RelationsInnerListPresenter implements RelationsInnerListContract.Presenter {

	public static final int RELATION_TYPE_DEPENDENCY = 1;
	public static final int RELATION_TYPE_BLOCKER = 2;
	public static final int RELATION_TYPE_RELATION = 3;
	public static final int RELATION_TYPE_LINK = 4;
	public static final int RELATION_TYPE_DUPLICATE = 5;

	private final InnerListData mData;
	private @Nullable CompositeRelationsRequest.Response mCurrentResponse;

	private RelationsInnerListContract.View mView;
	private SpiceManager mRequestManager;
	/**
	 * Inbound (0) until start or a tab selection replaces it.
	 */
	private int mLastOpenedTab = RelationsInnerListFragment.INBOUND_RELATIONS_TAB_POSITION;

	public RelationsInnerListPresenter(RelationsInnerListContract.View view, SpiceManager spiceManager, InnerListData data) {
		mView = view;
		mRequestManager = spiceManager;
		mData = data;
	}

	@Override
	public void start(@Nullable CompositeRelationsRequest.Response savedResponse, int lastOpenedTabPosition) {
		mCurrentResponse = savedResponse;
		mLastOpenedTab = lastOpenedTabPosition;
		if (savedResponse != null) {
			mView.onDataReady(savedResponse);
			requestRelations(true);
		} else
			requestRelations(false);
	}

	// A soft request refreshes already shown data without showing the progress indicator
	private void requestRelations(boolean softRequest) {
		if (!softRequest)
			mView.onRequestStart();

		// Each call sends a new request built from mData; onRequestEnd runs in both callbacks even
		// after a soft request, which just hides an indicator that was never shown.
		mRequestManager.execute(new CompositeRelationsRequest(mData), new RequestListener<CompositeRelationsRequest.Response>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				mView.onRequestEnd();
				// On failure the current response is kept, so a save still stores the last data
				// shown.
				mView.showError(R.string.notification_entity_relations_error, spiceException);
			}

			@Override
			public void onRequestSuccess(CompositeRelationsRequest.Response response) {
				mView.onRequestEnd();

				// Stored before delivery so getCurrentRelationsData returns it if the view saves
				// state afterwards.
				mCurrentResponse = response;
				mView.onDataReady(response);
			}
		});
	}

	@Override
	public void onTabSelected(int tabPosition) {
		mLastOpenedTab = tabPosition;
	}

	@Nullable
	@Override
	public CompositeRelationsRequest.Response getCurrentRelationsData() {
		return mCurrentResponse;
	}

	@Override
	public int getLastOpenedTabPosition() {
		return mLastOpenedTab;
	}

	@Override
	public InnerListData getInnerListData() {
		return mData;
	}
}
