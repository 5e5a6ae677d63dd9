/*
 * Loads the drawer's board-view list through a SpiceManager request and keeps what the list needs
 * in a serializable State: full and non-hidden item lists, the shown items, the selected item and
 * the expanded group keys. After a load or restore, onDataLoaded swaps in the state, rebuilds the
 * shown list from the view's filter text and reselects the saved item. Filter text chooses between
 * a flat search of the full list and a tree of non-hidden items limited by the expanded groups.
 * Expand and collapse clicks edit the key set, which is also sent with every load request.
 */
package com.belvetec.targetprocess.views.main.ui.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.util.ImmutableList;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItem;
import com.belvetec.targetprocess.views.main.request.CompositeViewsMenuRequest;
import com.belvetec.targetprocess.views.main.util.BuildViewsItemListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

class DrawerPresenter implements DrawerContract.Presenter {

    static final String SCREEN_NAME = "BOARD_VIEWS_LIST_SIDE_MENU";

    private DrawerContract.View mView;
    private State mState;
    private SpiceManager mRequestManager;
    private Analytics mAnalytics;

    /**
     * On failure the progress ends, an error shows and a reload is queued, with the old state
     * kept. On success a new State is built from the response.
     */
    private RequestListener<CompositeViewsMenuRequest.Response> mViewsMenuListener =
            new RequestListener<CompositeViewsMenuRequest.Response>() {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mView.onRequestEnd();
            mView.showError(R.string.notification_boards_list_error, spiceException);
            mView.addToReloadQueue();
        }

        @Override
        public void onRequestSuccess(CompositeViewsMenuRequest.Response response) {
            mView.onRequestEnd();

            // The new State replaces the old one entirely; currentViews starts empty until
            // onDataLoaded fills it.
            DrawerPresenter.State state = new DrawerPresenter.State();
            state.fullList = response.fullViewsList;
            state.notHiddenViewsList = response.notHiddenViewsList;
            state.selectedView = response.initialSelectedView;
            state.expandedGroupKeys = response.expandedGroupKeys;
            state.currentViews = new ArrayList<>();
            state.isNestedGroupsAvailable = response.statsData.isNestedGroupsAvailable;
            mAnalytics.logViewsListLoaded(response.statsData);

            onDataLoaded(state);
        }
    };

    DrawerPresenter(DrawerContract.View mView, SpiceManager mRequestManager, Analytics mAnalytics) {
        this.mView = mView;
        this.mRequestManager = mRequestManager;
        this.mAnalytics = mAnalytics;
        // An empty default state lets loadViewsList read expandedGroupKeys before any load has
        // finished.
        mState = new State();
    }

    @Override
    public void start(@Nullable State state) {
        // A restored state is reused only if its full list is non-empty; a null state or an empty
        // list shows progress and loads from the network.
        if (state != null && !state.fullList.getList().isEmpty()) {
            onDataLoaded(state);
        } else {
            mView.onRequestStart();
            loadViewsList();
        }
    }

    private void onDataLoaded(State state) {
        mState = state;
        updateCurrentViewsList(mView.getFilterValue());
        selectView(mState.selectedView);
    }

    @Override
    public void onReloadData() {
        loadViewsList();
    }

    @Override
    public void onPullToRefresh() {
        mAnalytics.logPullToRefresh(SCREEN_NAME);
        loadViewsList();
    }


    @VisibleForTesting
    void loadViewsList() {
        // Sends the current expanded keys along with the request, so any groups opened before a
        // reload are part of the request.
        mRequestManager.execute((new CompositeViewsMenuRequest(mState.expandedGroupKeys)), mViewsMenuListener);
    }

    @Override
    public void onChildViewSelect(@Nullable ViewsMenuItem viewsMenuItem) {
        // Null items are ignored: no analytics and no selection.
        if (viewsMenuItem == null) {
            return;
        }
        mAnalytics.logViewsListViewClickedEvent(
                mState.isNestedGroupsAvailable,
                viewsMenuItem.getLevel(),
                viewsMenuItem.isFavorite(),
                viewsMenuItem.isInFavoritesSection(),
                viewsMenuItem.isHidden(),
                isFilterSet()
        );
        selectView(viewsMenuItem);
        mView.closeDrawer();
    }

    @Override
    public void onExpandedStateChanged(@Nullable ViewsMenuItem viewsMenuItem, boolean isExpanded) {
        if (viewsMenuItem == null) {
            return;
        }
        mAnalytics.logViewsListFolderClickedEvent(
                mState.isNestedGroupsAvailable,
                viewsMenuItem.getLevel(),
                !isExpanded,
                viewsMenuItem.isFavorite(),
                viewsMenuItem.isInFavoritesSection(),
                viewsMenuItem.isHidden(),
                isFilterSet()
        );
        // GroupKey.createKey builds the key from the item; since this is a HashSet, adding a
        // present key or removing an absent one changes nothing.
        if (isExpanded) {
            mState.expandedGroupKeys.add(CompositeViewsMenuRequest.GroupKey.createKey(viewsMenuItem));
        } else {
            mState.expandedGroupKeys.remove(CompositeViewsMenuRequest.GroupKey.createKey(viewsMenuItem));
        }
        // Rebuilt with the view's current filter; while a filter is set, the flat result ignores
        // the expanded keys.
        updateCurrentViewsList(mView.getFilterValue());
    }

    @Override
    public void filter(CharSequence value) {
        // Trimmed, so a whitespace-only filter such as "  " becomes empty and shows the tree.
        updateCurrentViewsList(value.toString().trim());
    }

    private void selectView(ViewsMenuItem value) {
        // The selection is stored even when null, but the view is told only about a non-null item.
        mState.selectedView = value;

        if (value != null) {
            mView.selectView(value);
        }
    }

    private void updateCurrentViewsList(String filter) {
        // Example: filter "sprint" searches fullList, hidden items included. An empty filter
        // builds the tree from notHiddenViewsList and the expanded keys. Either result is copied
        // into a new ArrayList.
        if (!StringUtils.isEmpty(filter)) {
            mState.currentViews = new ArrayList<>(BuildViewsItemListUtils.buildListWithFilter(mState.fullList, filter));
        } else {
            mState.currentViews = new ArrayList<>(BuildViewsItemListUtils.buildList(mState.notHiddenViewsList, mState.expandedGroupKeys));
        }
        mView.onDataUpdated(mState.currentViews);
    }

    @NonNull
    @Override
    public State getState() {
        return mState;
    }

    private boolean isFilterSet() {
        return !StringUtils.isEmpty(mView.getFilterValue());
    }

    /**
     * Every field except selectedView defaults to an empty collection or false, so a fresh
     * presenter never holds null lists.
     */
    static class State implements Serializable {
        boolean isNestedGroupsAvailable;
        ImmutableList<ViewsMenuItem> fullList = new ImmutableList<>();
        ImmutableList<ViewsMenuItem> notHiddenViewsList = new ImmutableList<>();
        ArrayList<ViewsMenuItem> currentViews = new ArrayList<>();
        @Nullable
        ViewsMenuItem selectedView = null;
        HashSet<CompositeViewsMenuRequest.GroupKey> expandedGroupKeys = new HashSet<>();
    }
}
