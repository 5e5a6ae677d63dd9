/*
 * Runs the v1 search by starting a CompositeSearchV1Request on the RoboSpice manager, with one
 * shared listener that routes the outcome to the view. On success it logs a search-by-text
 * analytics event, but only for the initial search. It then ends the loading state and hands the
 * items over. On failure it ends loading, shows an error and passes null as the data. A hit that
 * is a comment opens its parent entity instead.
 */
package com.belvetec.targetprocess.search.v1;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.search.base.BaseSearchPresenter;
import com.belvetec.targetprocess.search.base.SearchContract;
import com.belvetec.targetprocess.search.base.model.SearchRequestData;
import com.belvetec.targetprocess.search.v1.model.SearchItem;
import com.belvetec.targetprocess.search.v1.request.CompositeSearchV1Request;

public class SearchV1Presenter extends BaseSearchPresenter<SearchItem> {

    /**
     * One listener instance serves every request this presenter sends, so it must not keep
     * per-request state.
     */
    private RequestListener<CompositeSearchV1Request.Response> mSearchRequestListener
            = new RequestListener<CompositeSearchV1Request.Response>() {
        @Override
        public void onRequestFailure(SpiceException e) {
            // Both branches call onRequestEnd first, which closes the onRequestStart made in
            // sendSearchRequestImpl before any error or data reaches the view.
            view.onRequestEnd();
            SearchV1Presenter.this.view.showError(R.string.search_failed, e);
            SearchV1Presenter.this.view.onDataReceived(null);
        }

        @Override
        public void onRequestSuccess(CompositeSearchV1Request.Response response) {
            if (isInitialSearch()) {
                // The event carries the server's total hit count and the latest search data.
                onAnalyticsEvent(Analytics.buildSearchByTextEvent(response.total, getLatestSearchData()));
            }
            view.onRequestEnd();
            SearchV1Presenter.this.view.onDataReceived(response.items);
        }
    };

    public SearchV1Presenter(Context context,
                             SearchContract.View<SearchItem> view,
                             SpiceManager requestManager,
                             Analytics analytics,
                             @Nullable SearchRequestData initialSearchData) {
        super(context, view, requestManager, analytics, initialSearchData);
    }

    @Override
    protected void sendSearchRequestImpl(Context context, @NonNull SearchRequestData searchRequestData) {
        // The view is told a request started before it is queued, so the listener's onRequestEnd
        // always follows a matching start.
        view.onRequestStart();
        requestManager.execute(new CompositeSearchV1Request(context, searchRequestData), mSearchRequestListener);
    }

    // A found comment opens its related entity on the comments tab.
    @Override
    public void onItemClick(SearchItem searchItem) {
        if (searchItem.getEntity() instanceof Comment) {
            // For a comment hit, getRelatedGeneral returns the comment's general field, so the
            // parent entity is opened instead of the comment.
            view.openEntity(searchItem.getRelatedGeneral(), 1, getSearchVersionKey());
        } else {
            super.onItemClick(searchItem);
        }
    }

    @Override
    protected int getQueryNotValidErrorMessage() {
        return R.string.search_query_too_short;
    }

    @Override
    protected String getSearchVersionKey() {
        // The same key is passed to openEntity when a comment hit is opened.
        return "search";
    }
}
