/*
 * Loads the signed-in user's recent updates and pushes them to the view as list items. start first
 * checks the back-end version. It then either requests data with a progress indicator or, when
 * saved items exist, shows those at once and refreshes quietly. Every load goes through one
 * CompositeRecentUpdatesRequest and one shared callback. Successful results replace the items kept
 * in the serializable state, so the fragment can save them.
 */
package com.belvetec.targetprocess.myactivity.recent.ui.fragment;

import android.support.annotation.Nullable;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.VersionRequest;
import com.belvetec.targetprocess.myactivity.recent.model.RecentUpdateItemData;
import com.belvetec.targetprocess.myactivity.recent.request.CompositeRecentUpdatesRequest;
import com.belvetec.targetprocess.myactivity.recent.ui.adapter.RecentUpdateListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class RecentUpdatesPresenter implements RecentUpdatesContract.Presenter {

    /**
     * Screen name passed to analytics for pull-to-refresh events.
     */
    static final String SCREEN_NAME = "RECENT_UPDATES";
    /*
    * The minimum back-end version that supports recent updates
    */
    final static String RECENT_UPDATES_MIN_SUPPORTED_VERSION = "3.12.0";

    private final RecentUpdatesContract.View mView;
    private final SpiceManager mRequestManager;

    private final Analytics mAnalytics;
    private RecentUpdatesPresenterState mState;

    public RecentUpdatesPresenter(RecentUpdatesContract.View view, SpiceManager requestManager,
                                  Analytics analytics) {
        mView = view;
        mRequestManager = requestManager;
        mAnalytics = analytics;
    }

    private static boolean isRecentUpdatesSupported(VersionRequest.BackEndVersion backEndVersion) {
        VersionRequest.BackEndVersion minSupportedVersion = new VersionRequest.BackEndVersion(RECENT_UPDATES_MIN_SUPPORTED_VERSION);
        // An undefined version is treated as supported. Otherwise the version must not be before
        // the minimum: a host reporting 3.12.0 passes, while one that isBefore reports as earlier
        // gets the unsupported view.
        return backEndVersion.isUndefined() || !backEndVersion.isBefore(minSupportedVersion);
    }

    @Override
    public void start(@Nullable RecentUpdatesPresenterState state) {
        if (isRecentUpdatesSupported(Data.getHostVersion())) {
            // A null or empty saved state is handled as a first load, with a fresh state and a
            // visible progress indicator.
            if (state == null || state.items.isEmpty()) {
                mState = new RecentUpdatesPresenterState();
                requestRecentUpdates(false);
            } else {
                // mState must be assigned before onDataLoaded, which writes the items into it.
                mState = state;
                onDataLoaded(state.items);
                // The saved items stay on screen while a refresh-style request fetches current
                // ones without the progress view.
                requestRecentUpdates(true);
            }
        } else {
            // mState stays unset on this path, so getPresenterState returns null.
            mView.showUnsupportedVersionView();
        }
    }

    @Override
    public void onRefresh() {
        mAnalytics.logPullToRefresh(SCREEN_NAME);
        requestRecentUpdates(true);
    }

    @Override
    public RecentUpdatesPresenterState getPresenterState() {
        return mState;
    }

    private void requestRecentUpdates(boolean isRefresh) {
        if (!isRefresh) {
            // The progress view appears only for non-refresh loads; refreshes keep the current
            // list visible.
            mView.onRequestStart();
        }
        mRequestManager.execute(new CompositeRecentUpdatesRequest(Data.getAuthorizedUser().id), mRecentUpdatesCallback);
    }

    private RequestListener<CompositeRecentUpdatesRequest.Response> mRecentUpdatesCallback = new RequestListener<CompositeRecentUpdatesRequest.Response>() {
        @Override
        public void onRequestFailure(SpiceException e) {
            // Both outcomes first end the request on the view, clearing the progress and swipe
            // indicators, before reporting the result.
            mView.onRequestEnd();
            mView.showError(R.string.notification_error_load_recent_updates, e);
        }

        @Override
        public void onRequestSuccess(CompositeRecentUpdatesRequest.Response response) {
            mView.onRequestEnd();
            // The response is handed over directly as the item list.
            onDataLoaded(response);
        }
    };

    private void onDataLoaded(ArrayList<RecentUpdateItemData> items) {
        // Replacing the state's list keeps what onSaveInstanceState saves in step with what is
        // displayed.
        mState.items = items;
        ArrayList<RecentUpdateListItem> viewItems = new ArrayList<>();
        for (RecentUpdateItemData item : items) {
            viewItems.add(new RecentUpdateListItem(item));
        }
        // Logs the number of items just converted, including zero.
        mAnalytics.logRecentUpdatesListLoadedEvent(viewItems.size());
        mView.onDataLoaded(viewItems);
    }

    /**
     * Serializable so the fragment can put it in its saved-instance Bundle. It holds the last
     * loaded items.
     */
    public static class RecentUpdatesPresenterState implements Serializable {
        public ArrayList<RecentUpdateItemData> items = new ArrayList<>();
    }
}
