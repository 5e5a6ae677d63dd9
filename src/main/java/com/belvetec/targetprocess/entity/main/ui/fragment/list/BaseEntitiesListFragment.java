/*
 * Base fragment for entity lists: it inflates the subclass layout and finds the empty-result view,
 * progress bar and optional filter view, then lets the subclass set up its list. It shows the
 * filter only once the subclass reports enough entities. Filter text changes go to the abstract
 * filter method. An item click opens a user or general entity screen through the host's
 * BackStackCallback, passing a requester name and the filter state. The host activity must
 * implement BackStackCallback or attaching fails.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.controls.filter.IFilterView;
import com.belvetec.targetprocess.common.controls.filter.OnFilterChangedListener;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;

import org.apache.commons.lang3.StringUtils;

/**
 * Represents base entities list for common tasks.
 */
public abstract class BaseEntitiesListFragment extends BaseFragment implements OnFilterChangedListener {

    /**
     * The filter is shown only when getEntitiesNumber() is at least this: 19 entities hide it, 20
     * show it.
     */
    private static final int MIN_ENTITIES_NUMBER_TO_SHOW_FILTER = 20;

    protected ProgressBar progressView;
    protected BackStackCallback backStackCallback;

    private View mEmptyResultView;
    @Nullable private IFilterView mFilterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        // findViews must run before initViews, because initViews reads the fields it fills;
        // overrides of findViews call super first.
        findViews(view);
        initViews(view);
        return view;
    }

    @Override
    public void onStop() {
        Utils.hideSoftKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement BackStackCallback; any other context makes attaching throw
        // IllegalArgumentException.
        if (context instanceof BackStackCallback) {
            backStackCallback = (BackStackCallback) context;
        } else {
            throw new IllegalArgumentException("Context must be instance of BackStackCallback");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that the show methods skip navigation once the fragment is detached.
        backStackCallback = null;
        super.onDetach();
    }

    protected void findViews(View view) {
        mEmptyResultView = findView(view, R.id.empty_result);
        progressView = findView(view, R.id.progress_bar);
        // Null when the layout has no filter view, which is why every filter access checks it
        // first.
        mFilterView = findView(view, R.id.filter);
    }

    protected void initViews(View view) {
        initListView();
        initFilterView();
    }

    private void initFilterView() {
        // Ignore on init if the layout has no filter view
        if (mFilterView == null) {
            return;
        }
        // Decided from the entity count at init time, which is 0 until data arrives;
        // updateFilterView recomputes it later.
        mFilterView.setVisibility(isFilterable() ? View.VISIBLE : View.GONE);
        mFilterView.setOnFilterChangedListener(this);
    }

    protected boolean isFilterable() {
        return getEntitiesNumber() >= MIN_ENTITIES_NUMBER_TO_SHOW_FILTER;
    }

    protected abstract int getLayout();

    protected void initListView() {
        // do nothing
    }

    /**
     * Anything other than a General or a User gets a short toast instead of navigation.
     */
    protected void handleItemClick(Object item) {
        if (item instanceof General) {
            showGeneralEntity((General) item);
        } else if (item instanceof User) {
            showUserEntity((User) item);
        } else {
            toastManager.showShortToast(getActivity(), "Unknown data: " + item.toString());
        }
    }

    private void showUserEntity(User item) {
        if (backStackCallback != null) {
            UserFragment.createAndStart(item, backStackCallback, getContext(), buildOpenEntityParams(), toastManager);
        }
    }

    private void showGeneralEntity(General item) {
        if (backStackCallback != null) {
            GeneralEntityFragment.createAndStart(item, backStackCallback, getContext(), buildOpenEntityParams(), toastManager);
        }
    }

    /**
     * The opened screen receives this list's requester name and its current filter state.
     */
    private OpenEntityParams buildOpenEntityParams() {
        OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
        builder.requester(getOpenEntityRequester());
        builder.filterState(getFilterState());
        return builder.build();
    }

    protected String getFilterState() {
        // Returns "true" for non-empty filter text and "false" for empty or null text while the
        // filter is shown, and "none" when there is no filter view or the count is below the
        // threshold.
        if (mFilterView != null && isFilterable()) {
            return StringUtils.isEmpty(mFilterView.getFilterValue()) ? "false" : "true";
        } else {
            return "none";
        }
    }

    /**
     * Subclasses override this to name their list in the open-entity params and analytics.
     */
    protected String getOpenEntityRequester() {
        return "unknown";
    }

    @Override
    public void onFilterChanged(String filterValue) {
        filter(filterValue);
    }

    protected abstract void filter(String filterValue);

    /**
     * Recomputes filter visibility and reapplies the current filter text, so newly set data obeys
     * it at once.
     */
    protected void updateFilterView() {
        if (mFilterView != null) {
            mFilterView.setVisibility(isFilterable() ? View.VISIBLE : View.GONE);
            filter(mFilterView.getFilterValue());
        }
    }

    protected void updateEmptyViewVisibility(int entitiesNumber) {
        // The empty view shows only when the count is 0 or less, e.g. 0 gives VISIBLE and 3 gives
        // GONE.
        mEmptyResultView.setVisibility(entitiesNumber > 0 ? View.GONE : View.VISIBLE);
    }

    protected abstract int getEntitiesNumber();
}
