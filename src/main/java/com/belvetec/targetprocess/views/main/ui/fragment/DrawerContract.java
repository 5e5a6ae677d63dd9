/*
 * Defines the two sides of the drawer's board-view list. The view shows progress, errors, items
 * and selection, and reports the filter text. The presenter handles reloads, pull-to-refresh,
 * filtering and adapter clicks, and exposes its state for saving.
 */
package com.belvetec.targetprocess.views.main.ui.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItem;
import com.belvetec.targetprocess.views.main.ui.adapter.ViewsExpandableAdapter;

import java.util.List;

public interface DrawerContract {
    interface View extends BaseView<Presenter> {

        void onRequestStart();

        void onRequestEnd();

        void onDataUpdated(List<ViewsMenuItem> viewsList);

        void showError(@StringRes int errorMsgId, SpiceException error);

        /**
         * Called after a failed load so the view can retry the request later.
         */
        void addToReloadQueue();

        void selectView(@NonNull ViewsMenuItem viewsMenuItem);

        void closeDrawer();

        /**
         * The presenter reads this when it rebuilds the list without being handed a filter value.
         */
        String getFilterValue();
    }

    interface Presenter extends ViewsExpandableAdapter.ChildViewSelectListener, BasePresenter {
        /**
         * Takes the state restored from a saved bundle, or null for a fresh load.
         */
        void start(@Nullable DrawerPresenter.State state);

        void onReloadData();

        void onPullToRefresh();

        void filter(CharSequence s);

        @NonNull
        DrawerPresenter.State getState();
    }
}
