/*
 * Shows a flat list of entities belonging to one parent entity, described by the InnerListData
 * stored in the fragment arguments. onCreate reads that data and, when it is absent, shows an
 * error and pops the fragment through the back stack callback. onActivityCreated first shows any
 * list saved in the instance state, then sends a LoadInnerListRequest whose listener passes the
 * response to updateEntities. updateEntities keeps the latest list in mEntities, which
 * onSaveInstanceState persists, and creates or refreshes the EntitiesAdapter that filter and
 * getEntitiesNumber read. The options menu can open a quick-add screen for a new entity of the
 * type tied to the inner list.
 */
package com.belvetec.targetprocess.entity.innerlists.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.entity.innerlists.main.model.InnerListData;
import com.belvetec.targetprocess.entity.innerlists.main.request.LoadInnerListRequest;
import com.belvetec.targetprocess.entity.innerlists.main.util.InnerListUtils;
import com.belvetec.targetprocess.entity.main.ui.adapter.EntitiesAdapter;
import com.belvetec.targetprocess.entity.main.ui.fragment.list.BaseEntitiesListFragment;
import com.belvetec.targetprocess.quickadd.entity.ui.EntityQuickAddFragment;

import java.util.ArrayList;

public class SimpleInnerListFragment extends BaseEntitiesListFragment {

	private static final String ARG_DATA = "ARG_DATA";
	private static final String KEY_ENTITIES = "KEY_ENTITIES";

	protected InnerListData data;
	protected ListView listView;

	protected EntitiesAdapter<Entity> adapter;

	/**
	 * Latest list received or restored; null means nothing has loaded yet, which
	 * isEntitiesListLoaded uses to decide whether the reload shows progress.
	 */
	private ArrayList<Entity> mEntities;

	public static SimpleInnerListFragment newInstance(@NonNull InnerListData data) {
		SimpleInnerListFragment fragment = new SimpleInnerListFragment();
		fragment.setArguments(arguments(data));
		return fragment;
	}

	/**
	 * Public so callers can build the argument bundle without newInstance; onCreate reads the
	 * value back under ARG_DATA.
	 */
	public static Bundle arguments(@NonNull InnerListData data) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARG_DATA, data);
		return bundle;
	}

	@CallSuper
	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			data = (InnerListData) getArguments().getSerializable(ARG_DATA);
		}
		// Missing arguments show an error and pop the fragment; without a backStackCallback the
		// pop is skipped and the fragment stays.
		if (data == null) {
			showError(String.format("%s %s", getString(R.string.notification_entity_list_error),
					getString(R.string.entity_error_no_data)));
			if (backStackCallback != null) {
				backStackCallback.popBackStack();
			}
		}
	}

	@CallSuper
	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On recreation the saved list is shown at once, so the reload that follows only refreshes
		// rows already visible.
		if (savedInstanceState != null) {
			mEntities = (ArrayList<Entity>) savedInstanceState.getSerializable(KEY_ENTITIES);
			if (mEntities != null) {
				updateEntities(mEntities);
			}
		}
		// The argument is true when a list was restored, so the progress view stays hidden over
		// existing rows; on a fresh start it is shown.
		requestEntities(isEntitiesListLoaded());
	}

	@Override protected void logOpenEvent() {
		analytics.logOpenInnerList(data.getEntityType(), data.getInnerListType());
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Before the first response mEntities is null, so null is stored and restoration then
		// skips updateEntities.
		outState.putSerializable(KEY_ENTITIES, mEntities);
	}

	@Override
	protected boolean hasOptionsMenuItems() {
		return true;
	}

	@CallSuper
	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_inner_list, menu);
		// The menu always inflates the create item; the data decides whether it is visible.
		menu.findItem(R.id.menu_create_entity).setVisible(data.isQuickAddAvailable());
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

	@CallSuper
	@Override protected void findViews(View contentView) {
		super.findViews(contentView);
		listView = (ListView) findView(contentView, R.id.fragment_entities_list);
	}

	@CallSuper
	@Override protected void initViews(View contentView) {
		super.initViews(contentView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				handleItemClick(item);
			}
		});
	}


	@Override
	protected int getLayout() {
		return R.layout.fragment_simple_inner_list;
	}

	@Override
	protected String getToolbarTitle() {
		return InnerListUtils.resolveInnerListTitle(getActivity(), data.getInnerListType());
	}

	@Nullable
	@Override protected Integer getToolbarColor() {
		return InnerListUtils.resolveInnerListToolbarColor(data.getEntityType());
	}

	@Nullable
	@Override
	protected Integer getStatusBarColor() {
		return InnerListUtils.resolveInnerListStatusBarColor(data.getEntityType());
	}

	@Override
	protected int getEntitiesNumber() {
		return adapter != null ? adapter.getCount() : 0;
	}

	@Override
	protected String getOpenEntityRequester() {
		return "inner_list";
	}

	/**
	 * Filtering runs through the adapter's Filter, which reports the matching row count to the
	 * listener so the empty view follows the filtered result; before the first load there is no
	 * adapter and the query is dropped.
	 */
	@Override protected void filter(String query) {
		if (adapter != null) {
			adapter.getFilter().filter(query, new Filter.FilterListener() {
				@Override public void onFilterComplete(int count) {
					updateEmptyViewVisibility(count);
				}
			});
		}
	}

	/**
	 * The list is stored before the isAdded check, so a response that arrives while detached is
	 * still saved and can be shown after recreation.
	 */
	private void updateEntities(ArrayList<Entity> entities) {
		mEntities = entities;

		if (!isAdded()) {
			return;
		}

		// A new adapter is built when none exists or the list view has none attached; otherwise
		// the existing adapter only swaps its data.
		if (adapter == null || listView.getAdapter() == null) {
			adapter = new EntitiesAdapter<>(getActivity(), entities);
			listView.setAdapter(adapter);
		} else {
			adapter.setEntities(entities);
		}
		updateEmptyViewVisibility(adapter.getCount());
		updateFilterView();
	}

	private boolean isEntitiesListLoaded() {
		return mEntities != null;
	}

	/**
	 * Both outcomes hide the progress view, whether it was shown or the load ran silently.
	 */
	private RequestListener<LoadInnerListRequest.Response> mLoadInnerListCallback = new RequestListener<LoadInnerListRequest.Response>() {
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			showError(R.string.notification_entity_list_error, spiceException);
			progressView.setVisibility(View.GONE);
		}

		@Override
		public void onRequestSuccess(LoadInnerListRequest.Response response) {
			SimpleInnerListFragment.this.updateEntities(response);
			progressView.setVisibility(View.GONE);
		}
	};

	/**
	 * silently affects only the progress view; the request is sent every time.
	 */
	protected void requestEntities(boolean silently) {
		progressView.setVisibility(silently ? View.GONE : View.VISIBLE);
		request(new LoadInnerListRequest(getActivity(), data.getEntityId(),
				data.getEntityType(), data.getInnerListType()), mLoadInnerListCallback);
	}

	/**
	 * Quick add receives the parent's id and type plus the child entity type derived from the
	 * inner list type; nothing opens without a backStackCallback.
	 */
	private void openQuickAdd() {
		if (backStackCallback != null) {
			backStackCallback.showFragment(EntityQuickAddFragment.newInstance(data.getEntityId(), data.getEntityType(),
					InnerListUtils.resolveEntityType(data.getInnerListType())));
		}
	}
}
