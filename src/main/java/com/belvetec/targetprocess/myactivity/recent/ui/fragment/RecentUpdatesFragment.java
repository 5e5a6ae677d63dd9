/*
 * Hosts the recent-updates list as the View half of RecentUpdatesContract. onCreate makes the
 * presenter, and onCreateView inflates and wires the swipe layout and a RecyclerView with dividers
 * and sticky day headers. onActivityCreated then starts the presenter with any state saved by
 * onSaveInstanceState. The presenter reports progress, data or an unsupported back end through the
 * View callbacks, which switch between the list, empty, progress and unsupported-version views.
 * Tapping a row opens that entity through EntityFragment, using the host's BackStackCallback.
 */
package com.belvetec.targetprocess.myactivity.recent.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;
import com.belvetec.targetprocess.myactivity.recent.ui.adapter.RecentUpdateListItem;
import com.belvetec.targetprocess.myactivity.recent.ui.adapter.RecentUpdatesAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class RecentUpdatesFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, RecentUpdatesContract.View {

    /**
     * Bundle key under which the presenter's serializable state survives recreation.
     */
    private static final String KEY_PRESENTER_STATE = "KEY_PRESENTER_STATE";

    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private View mProgressView;
    private View mEmptyView;
    private View mUnsupportedVersionView;
    /**
     * Set in onAttach from the host activity and passed to EntityFragment when a row is clicked.
     */
    private BackStackCallback mCallback;

    private RecentUpdatesAdapter mAdapter;
    private RecentUpdatesContract.Presenter mPresenter;

    /**
     * Row click listener, registered on the adapter in initViews.
     */
    private FastAdapter.OnClickListener<RecentUpdateListItem> mItemClickCallback = new FastAdapter.OnClickListener<RecentUpdateListItem>() {
        @Override
        public boolean onClick(View view, IAdapter<RecentUpdateListItem> adapter, RecentUpdateListItem item, int position) {
            OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
            // Marks the open as coming from this screen in the analytics parameters.
            builder.requester("recents");
            OpenEntityParams params = builder.build();
            // The entity id, type and name come from the clicked row's data. The event type picks
            // the initial screen through getEntityInitialScreen.
            EntityFragment.createAndStart(item.getData().getEntityId(), item.getData().getEntityType(),
                    item.getData().getEntityName(), mCallback, getActivity(), params,
                    getEntityInitialScreen(item.getData().getEventType()), toastManager);
            // Returning true marks the click as consumed.
            return true;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created before any view exists; it is started only in
        // onActivityCreated.
        setPresenter(new RecentUpdatesPresenter(this, requestManager, analytics));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_updates, container, false);
        findViews(view);
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the views the presenter touches during start already
        // exist. A missing bundle means a fresh start. A restored bundle may still carry a null
        // state, which start handles the same way.
        mPresenter.start(savedInstanceState != null ?
                (RecentUpdatesPresenter.RecentUpdatesPresenterState) savedInstanceState.getSerializable(KEY_PRESENTER_STATE) : null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state can be null when start took the unsupported-version path, because no state
        // object is created there.
        outState.putSerializable(KEY_PRESENTER_STATE, mPresenter.getPresenterState());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement BackStackCallback. Any other context fails here with
        // IllegalArgumentException rather than later, at click time.
        try {
            mCallback = (BackStackCallback) context;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("Context must be instance of BackStackCallback");
        }
    }

    private void findViews(View view) {
        mSwipeLayout = (SwipeRefreshLayout) findView(view, R.id.fragment_recent_updates_swipe_layout);
        mRecyclerView = (RecyclerView) findView(view, R.id.fragment_recent_updates_recycler);
        mProgressView = findView(view, R.id.fragment_recent_updates_progress);
        mEmptyView = findView(view, R.id.fragment_recent_updates_empty);
        mUnsupportedVersionView = findView(view, R.id.fragment_recent_updates_unsupported_version);
    }

    private void initViews() {
        mSwipeLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new RecentUpdatesAdapter(getActivity());
        // Stable ids let the RecyclerView and its item animator track rows across data sets.
        mAdapter.setHasStableIds(true);
        mAdapter.withOnClickListener(mItemClickCallback);
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerDecoration);
        // The sticky-header decoration reads header ids and views from the same adapter as the
        // list, so headers stay aligned with list positions.
        StickyRecyclerHeadersDecoration stickyHeadersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(stickyHeadersDecoration);
    }

    @Override
    public void onRefresh() {
        mPresenter.onRefresh();
    }

    @Override
    public void setPresenter(RecentUpdatesContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onRequestStart() {
        // Only the first, non-refresh load calls this; the presenter skips it for refreshes, which
        // keep the current list visible.
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestEnd() {
        // Clears both the swipe spinner and the progress view, whichever one the request used.
        mSwipeLayout.setRefreshing(false);
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded(List<RecentUpdateListItem> items) {
        // An empty result shows the empty view in place of the list. The adapter is updated only
        // for a non-empty result.
        if (items.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.set(items);
        }
        // Every load that reaches this method leaves the unsupported-version view hidden.
        mUnsupportedVersionView.setVisibility(View.GONE);
    }

    @Override
    public void showUnsupportedVersionView() {
        // Shows only the unsupported-version message and hides both the list and the empty view.
        mUnsupportedVersionView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    // Comment events open the entity on its comments screen (1), others on the default one (-1)
    private static int getEntityInitialScreen(String eventType) {
        return "COMMENT_EVENT".equals(eventType) ? 1 : -1;
    }
}
