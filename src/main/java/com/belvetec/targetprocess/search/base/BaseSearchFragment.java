/*
 * Base class for search screens, generic over the result item type. onCreate reads the search init
 * data from the arguments and builds the presenter through the subclass factory, passing any
 * search data saved in the instance state. onCreateView wires up the result list, search box, sort
 * view and filter view. onActivityCreated then either restores saved results or applies the
 * initial query from the arguments. The presenter drives the view through onReset, onRequestStart,
 * onRequestEnd and onDataReceived, and paging runs through LoadMoreListView. Subclasses supply the
 * presenter and adapter and may fill the sort and filter hooks.
 */
package com.belvetec.targetprocess.search.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.ortega.LoadMoreListView;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;
import com.belvetec.targetprocess.search.base.model.SearchItemData;
import com.belvetec.targetprocess.search.base.model.SearchRequestData;
import com.belvetec.targetprocess.search.filter.model.Filter;
import com.belvetec.targetprocess.search.filter.model.ProjectFilter;
import com.belvetec.targetprocess.search.filter.model.TeamFilter;
import com.belvetec.targetprocess.search.filter.ui.views.FilterItemView;
import com.belvetec.targetprocess.search.filter.ui.views.FilterView;
import com.belvetec.targetprocess.search.main.request.GetSearchConfigRequest;
import com.belvetec.targetprocess.search.sort.model.SortData;
import com.belvetec.targetprocess.search.sort.ui.SortView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class BaseSearchFragment<DATA extends SearchItemData> extends BaseFragment implements SearchContract.View<DATA> {

    private static final String ARG_SEARCH_INIT_DATA = "ARG_SEARCH_INIT_DATA";
    private static final String ARG_INITIAL_SEARCH_REQUEST_DATA = "ARG_INITIAL_SEARCH_REQUEST_DATA";

    private static final String KEY_STATE_SEARCH_RESULTS = "KEY_STATE_SEARCH_RESULTS";
    private static final String KEY_LATEST_SEARCH_DATA = "KEY_LATEST_SEARCH_DATA";

    protected SearchContract.Presenter presenter;
    protected GetSearchConfigRequest.SearchInitData searchInitData;

    private BaseAdapter<DATA> mAdapter;

    private LoadMoreListView mListView;

    private View mEmptyView;
    private View mHeaderView;

    private ProgressBar mProgressBar;

    private SearchView mSearchView;
    private SortView mSortView;
    private FilterView mFilterView;

    private BackStackCallback mCallback;

    /**
     * searchRequestData may be null, and then onActivityCreated applies no initial filters or
     * query.
     */
    public static Bundle arguments(final GetSearchConfigRequest.SearchInitData searchInitData, @Nullable final SearchRequestData searchRequestData) {
        final Bundle args = new Bundle();
        args.putSerializable(ARG_SEARCH_INIT_DATA, searchInitData);
        args.putSerializable(ARG_INITIAL_SEARCH_REQUEST_DATA, searchRequestData);
        return args;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWithArguments(getArguments());
        SearchRequestData initialData = null;
        // On first creation initialData stays null. After recreation it is the presenter's last
        // search data, as saved in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LATEST_SEARCH_DATA)) {
            initialData = (SearchRequestData) savedInstanceState.getSerializable(KEY_LATEST_SEARCH_DATA);
        }
        setPresenter(createPresenter(initialData));
    }

    private void initWithArguments(final Bundle args) {
        // Without arguments, searchInitData stays null.
        if (args == null) {
            return;
        }
        searchInitData = (GetSearchConfigRequest.SearchInitData) args.getSerializable(ARG_SEARCH_INIT_DATA);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        findViews(rootView);
        initListView();
        initSearchView();
        initSortView(mSortView);
        initFilterView();

        return rootView;
    }

    private void findViews(final View rootView) {
        mListView = (LoadMoreListView) findView(rootView, R.id.list_view);
        mEmptyView = findView(rootView, android.R.id.empty);
        mProgressBar = (ProgressBar) findView(rootView, R.id.search_progress_bar);
        mSearchView = (SearchView) findView(rootView, R.id.search_view);
        mSortView = (SortView) findView(rootView, R.id.sort_view);
        mFilterView = (FilterView) findView(rootView, R.id.filter_view);
        // The header is inflated with no parent; initListView attaches it to the list.
        mHeaderView = View.inflate(getContext(), R.layout.view_search_v2_header, null);
    }

    private void initListView() {
        mAdapter = createSearchAdapter();
        // The header takes list position 0, which is why the click handler shifts positions by
        // getHeaderViewsCount.
        mListView.addHeaderView(mHeaderView);
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset for the next page is the number of items already loaded. For example,
                // with 20 items shown the next request starts at 20.
                presenter.onLoadMoreRequest(mAdapter.getCount());
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header, a click at list position 3 maps to adapter item 2. A click on
                // the header maps to -1 and is ignored.
                position -= mListView.getHeaderViewsCount();
                if (position >= 0 && position < mAdapter.getCount()) {
                    presenter.onItemClick((SearchItemData) mAdapter.getItem(position));
                }
            }
        });
        // onReset uses the adapter, empty view and progress bar, so it can only run after
        // findViews and createSearchAdapter.
        onReset();
    }

    private void initSearchView() {
        // The search field is kept expanded but starts without focus.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setIconified(false);
        mSearchView.clearFocus();

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Utils.hideSoftKeyboard(getActivity(), mSearchView);
                mSearchView.clearFocus();
                // A search runs only on submit, using the whole query text.
                presenter.onSearchDataChanged(mSearchView.getQuery().toString());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text resets the list without sending a request. Typing non-empty
                // text returns false and starts no search.
                if (TextUtils.isEmpty(newText)
                        && mAdapter != null) {
                    onReset();
                    return true;
                }
                return false;
            }
        });

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true consumes the close action while the query has text. With an empty
                // query it returns false and SearchView's default close handling runs.
                return !TextUtils.isEmpty(mSearchView.getQuery());
            }
        });

    }

    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    protected abstract BaseSearchPresenter<DATA> createPresenter(@Nullable final SearchRequestData savedSearchData);

    protected abstract BaseAdapter<DATA> createSearchAdapter();

    /**
     * Empty by default. onCreateView calls it with the inflated sort view.
     */
    protected void initSortView(final SortView sortView) {

    }

    @Override
    public SortData getCurrentSearchSort() {
        // Valid only after onCreateView has set mSortView.
        return mSortView.getCurrentSortItem();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Dialogs are shown as child dialogs with an empty tag. Other fragments go to the host
        // callback and are dropped when no callback is attached.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(getChildFragmentManager(), "");
        } else {
            if (mCallback != null) {
                mCallback.showFragment(fragment, true);
            }
        }
    }

    protected void initFilterView() {
    }

    @Override
    public void onReset() {
        mAdapter.clear();
        mEmptyView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        // Turns load-more back on so the list can ask for the first page again.
        mListView.setHasMore(true);
    }

    @Override
    public void onRequestStart() {
        // The spinner shows and filters lock only while the first page loads. When items are
        // already listed, this call changes nothing.
        if (mAdapter.isEmpty()) {
            mProgressBar.setVisibility(View.VISIBLE);
            mFilterView.setEnabled(false);
        }
    }

    @Override
    public void onRequestEnd() {
        // Both are reset on every request end, whether or not onRequestStart changed them.
        mProgressBar.setVisibility(View.GONE);
        mFilterView.setEnabled(true);
    }

    @Override
    public void onDataReceived(@Nullable List<DATA> data) {
        // A null or empty page marks the end of results. For example, an empty list after 40 items
        // calls setHasMore(false), and no more load-more requests follow.
        if (data != null && !data.isEmpty()) {
            mAdapter.addAll(data);
        } else {
            mListView.setHasMore(false);
        }
        // Load-more is always marked complete, so the list can trigger the next page. The empty
        // view shows only when nothing at all is loaded.
        mListView.onLoadMoreComplete();
        final boolean isAdapterEmpty = mAdapter.isEmpty();
        mEmptyView.setVisibility(isAdapterEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openEntity(General entity, int entityType, String requester) {
        final OpenEntityParams.OpenEntityParamsBuilder paramsBuilder = new OpenEntityParams.OpenEntityParamsBuilder();
        paramsBuilder.requester(requester);
        final OpenEntityParams params = paramsBuilder.build();
        // Requester is the only field set on the open parameters.
        GeneralEntityFragment.createAndStart(entity, mCallback, getActivity(), params, entityType, toastManager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved results take precedence; the initial query from the arguments is applied only on a
        // fresh start.
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState);
        } else {
            SearchRequestData initialSearchData = null;
            if (getArguments() != null) {
                initialSearchData = (SearchRequestData) getArguments().getSerializable(ARG_INITIAL_SEARCH_REQUEST_DATA);
            }
            if (initialSearchData != null) {
                updateFilterView(initialSearchData.getFilters());
                // Passing true submits the query, which fires onQueryTextSubmit and starts the
                // search.
                mSearchView.setQuery(initialSearchData.getQuery(), true);
            }
        }
    }

    private void restoreInstanceState(@NonNull Bundle savedInstanceState) {
        // The saved results are fed back through onDataReceived. An empty saved list therefore
        // turns load-more off and shows the empty view.
        final ArrayList<DATA> searchResults = (ArrayList<DATA>) savedInstanceState.getSerializable(KEY_STATE_SEARCH_RESULTS);
        if (searchResults != null) {
            mAdapter.clear();
            onDataReceived(searchResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The adapter is null if the view was never created.
        if (mAdapter != null) {
            outState.putSerializable(KEY_STATE_SEARCH_RESULTS, mAdapter.getAllItems());
        }
        // The saved search data is handed back to createPresenter in onCreate.
        SearchRequestData searchData = presenter.getLatestSearchData();
        if (searchData != null) {
            outState.putSerializable(KEY_LATEST_SEARCH_DATA, searchData);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement BackStackCallback. Otherwise the error is only logged and
        // mCallback stays null, so showFragment drops non-dialog fragments and openEntity receives
        // a null callback.
        if (context instanceof BackStackCallback) {
            mCallback = (BackStackCallback) context;
        } else {
            Timber.e("Context must be instance of BackStackCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the callback means the detached activity is no longer referenced.
        mCallback = null;
    }

    protected void addFilterItemView(FilterItemView filterItemView) {
        mFilterView.addFilter(filterItemView);
    }

    /**
     * Empty by default. onActivityCreated calls it with the filters from the initial search data.
     */
    protected void updateFilterView(List<Filter> filters) {

    }

    @Override
    public ArrayList<Filter> getCurrentSearchFilters() {
        // A project filter and a team filter built from searchInitData are appended on every call,
        // so searchInitData must be set.
        ArrayList<Filter> filters = mFilterView.getFilters();
        ProjectFilter projectFilter = new ProjectFilter();
        projectFilter.setProjects(searchInitData.availableProjects);
        filters.add(projectFilter);

        TeamFilter teamFilter = new TeamFilter();
        teamFilter.setTeams(searchInitData.availableTeams, true);
        filters.add(teamFilter);
        return filters;
    }

    @Override
    public String getCurrentSearchQuery() {
        return mSearchView.getQuery().toString();
    }


}
