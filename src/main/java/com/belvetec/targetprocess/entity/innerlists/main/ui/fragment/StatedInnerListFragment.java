/*
 * Shows the stated entities of one inner list on top of EntitiesByStateFragment, configured by the
 * InnerListData stored in the fragment arguments. onCreate reads that data and, when it is absent,
 * shows an error and pops the fragment. onActivityCreated sends a LoadStatedInnerListRequest, and
 * its listener hands the response to the base class's entities method. Unlike the simple inner
 * list, this class keeps no copy of the list and saves nothing itself; isEntitiesListLoaded comes
 * from the base class. Title, colors, analytics and the quick-add menu item all come from the same
 * data.
 */
package com.belvetec.targetprocess.entity.innerlists.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.StatedEntity;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.entity.innerlists.main.model.InnerListData;
import com.belvetec.targetprocess.entity.innerlists.main.request.LoadStatedInnerListRequest;
import com.belvetec.targetprocess.entity.innerlists.main.util.InnerListUtils;
import com.belvetec.targetprocess.entity.main.ui.fragment.list.EntitiesByStateFragment;
import com.belvetec.targetprocess.quickadd.entity.ui.EntityQuickAddFragment;

public class StatedInnerListFragment extends EntitiesByStateFragment<StatedEntity> {

	private static final String ARG_DATA = "ARG_DATA";

	/**
	 * Set once in onCreate; the title, colors, analytics, menu and requests all read it.
	 */
	private InnerListData mData;

	/**
	 * A null data is stored as null in the arguments, which sends onCreate down its error path.
	 */
	public static StatedInnerListFragment newInstance(InnerListData data) {
		StatedInnerListFragment fragment = new StatedInnerListFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_DATA, data);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mData = (InnerListData) getArguments().getSerializable(ARG_DATA);
		}
		// Without a backStackCallback the pop is skipped and the fragment stays after the error.
		if (mData == null) {
			showError(String.format("%s %s", getString(R.string.notification_entity_list_error),
					getString(R.string.entity_error_no_data)));
			if (backStackCallback != null) {
				backStackCallback.popBackStack();
			}
		}
	}

	@Override
	protected void logOpenEvent() {
		analytics.logOpenInnerList(mData.getEntityType(), mData.getInnerListType());
	}

	@CallSuper
	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// isEntitiesListLoaded is inherited; when it returns true, the reload runs without showing
		// the progress view.
		requestEntities(isEntitiesListLoaded());
	}

	@Override
	protected boolean hasOptionsMenuItems() {
		return true;
	}

	@CallSuper
	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_inner_list, menu);
		// The create item is always inflated, but it is shown only when the data allows quick add.
		menu.findItem(R.id.menu_create_entity).setVisible(mData.isQuickAddAvailable());
	}

	@CallSuper
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_create_entity:
				openQuickAdd();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_stated_inner_list;
	}

	@Override
	protected String getToolbarTitle() {
		return InnerListUtils.resolveInnerListTitle(getActivity(), mData.getInnerListType());
	}

	@Nullable
	@Override protected Integer getToolbarColor() {
		return InnerListUtils.resolveInnerListToolbarColor(mData.getEntityType());
	}

	@Nullable
	@Override
	protected Integer getStatusBarColor() {
		return InnerListUtils.resolveInnerListStatusBarColor(mData.getEntityType());
	}

	@Override
	protected String getOpenEntityRequester() {
		return "inner_list";
	}

	/**
	 * Both outcomes hide the progress view, so the screen never stays in its loading state.
	 */
	private RequestListener<LoadStatedInnerListRequest.Response> mLoadInnerListCallback = new RequestListener<LoadStatedInnerListRequest.Response>() {
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			showError(R.string.notification_entity_list_error, spiceException);
			progressView.setVisibility(View.GONE);
		}

		@Override
		public void onRequestSuccess(LoadStatedInnerListRequest.Response response) {
			// The response goes straight to the base class, which owns the loaded list.
			StatedInnerListFragment.this.entities(response);
			progressView.setVisibility(View.GONE);
		}
	};

	/**
	 * silently only hides the progress view; the request is sent every time.
	 */
	private void requestEntities(boolean silently) {
		progressView.setVisibility(silently ? View.GONE : View.VISIBLE);
		request(new LoadStatedInnerListRequest(getActivity(), mData.getEntityId(),
				mData.getEntityType(), mData.getInnerListType()), mLoadInnerListCallback);
	}

	/**
	 * The new entity's type is derived from the inner list type, and the parent's id and type link
	 * it to this list.
	 */
	private void openQuickAdd() {
		if (backStackCallback != null) {
			backStackCallback.showFragment(EntityQuickAddFragment.newInstance(mData.getEntityId(), mData.getEntityType(),
					InnerListUtils.resolveEntityType(mData.getInnerListType())));
		}
	}
}
