/*
 * Runs version-two searches for the shared search presenter. sendSearchRequestImpl marks the view
 * busy and executes a CompositeSearchV2Request through the request manager, and one shared
 * listener turns the outcome into view calls. On success the items go to the view, and on the
 * initial search an analytics event is logged with the server's total count. On failure an error
 * is shown and the view receives null data.
 */
package com.belvetec.targetprocess.search.v2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.search.base.BaseSearchPresenter;
import com.belvetec.targetprocess.search.base.SearchContract;
import com.belvetec.targetprocess.search.base.model.SearchRequestData;
import com.belvetec.targetprocess.search.v2.model.ProcessedSearchItem;
import com.belvetec.targetprocess.search.v2.model.ProcessedSearchResponse;
import com.belvetec.targetprocess.search.v2.request.CompositeSearchV2Request;

class SearchV2Presenter extends BaseSearchPresenter<ProcessedSearchItem> {

    /**
     * Both callbacks call onRequestEnd before handing data over, pairing with the onRequestStart
     * made when the request is sent.
     */
    private RequestListener<ProcessedSearchResponse> mSearchRequestListener = new RequestListener<ProcessedSearchResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            view.onRequestEnd();
            view.showError(R.string.search_failed, spiceException);
            // Null tells the view there is no result for this request.
            view.onDataReceived(null);
        }

        @Override
        public void onRequestSuccess(ProcessedSearchResponse processedSearchResponse) {
            if (isInitialSearch()) {
                // Only the initial search is logged, and it uses totalCount rather than the number
                // of items kept.
                onAnalyticsEvent(Analytics.buildSearchByTextEvent(processedSearchResponse.totalCount, getLatestSearchData()));
            }
            view.onRequestEnd();
            view.onDataReceived(processedSearchResponse.items);
        }
    };

    SearchV2Presenter(Context context,
                      SearchContract.View<ProcessedSearchItem> view,
                      SpiceManager requestManager,
                      Analytics analytics,
                      @Nullable SearchRequestData initSearchRequestData) {
        super(context, view, requestManager, analytics, initSearchRequestData);
    }

    @Override
    protected void sendSearchRequestImpl(Context context, @NonNull SearchRequestData searchRequestData) {
        view.onRequestStart();
        NetworkRequest request = new CompositeSearchV2Request(context, searchRequestData);
        // The request's cache key identifies the call to the request manager, and results arrive
        // on mSearchRequestListener.
        requestManager.execute(request, request.getCacheKey(), -1L, mSearchRequestListener);
    }

    @Override
    protected int getQueryNotValidErrorMessage() {
        return R.string.search_v2_query_empty;
    }

    @Override
    protected String getSearchVersionKey() {
        // This key identifies the search version to the base presenter.
        return "search_v2";
    }
}
