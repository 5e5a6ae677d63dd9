/*
 * Hosts the drawer's list of board views: a swipe-refresh list, a filter box and an empty message,
 * with user input forwarded to a DrawerPresenter created in onCreate. The presenter calls back
 * through DrawerContract.View to toggle progress, push the visible items and mark a selection, and
 * selections then go to the host through Callback. Presenter state is saved in onSaveInstanceState
 * and handed back to start() when the views are rebuilt. Order matters: the presenter must exist
 * before initViews, which gives it to the adapter and then calls start.
 */
package com.belvetec.targetprocess.views.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItem;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;
import com.belvetec.targetprocess.views.main.ui.adapter.ViewsExpandableAdapter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.droidparts.widget.ClearableEditText;

public class DrawerFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, DrawerContract.View {

    /**
     * Request code for the reload queue; onReloadData reacts only to this code.
     */
    private static final int LOAD_VIEWS_LIST = 0;

    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mViewsRecyclerView;
    private View mViewsListProgressView;
    private ClearableEditText mFilterView;

    private static final String KEY_DRAWER_STATE = "KEY_DRAWER_STATE";

    private ViewsExpandableAdapter mAdapter;
    private Callback mCallback;
    private DrawerContract.Presenter mPresenter;

    private View mEmptyMessageView;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it already exists when onCreateView builds the adapter and calls start.
        setPresenter(new DrawerPresenter(this, requestManager, analytics));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_drawer, container, false);

        findViews(view);
        // findViews must run first because initViews uses every field it fills.
        initViews(savedInstanceState);

        return view;
    }

    @Override
    protected void onReloadData(int requestCode) {
        if (requestCode == LOAD_VIEWS_LIST) {
            mPresenter.onReloadData();
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.onPullToRefresh();
    }

    private void findViews(View view) {
        mSwipeLayout = findView(view, R.id.fragment_drawer_swipe_container);
        mViewsRecyclerView = findView(view, R.id.fragment_drawer_views_list);
        mViewsListProgressView = findView(view, R.id.fragment_drawer_views_list_progress);
        mFilterView = findView(view, R.id.fragment_drawer_filter);
        mEmptyMessageView = findView(view, R.id.fragment_drawer_empty_list);
    }

    private void initViews(@Nullable Bundle savedInstanceState) {
        mSwipeLayout.setOnRefreshListener(this);

        mViewsRecyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity())
        );

        // Pull-to-refresh is enabled only while the first visible item is position 0, so a
        // downward swipe in mid-list scrolls the list instead of refreshing.
        mViewsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                try {
                    LinearLayoutManager mLayoutManager = ((LinearLayoutManager) mViewsRecyclerView.getLayoutManager());
                    if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                        mSwipeLayout.setEnabled(true);
                    } else {
                        mSwipeLayout.setEnabled(false);
                    }
                } catch (Exception e) {
                    return;
                }
            }
        });

        // The presenter doubles as the adapter's listener, so row taps and expand or collapse
        // clicks reach it directly.
        mAdapter = new ViewsExpandableAdapter(getContext(), mPresenter);
        mViewsRecyclerView.setAdapter(mAdapter);

        mFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters; the presenter trims the value before using it.
                mPresenter.filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        mFilterView.setListener(new ClearableEditText.Listener() {
            @Override
            public void didClearText() {
                // The clear button resets the filter to empty, which brings back the expandable
                // tree of non-hidden items.
                mPresenter.filter("");
            }
        });

        mFilterView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Utils.hideSoftKeyboard(getActivity(), v);
                // Returning true consumes the editor action, so the only effect is hiding the
                // keyboard.
                return true;
            }
        });

        // Stays null on a fresh start, which makes the presenter load from the network; a restored
        // state whose full list is non-empty is reused instead.
        DrawerPresenter.State mState = null;
        if (savedInstanceState != null) {
            mState = (DrawerPresenter.State) savedInstanceState.getSerializable(KEY_DRAWER_STATE);
        }

        mPresenter.start(mState);
    }

    @Override
    public void onDataUpdated(List<ViewsMenuItem> viewsList) {
        // The adapter is told whether filter text is present, and the empty message is then shown
        // only when the adapter holds no items or does not exist.
        mAdapter.updateItems(viewsList, isFilterApplied());
        mEmptyMessageView.setVisibility(isViewsMenuEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setPresenter(DrawerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onRequestStart() {
        mViewsListProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestEnd() {
        mViewsListProgressView.setVisibility(View.GONE);
        // Also stops the swipe spinner, so both the initial progress bar and a pull refresh end on
        // success and on failure.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void addToReloadQueue() {
        addToReloadQueue(LOAD_VIEWS_LIST);
    }

    @Override
    public void selectView(@NonNull ViewsMenuItem viewsMenuItem) {
        // Hides the keyboard and marks the row by its key. The host is told only when a callback
        // is set; without one, the row is only marked.
        Utils.hideSoftKeyboard(getActivity());
        mAdapter.setViewSelected(viewsMenuItem.getKey());

        if (mCallback != null) {
            mCallback.onViewSelected(viewsMenuItem.getData());
        }
    }

    @Override
    public void closeDrawer() {
        if (mCallback != null) {
            mCallback.closeDrawer();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter state is Serializable and is stored under KEY_DRAWER_STATE, the key
        // initViews reads back.
        outState.putSerializable(KEY_DRAWER_STATE, mPresenter.getState());
    }

    @Override
    public String getFilterValue() {
        return mFilterView.getText().toString();
    }

    private boolean isFilterApplied() {
        return !StringUtils.isEmpty(getFilterValue());
    }

    private boolean isViewsMenuEmpty() {
        // A missing adapter counts as empty.
        return mAdapter == null || mAdapter.isEmpty();
    }

    /**
     * Implemented by the host screen, which receives the chosen item's data and requests to close
     * the drawer.
     */
    public interface Callback {

        void onViewSelected(@Nullable ViewsMenuItemData viewsMenuItem);

        void closeDrawer();
    }
}
