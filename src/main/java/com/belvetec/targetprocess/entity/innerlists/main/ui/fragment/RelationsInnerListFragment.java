/*
 * Shows an entity's inbound and outbound relations as two floating-group expandable lists, either
 * as swipeable tabs when the layout has a view pager or side by side when it does not. onCreate
 * builds a presenter from the serialized InnerListData argument, onCreateView wires both lists,
 * and onActivityCreated hands any saved response and tab to the presenter, which then calls back
 * onRequestStart, onRequestEnd and onDataReady. Each delivery creates an adapter on first use and
 * afterwards refreshes it in place, expanding only groups that were not there before, with the
 * analytics listeners detached during these programmatic expansions. onSaveInstanceState stores
 * the presenter's response and tab plus both lists' own state under separate keys.
 */
package com.belvetec.targetprocess.entity.innerlists.main.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.adapter.ViewsPagerAdapter;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.util.HtmlCompat;
import com.belvetec.targetprocess.entity.innerlists.main.model.InnerListData;
import com.belvetec.targetprocess.entity.innerlists.main.request.CompositeRelationsRequest;
import com.belvetec.targetprocess.entity.innerlists.main.ui.adapter.RelationsInnerListAdapter;
import com.belvetec.targetprocess.entity.innerlists.main.util.InnerListUtils;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelationsInnerListFragment extends BaseFragment implements RelationsInnerListContract.View {
	private static final String ARG_DATA = "ARG_DATA";
	private static final String KEY_STATE = "KEY_STATE";
	private static final String KEY_LAST_OPENED_TAB = "KEY_LAST_OPENED_TAB";
	private static final String KEY_INBOUND_LIST_STATE = "KEY_INBOUND_LIST_STATE";
	private static final String KEY_OUTBOUND_LIST_STATE = "KEY_OUTBOUND_LIST_STATE";
	/**
	 * Tab positions match the page order given to the pager (inbound first); they also pick the
	 * warning text and tag which list a child click came from.
	 */
	static final int OUTBOUND_RELATIONS_TAB_POSITION = 1;
	static final int INBOUND_RELATIONS_TAB_POSITION = 0;
	private RelationsInnerListContract.Presenter mPresenter;
	private RelationsInnerListAdapter mInboundRelationsAdapter;
	private RelationsInnerListAdapter mOutboundRelationsAdapter;
	private View mInboundEmptyView;
	private View mOutboundEmptyView;
	private TextView mInboundPermissionWarningView;
	private TextView mOutboundPermissionWarningView;
	private ViewPager mViewPager;
	private BackStackCallback mBackStackCallback;
	private GroupExpandStateListener mInboundGroupExpandStateListener;
	private GroupExpandStateListener mOutboundGroupExpandStateListener;
	private FloatingGroupExpandableListView mInboundListView;
	private FloatingGroupExpandableListView mOutboundListView;
	private TabLayout mTabLayout;
	private ProgressBar mProgressBar;
	/**
	 * The data travels as a Serializable argument so it survives fragment recreation; onCreate
	 * reads it back under the same key.
	 */
	public static RelationsInnerListFragment newInstance(InnerListData data) {
		RelationsInnerListFragment fragment = new RelationsInnerListFragment();

		Bundle arguments = new Bundle();
		arguments.putSerializable(ARG_DATA, data);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here, before onCreateView, because the list set-up methods install these
		// listeners; if they were still null then, group changes would not be logged until the
		// next data update.
		mInboundGroupExpandStateListener = new GroupExpandStateListener(analytics, "inbound_relations");
		mOutboundGroupExpandStateListener = new GroupExpandStateListener(analytics, "outbound_relations");

		// Without an arguments bundle the presenter gets null data.
		InnerListData data = getArguments() != null ? (InnerListData) getArguments().getSerializable(ARG_DATA) : null;
		setPresenter(new RelationsInnerListPresenter(this, requestManager, data));
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_relations_inner_list, container, false);

		findViews(v);
		initViews(v);

		return v;
	}

	/**
	 * The pager and tab layout only exist in some layouts; a missing pager is what selects the
	 * wide-screen set-up in initViews.
	 */
	private void findViews(View v) {
		mViewPager = findView(v, R.id.fragment_relations_view_pager);
		mTabLayout = findView(v, R.id.tab_layout);
		mProgressBar = findView(v, R.id.progress_bar);
	}

	private void initViews(View v) {
		// The wide-screen layout shows both lists side by side and has no view pager
		if (mViewPager == null) {
			initForWideScreen(v);
		} else {
			initForNarrowScreen();
		}
	}

	/**
	 * The same list layout is inflated once per page, so each page root gets the id the
	 * wide-screen layout already uses for that side.
	 */
	private void initForNarrowScreen() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());

		View inboundRelations = layoutInflater.inflate(R.layout.view_relations_list, mViewPager, false);
		inboundRelations.setId(R.id.fragment_inbound_relations);
		initInboundRelationsListView(inboundRelations);

		View outboundRelations = layoutInflater.inflate(R.layout.view_relations_list, mViewPager, false);
		outboundRelations.setId(R.id.fragment_outbound_relations);
		initOutboundRelationsListView(outboundRelations);

		// Page order must stay inbound then outbound to match INBOUND_RELATIONS_TAB_POSITION = 0
		// and OUTBOUND_RELATIONS_TAB_POSITION = 1.
		mViewPager.setAdapter(new ViewsPagerAdapter(
				new View[] { inboundRelations, outboundRelations },
				new String[] { getString(R.string.entity_relations_inbound), getString(R.string.entity_relations_outbound) }));

		mTabLayout.setupWithViewPager(mViewPager);
		setTabLayoutColor(mTabLayout);

		// Only selections are forwarded; the presenter keeps the position so onSaveInstanceState
		// can store it.
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				mPresenter.onTabSelected(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	private void initForWideScreen(View v) {
		initInboundRelationsListView(v.findViewById(R.id.fragment_inbound_relations));
		initOutboundRelationsListView(v.findViewById(R.id.fragment_outbound_relations));

		setTabLayoutColor(mTabLayout);
	}

	/**
	 * getToolbarColor reads from the presenter, so this must run after onCreate has set it; a null
	 * color falls back to colorPrimary.
	 */
	private void setTabLayoutColor(TabLayout tabLayout) {
		Integer toolbarColor = getToolbarColor();
		if (toolbarColor != null) {
			tabLayout.setBackgroundColor(toolbarColor);
		} else {
			tabLayout.setBackgroundResource(R.color.colorPrimary);
		}
	}

	/**
	 * Both sides use a list with the same layout id, so each is renamed and its automatic state
	 * saving switched off; its state is instead saved by hand under KEY_INBOUND_LIST_STATE and
	 * restored in onActivityCreated after the presenter has refilled the list.
	 */
	private void initInboundRelationsListView(View fragmentInboundRelationsView) {
		mInboundListView = findView(fragmentInboundRelationsView, R.id.list_view);
		mInboundListView.setId(R.id.relations_inbound_list);
		mInboundListView.setSaveEnabled(false);
		mInboundListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Only General children open an entity screen; other children are still consumed
				// by returning true, so the click does nothing.
				Entity childEntity = (Entity) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				if (childEntity instanceof General) {
					// Records the tab the entity was opened from, so a save made while that screen
					// is on top restores this tab.
					mPresenter.onTabSelected(INBOUND_RELATIONS_TAB_POSITION);

					General general = (General) childEntity;
					OpenEntityParams params = new OpenEntityParams.OpenEntityParamsBuilder().requester("inbound_relations").build();

					GeneralEntityFragment.createAndStart(general, mBackStackCallback, getContext(), params, toastManager);
				}
				return true;
			}
		});
		// Attached once at set-up; the expand helpers below detach and reattach it around their
		// own expansions.
		setExpandListenersEnabled(mInboundListView, true);

		mInboundEmptyView = findView(fragmentInboundRelationsView, android.R.id.empty);
		mInboundPermissionWarningView = findView(fragmentInboundRelationsView, R.id.permission_warning);
	}

	/**
	 * Mirrors the inbound set-up with the outbound ids, state key, listener and tab position.
	 */
	private void initOutboundRelationsListView(View fragmentOutboundRelationsView) {
		mOutboundListView = findView(fragmentOutboundRelationsView, R.id.list_view);
		mOutboundListView.setId(R.id.relations_outbound_list);
		mOutboundListView.setSaveEnabled(false);
		mOutboundListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Entity childEntity = (Entity) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				if (childEntity instanceof General) {
					mPresenter.onTabSelected(OUTBOUND_RELATIONS_TAB_POSITION);

					General general = (General) childEntity;
					OpenEntityParams params = new OpenEntityParams.OpenEntityParamsBuilder().requester("outbound_relations").build();

					GeneralEntityFragment.createAndStart(general, mBackStackCallback, getContext(), params, toastManager);
				}
				return true;
			}
		});
		setExpandListenersEnabled(mOutboundListView, true);

		mOutboundEmptyView = findView(fragmentOutboundRelationsView, android.R.id.empty);
		mOutboundPermissionWarningView = findView(fragmentOutboundRelationsView, R.id.permission_warning);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With no saved state the presenter starts with no response and tab 0 (inbound), so it
		// loads with the progress bar shown.
		CompositeRelationsRequest.Response savedResponse = null;
		int lastOpenedTab = 0;
		if (savedInstanceState != null) {
			savedResponse = (CompositeRelationsRequest.Response) savedInstanceState.getSerializable(KEY_STATE);
			lastOpenedTab = savedInstanceState.getInt(KEY_LAST_OPENED_TAB);
			// Selecting the tab fires the listener, which also tells the presenter; start then
			// sets the same position again.
			if (mTabLayout != null)
				mTabLayout.getTabAt(lastOpenedTab).select();
		}
		// With a saved response, start calls onDataReady synchronously, so the adapters exist
		// before the list states are restored just below; restoring earlier would apply to empty
		// lists.
		mPresenter.start(savedResponse, lastOpenedTab);

		if (savedInstanceState != null) {
			mInboundListView.onRestoreInstanceState(savedInstanceState.getParcelable(KEY_INBOUND_LIST_STATE));
			mOutboundListView.onRestoreInstanceState(savedInstanceState.getParcelable(KEY_OUTBOUND_LIST_STATE));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The stored response is null if no request had succeeded and nothing was restored.
		outState.putSerializable(KEY_STATE, mPresenter.getCurrentRelationsData());
		outState.putInt(KEY_LAST_OPENED_TAB, mPresenter.getLastOpenedTabPosition());
		outState.putParcelable(KEY_INBOUND_LIST_STATE, mInboundListView.onSaveInstanceState());
		outState.putParcelable(KEY_OUTBOUND_LIST_STATE, mOutboundListView.onSaveInstanceState());
	}

	@Override
	public void onRequestStart() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestEnd() {
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Called once with a restored response and again with each fresh response, so both update
	 * methods must handle an existing adapter.
	 */
	@Override
	public void onDataReady(CompositeRelationsRequest.Response response) {
		updateInboundRelationsListWithData(response.inboundRelations, response.inboundRelationTypes, response.notVisibleInboundRelationsCount, response.notVisibleInboundBlockersCount);
		updateOutboundRelationsListWithDate(response.outboundRelations, response.outboundRelationTypes, response.notVisibleOutboundRelationsCount, response.notVisibleOutboundBlockersCount);
	}

	private void updateInboundRelationsListWithData(
			ArrayList<Entity> inboundRelations,
			HashMap<Integer, Integer> inboundRelationsTypes,
			int notVisibleInboundRelationsCount,
			int notVisibleInboundBlockersCount
	) {
		// A new adapter is needed the first time and also when the view was recreated while this
		// field kept the old adapter, because the new list then has none; in that case every group
		// starts expanded.
		if (mInboundRelationsAdapter == null || mInboundListView.getExpandableListAdapter() == null) {
			mInboundRelationsAdapter = new RelationsInnerListAdapter(getContext(), inboundRelations, inboundRelationsTypes);
			mInboundListView.setAdapter(new WrapperExpandableListAdapter(mInboundRelationsAdapter));
			expandAllGroups(mInboundListView, mInboundRelationsAdapter);
		} else {
			// The old group list is captured before setEntities replaces the data, so new groups
			// can be detected; for example, old [A, B] with B collapsed by the user and new [A, B,
			// C] expands only index 2, leaving B collapsed.
			List<EntityState> currentGroups = mInboundRelationsAdapter.getGroups();
			mInboundRelationsAdapter.setEntities(inboundRelations, inboundRelationsTypes);
			expandNewGroups(mInboundListView, currentGroups, mInboundRelationsAdapter.getGroups());
		}

		mInboundRelationsAdapter.notifyDataSetChanged();

		// The list itself stays visible; only the empty view toggles.
		mInboundEmptyView.setVisibility(inboundRelations.isEmpty() ? View.VISIBLE : View.GONE);
		mInboundListView.setVisibility(View.VISIBLE);

		// The warning appears only when some relations are hidden; the blocker count changes its
		// wording but cannot show it alone.
		if (notVisibleInboundRelationsCount != 0) {
			mInboundPermissionWarningView.setText(getPermissionWarningMessage(getContext(), INBOUND_RELATIONS_TAB_POSITION, notVisibleInboundRelationsCount, notVisibleInboundBlockersCount));
			mInboundPermissionWarningView.setVisibility(View.VISIBLE);
		} else {
			mInboundPermissionWarningView.setVisibility(View.GONE);
		}
	}

	private void updateOutboundRelationsListWithDate(
			ArrayList<Entity> outboundRelations,
			HashMap<Integer, Integer> outboundRelationsTypes,
			int notVisibleOutboundRelationsCount,
			int notVisibleOutboundBlockersCount
	) {
		if (mOutboundRelationsAdapter == null || mOutboundListView.getExpandableListAdapter() == null) {
			mOutboundRelationsAdapter = new RelationsInnerListAdapter(getContext(), outboundRelations, outboundRelationsTypes);
			mOutboundListView.setAdapter(new WrapperExpandableListAdapter(mOutboundRelationsAdapter));
			expandAllGroups(mOutboundListView, mOutboundRelationsAdapter);
		} else {
			List<EntityState> currentGroups = mOutboundRelationsAdapter.getGroups();
			mOutboundRelationsAdapter.setEntities(outboundRelations, outboundRelationsTypes);
			expandNewGroups(mOutboundListView, currentGroups, mOutboundRelationsAdapter.getGroups());
		}

		mOutboundRelationsAdapter.notifyDataSetChanged();

		mOutboundEmptyView.setVisibility(outboundRelations.isEmpty() ? View.VISIBLE : View.GONE);
		mOutboundListView.setVisibility(View.VISIBLE);

		if (notVisibleOutboundRelationsCount != 0) {
			mOutboundPermissionWarningView.setText(getPermissionWarningMessage(getContext(), OUTBOUND_RELATIONS_TAB_POSITION, notVisibleOutboundRelationsCount, notVisibleOutboundBlockersCount));
			mOutboundPermissionWarningView.setVisibility(View.VISIBLE);
		} else {
			mOutboundPermissionWarningView.setVisibility(View.GONE);
		}
	}

	/**
	 * Listeners are removed for the loop so these expansions are not logged as user actions, then
	 * put back.
	 */
	private void expandAllGroups(FloatingGroupExpandableListView groupsListView, RelationsInnerListAdapter groupsListAdapter) {
		if (groupsListView == null)
			return;

		// Programmatic expansion must not be reported to analytics
		setExpandListenersEnabled(groupsListView, false);
		for (int i = 0; i < groupsListAdapter.getGroupCount(); ++i) {
			groupsListView.expandGroup(i);
		}
		setExpandListenersEnabled(groupsListView, true);
	}

	/**
	 * Indexes into newState are used as group positions, so they must follow the adapter's group
	 * order; membership uses EntityState equality.
	 */
	private void expandNewGroups(FloatingGroupExpandableListView groupsListView, List<EntityState> oldState, List<EntityState> newState) {
		if (groupsListView == null)
			return;

		setExpandListenersEnabled(groupsListView, false);
		for (int i = 0; i < newState.size(); i++) {
			EntityState newEntityState = newState.get(i);
			if (!oldState.contains(newEntityState))
				groupsListView.expandGroup(i);
		}
		setExpandListenersEnabled(groupsListView, true);
	}

	/**
	 * Returns an empty string when nothing is hidden. Otherwise it appends a relations plural
	 * chosen by tab (any position but 0 gets the outbound text), then "." for no blockers, the
	 * one-blocker plural for one, or the many-blockers string for more, then " <br/>" and an
	 * explanation, and parses the result as HTML so the tag becomes a line break. For example, tab
	 * 1 with 3 hidden relations and 2 blockers gives the outbound plural for 3, the many-blockers
	 * text with 2, a break and the explanation.
	 */
	@VisibleForTesting
	static CharSequence getPermissionWarningMessage(Context context, int tabPosition, int countOfNotVisibleRelations, int countOfNotVisibleBlockers) {
		if (countOfNotVisibleRelations == 0)
			return "";

		Resources resources = context.getResources();
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		int pluralStringId = tabPosition == INBOUND_RELATIONS_TAB_POSITION ? R.plurals.entity_relations_permission_warning_inbound : R.plurals.entity_relations_permission_warning_outbound;
		stringBuilder.append(resources.getQuantityString(pluralStringId, countOfNotVisibleRelations, countOfNotVisibleRelations));

		if (countOfNotVisibleBlockers == 0)
			stringBuilder.append(".");
		else if (countOfNotVisibleBlockers == 1)
			stringBuilder.append(resources.getQuantityString(R.plurals.entity_relations_permission_warning_one_blocker, countOfNotVisibleRelations, countOfNotVisibleRelations));
		else {
			stringBuilder.append(resources.getString(R.string.entity_relations_permission_warning_many_blockers, countOfNotVisibleBlockers));
		}

		stringBuilder.append(" <br/>").append(resources.getString(R.string.entity_relations_permission_warning_explanation));

		return HtmlCompat.fromHtml(stringBuilder.toString());
	}

	@Nullable
	@Override
	protected String getToolbarTitle() {
		return getContext().getString(R.string.entity_inner_list_relations);
	}

	@Nullable
	@Override
	protected Integer getToolbarColor() {
		// Derived from the entity type in the presenter's InnerListData, so the presenter must
		// already be set.
		return InnerListUtils.resolveInnerListToolbarColor(mPresenter.getInnerListData().getEntityType());
	}

	@Nullable
	@Override
	protected Integer getStatusBarColor() {
		return InnerListUtils.resolveInnerListStatusBarColor(mPresenter.getInnerListData().getEntityType());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity is required to be a BackStackCallback because child clicks pass it on
		// when opening an entity screen; any other host fails fast on attach.
		if (context instanceof BackStackCallback) {
			mBackStackCallback = (BackStackCallback) context;
		} else {
			throw new IllegalArgumentException("Context must be instance of BackStackCallback");
		}
	}

	@Override
	public void onDetach() {
		// Cleared so the detached fragment no longer refers to the activity.
		mBackStackCallback = null;
		super.onDetach();
	}

	public void setPresenter(RelationsInnerListContract.Presenter presenter) {
		mPresenter = presenter;
	}

	/**
	 * The listener is chosen by comparing the list with the two fields, so this only works once
	 * those fields are assigned; disabling clears both listeners on any list.
	 */
	private void setExpandListenersEnabled(ExpandableListView listView, boolean enabled) {
		if (enabled) {
			if (listView == mInboundListView) {
				listView.setOnGroupExpandListener(mInboundGroupExpandStateListener);
				listView.setOnGroupCollapseListener(mInboundGroupExpandStateListener);
			} else if (listView == mOutboundListView) {
				listView.setOnGroupExpandListener(mOutboundGroupExpandStateListener);
				listView.setOnGroupCollapseListener(mOutboundGroupExpandStateListener);
			}
		} else {
			listView.setOnGroupExpandListener(null);
			listView.setOnGroupCollapseListener(null);
		}
	}

	/**
	 * Logs each user expand or collapse with the list name it was built with; the group position
	 * is not included in the event.
	 */
	private static class GroupExpandStateListener implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {
		private Analytics mAnalytics;
		private String mListName;

		GroupExpandStateListener(Analytics analytics, String listName) {
			mAnalytics = analytics;
			mListName = listName;
		}

		@Override
		public void onGroupExpand(int groupPosition) {
			mAnalytics.logActionEntityListChangeGroupExpandState(mListName, true, "none");
		}

		@Override
		public void onGroupCollapse(int groupPosition) {
			mAnalytics.logActionEntityListChangeGroupExpandState(mListName, false, "none");
		}
	}
}
