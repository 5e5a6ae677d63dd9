/*
 * Drives a search screen by turning a query string, plus the view's current filters and sort, into
 * a SearchRequestData. A numeric query is first resolved as an entity id, and any other query goes
 * to the subclass through sendSearchRequestImpl. The newest request is kept in mLatestSearchData
 * and reused for paging, so onSearchDataChanged must run before onLoadMoreRequest can send
 * anything. Filter and sort changes re-run the current query through the same path. Every
 * analytics event is tagged with the subclass's search version key before logging.
 */
package com.belvetec.targetprocess.search.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.entity.main.request.ResolveGeneralEntityRequest;
import com.belvetec.targetprocess.search.base.model.SearchItemData;
import com.belvetec.targetprocess.search.base.model.SearchRequestData;
import com.belvetec.targetprocess.search.filter.model.Filter;
import com.belvetec.targetprocess.search.sort.model.SortData;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseSearchPresenter<DATA extends SearchItemData> implements SearchContract.Presenter<DATA> {

    protected SpiceManager requestManager;
    protected SearchContract.View<DATA> view;
    /**
     * Stays null until the first query unless the constructor supplies a saved request; paging and
     * sendSearchRequest do nothing while it is null.
     */
    @Nullable
    private SearchRequestData mLatestSearchData = null;
    private Context mContext;
    private Analytics mAnalytics;

    public BaseSearchPresenter(Context context,
                               SearchContract.View<DATA> view,
                               SpiceManager requestManager,
                               Analytics analytics,
                               @Nullable SearchRequestData mLatestSearchData) {
        mContext = context;
        this.requestManager = requestManager;
        this.view = view;
        this.mLatestSearchData = mLatestSearchData;
        mAnalytics = analytics;
    }

    @Override
    public void onSearchDataChanged(String query) {
        // The view is reset before the new request is built, so the filters and sort read next
        // describe a fresh search.
        view.onReset();
        mLatestSearchData = new SearchRequestData(query,
                view.getCurrentSearchFilters(),
                view.getCurrentSearchSort());
        // isNumeric is true only for an all-digit string, and in commons-lang3 it is false for "",
        // so an empty query falls into the error branch.
        boolean isIdSearch = StringUtils.isNumeric(query);
        if (!isIdSearch && !isSearchQueryValid(query)) {
            view.showError(getQueryNotValidErrorMessage());

        } else if (isIdSearch) {
            // A digit string too large for an int, such as "99999999999", makes parseInt throw,
            // and the query is then searched as plain text.
            try {
                checkIsValidEntity(Integer.parseInt(query));
            } catch (NumberFormatException e) {
                sendSearchRequest();
            }

        } else {
            sendSearchRequest();
        }
    }

    @StringRes
    protected abstract int getQueryNotValidErrorMessage();

    @Override
    public void onLoadMoreRequest(int skip) {
        // With no earlier search there is nothing to page, so the view gets null to end its
        // loading state.
        if (mLatestSearchData == null) {
            view.onDataReceived(null);
            return;
        }
        onAnalyticsEvent(Analytics.buildSearchLoadMoreEvent(skip));
        // The skip is written into the stored request, so sendSearchRequestImpl sees the new
        // offset and isInitialSearch turns false for any non-zero skip.
        mLatestSearchData.setSkip(skip);
        sendSearchRequest();
    }

    @Override
    public void onItemClick(DATA data) {
        // -1 is passed as the project id, together with this presenter's version key.
        view.openEntity(data.getRelatedGeneral(), -1, getSearchVersionKey());
    }

    /**
     * Handles the id lookup started by checkIsValidEntity. On failure it falls back to a normal
     * search with the stored request, whose query is still the digit string. On success it opens
     * the entity directly and logs a search-by-id event.
     */
    private RequestListener<General> mResolveEntityRequestListener = new RequestListener<General>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            view.onRequestEnd();
            sendSearchRequest();
        }

        @Override
        public void onRequestSuccess(General generalEntity) {
            view.onRequestEnd();
            onAnalyticsEvent(Analytics.buildSearchByIdEvent());
            view.openEntity(generalEntity, -1, getSearchVersionKey());
        }
    };

    private void checkIsValidEntity(int id) {
        // When the view is inactive, neither onRequestStart nor the request runs, so no
        // onRequestEnd is owed.
        if (!view.isActive()) {
            return;
        }
        view.onRequestStart();

        ResolveGeneralEntityRequest request = new ResolveGeneralEntityRequest(mContext, id);
        requestManager.execute(request, request.getCacheKey(), -1L, mResolveEntityRequestListener);
    }

    private void sendSearchRequest() {
        // Both guards are needed: the stored request may be null, and results for an inactive view
        // would have nowhere to go.
        if (mLatestSearchData != null && view.isActive()) {
            sendSearchRequestImpl(mContext, mLatestSearchData);
        }
    }

    protected abstract void sendSearchRequestImpl(Context context, @NonNull SearchRequestData searchRequestData);

    /**
     * Any non-empty text passes, including whitespace only, such as "  ".
     */
    public boolean isSearchQueryValid(CharSequence query) {
        return !StringUtils.isEmpty(query);
    }

    protected boolean isInitialSearch() {
        // True only for a first page, meaning a stored request whose skip is 0.
        return mLatestSearchData != null && mLatestSearchData.getSkip() == 0;
    }

    @Nullable
    @Override
    public SearchRequestData getLatestSearchData() {
        return mLatestSearchData;
    }

    @Override
    public void onFilterChanged(Filter filter, boolean live) {
        String currentSearchQuery = view.getCurrentSearchQuery();

        // Live filter changes are ignored; only committed ones re-run the search, and only when a
        // non-empty query is present.
        if (!live && isSearchQueryValid(currentSearchQuery)) {
            onSearchDataChanged(currentSearchQuery);
        }
    }

    @Override
    public void onSortChanged(SortData sort) {
        // The sort change is logged even when the query is empty and no search follows.
        onAnalyticsEvent(Analytics.buildSearchChangeSortEvent(sort));

        String currentSearchQuery = view.getCurrentSearchQuery();
        if (isSearchQueryValid(currentSearchQuery)) {
            onSearchDataChanged(currentSearchQuery);
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        view.showFragment(fragment);
    }

    protected abstract String getSearchVersionKey();

    @Override
    public void onAnalyticsEvent(Analytics.EventModel model) {
        // The caller's model is changed in place: a params map is created if it is missing, then
        // the version key is added.
        if (model.params == null) {
            model.params = new HashMap<>();
        }
        model.params.put("search_version", getSearchVersionKey());
        mAnalytics.logEvent(model);
    }


}
