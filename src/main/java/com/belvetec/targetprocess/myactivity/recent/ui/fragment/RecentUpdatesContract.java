/*
 * Pairs the recent-updates presenter and view. The view starts the presenter with an optionally
 * restored state, forwards pull-to-refresh and later saves getPresenterState. The presenter
 * reports request start and end, loaded items, the unsupported-version screen and errors back
 * through the View methods.
 */
package com.belvetec.targetprocess.myactivity.recent.ui.fragment;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.myactivity.recent.ui.adapter.RecentUpdateListItem;

import java.util.List;

public interface RecentUpdatesContract {

    interface Presenter extends BasePresenter {
        void start(@Nullable RecentUpdatesPresenter.RecentUpdatesPresenterState state);

        void onRefresh();

        RecentUpdatesPresenter.RecentUpdatesPresenterState getPresenterState();
    }

    interface View extends BaseView<Presenter> {
        void onRequestStart();

        void onRequestEnd();

        void onDataLoaded(List<RecentUpdateListItem> items);

        void showUnsupportedVersionView();

        void showError(@StringRes int message, SpiceException exception);
    }
}
