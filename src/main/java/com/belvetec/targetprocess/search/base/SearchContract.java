/*
 * Declares the two sides of the search screen. The View reports the current query, filters and
 * sort and shows results, errors and progress. The Presenter receives query, paging, item, filter
 * and sort events, and keeps the newest request for reuse.
 */
package com.belvetec.targetprocess.search.base;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.search.base.model.SearchItemData;
import com.belvetec.targetprocess.search.base.model.SearchRequestData;
import com.belvetec.targetprocess.search.filter.model.Filter;
import com.belvetec.targetprocess.search.filter.ui.views.FilterItemView;
import com.belvetec.targetprocess.search.sort.model.SortData;
import com.belvetec.targetprocess.search.sort.ui.SortView;

import java.util.ArrayList;
import java.util.List;

public interface SearchContract {
    interface View<DATA extends SearchItemData> extends BaseView<Presenter<DATA>> {

        /**
         * BaseSearchPresenter passes null when paging is asked for before any search exists.
         */
        void onDataReceived(@Nullable List<DATA> data);

        /**
         * BaseSearchPresenter passes -1 as the project id and its search version key as the last
         * argument.
         */
        void openEntity(General entity, int projectId, String s);

        /**
         * The presenter checks this before starting any request, and skips the request when it is
         * false.
         */
        boolean isActive();

        /**
         * Paired with onRequestEnd around the entity id lookup; the end call comes on both success
         * and failure.
         */
        void onRequestStart();

        void onRequestEnd();

        void showError(@StringRes int error);

        void showError(@StringRes int error, SpiceException e);

        String getCurrentSearchQuery();

        void showFragment(Fragment fragment);

        /**
         * Read each time a new query is built, so the request holds the filters current at that
         * moment.
         */
        ArrayList<Filter> getCurrentSearchFilters();

        SortData getCurrentSearchSort();

        /**
         * Called first in onSearchDataChanged, before the new request is built.
         */
        void onReset();
    }

    interface Presenter<DATA extends SearchItemData> extends BasePresenter,
            FilterItemView.Callback,
            FilterItemView.FilterChangedCallback,
            SortView.OnSortChangedListener {

        void onSearchDataChanged(String query);

        void onLoadMoreRequest(int skip);

        void onItemClick(DATA data);

        @Nullable
        SearchRequestData getLatestSearchData();
    }
}
