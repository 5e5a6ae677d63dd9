/*
 * Loads the server's search configuration and then puts SearchV2Fragment or SearchV1Fragment into
 * its child container, chosen by isSearchV2Available. The request is skipped when the container
 * already holds a fragment, as after recreation, when the child fragment manager restores it. A
 * failed load shows an error and is queued under REQUEST_SEARCH_CONFIG so that onReloadData can
 * repeat it.
 */
package com.belvetec.targetprocess.search.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.search.main.request.GetSearchConfigRequest;
import com.belvetec.targetprocess.search.v1.SearchV1Fragment;
import com.belvetec.targetprocess.search.v2.SearchV2Fragment;

/**
 * Root of the search tab: loads the search configuration of the server and shows the search screen of
 * its version (Search2 or the old search) inside.
 */
public class SearchInitFragment extends BaseFragment {

    /**
     * Key linking the reload queue entry added on failure to the request that onReloadData
     * repeats.
     */
    private static final int REQUEST_SEARCH_CONFIG = 0;

    private ProgressBar mProgressBar;

    private RequestListener<GetSearchConfigRequest.SearchInitData> mSearchConfigRequestListener =
            new RequestListener<GetSearchConfigRequest.SearchInitData>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressBar.setVisibility(View.GONE);
            showError(R.string.search_init_failed, spiceException);
            // Failures are queued instead of retried at once; onReloadData runs the request again
            // for this key.
            addToReloadQueue(REQUEST_SEARCH_CONFIG);
        }

        @Override
        public void onRequestSuccess(GetSearchConfigRequest.SearchInitData searchInitData) {
            mProgressBar.setVisibility(View.GONE);
            // The response can arrive after the fragment has been detached; the child transaction
            // is only made while it is attached.
            if (isAdded()) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.search_container, searchInitData.isSearchV2Available
                                ? SearchV2Fragment.newInstance(searchInitData, null)
                                : SearchV1Fragment.newInstance(searchInitData, null))
                        .commitAllowingStateLoss();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_init, container, false);
        mProgressBar = findView(rootView, R.id.search_progress_bar);
        // An existing child means the search screen was already restored, so loading again would
        // replace it needlessly.
        if (getChildFragmentManager().findFragmentById(R.id.search_container) == null) {
            requestSearchConfig();
        }
        return rootView;
    }

    private void requestSearchConfig() {
        mProgressBar.setVisibility(View.VISIBLE);
        requestManager.execute(new GetSearchConfigRequest(), mSearchConfigRequestListener);
    }

    @Override
    protected void onReloadData(int requestKey) {
        if (requestKey == REQUEST_SEARCH_CONFIG) {
            requestSearchConfig();
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.tab_search);
    }

    @Override
    protected boolean shouldShowBackButton() {
        // This fragment is a tab root, so its toolbar has no back button.
        return false;
    }
}
