/*
 * Builds the second search screen on top of the shared search fragment base. A static factory
 * packs its start arguments, and the overrides supply a list adapter, a SearchV2Presenter, a sort
 * view with two choices and three filter views. The presenter is registered as a listener on the
 * sort view and on each filter view, so user choices flow to it. Filters coming back are pushed
 * into the matching views through updateFilterView. initFilterView must run before
 * updateFilterView, because updateFilterView uses the view fields that initFilterView sets.
 */
package com.belvetec.targetprocess.search.v2;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;
import com.belvetec.targetprocess.search.base.BaseSearchFragment;
import com.belvetec.targetprocess.search.base.BaseSearchPresenter;
import com.belvetec.targetprocess.search.base.SearchRenderer;
import com.belvetec.targetprocess.search.base.model.SearchRequestData;
import com.belvetec.targetprocess.search.filter.model.CreateDateFilter;
import com.belvetec.targetprocess.search.filter.model.EntityStateFilter;
import com.belvetec.targetprocess.search.filter.model.EntityTypeFilter;
import com.belvetec.targetprocess.search.filter.model.Filter;
import com.belvetec.targetprocess.search.filter.ui.views.CreateDateFilterItemView;
import com.belvetec.targetprocess.search.filter.ui.views.EntityStateFilterItemView;
import com.belvetec.targetprocess.search.filter.ui.views.EntityTypeFilterItemView;
import com.belvetec.targetprocess.search.main.request.GetSearchConfigRequest;
import com.belvetec.targetprocess.search.sort.model.Sort;
import com.belvetec.targetprocess.search.sort.model.SortData;
import com.belvetec.targetprocess.search.sort.model.SortOrder;
import com.belvetec.targetprocess.search.sort.ui.SortView;
import com.belvetec.targetprocess.search.v2.model.ProcessedSearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchV2Fragment extends BaseSearchFragment<ProcessedSearchItem> {

    /**
     * Set once in initFilterView and read in updateFilterView; each stays null until then.
     */
    private EntityStateFilterItemView mEntityStateFilterItemView;
    private EntityTypeFilterItemView mEntityTypeFilterItemView;
    private CreateDateFilterItemView mCreateDateFilterItemView;

    /**
     * The arguments are built by the base class helper; initSearchRequestData may be null.
     */
    public static SearchV2Fragment newInstance(GetSearchConfigRequest.SearchInitData searchInitData,
                                               @Nullable SearchRequestData initSearchRequestData) {
        SearchV2Fragment fragment = new SearchV2Fragment();
        fragment.setArguments(BaseSearchFragment.arguments(searchInitData, initSearchRequestData));
        return fragment;
    }

    @Override
    protected BaseAdapter<ProcessedSearchItem> createSearchAdapter() {
        // The adapter starts with an empty list, and each row is drawn by a SearchRenderer.
        return new BaseAdapter<ProcessedSearchItem>(getContext(), new ArrayList<>()) {
            @Override
            protected Renderer<ProcessedSearchItem> createRenderer() {
                return new SearchRenderer<>(getContext());
            }
        };
    }

    @Override
    protected BaseSearchPresenter<ProcessedSearchItem> createPresenter(@Nullable SearchRequestData initSearchRequestData) {
        // The presenter receives this fragment as its view, together with the base class request
        // manager and analytics.
        return new SearchV2Presenter(getContext(), this, requestManager, analytics, initSearchRequestData);
    }

    @Override
    protected void logOpenEvent() {
        analytics.logEvent("Open: search v2");
    }

    @Override
    protected void initSortView(SortView sortView) {
        // Two sort options, relevance and create date, both descending; their titles come from
        // string resources.
        sortView.init(
            new SortData(getContext().getString(R.string.search_sort_title_relevance), Sort.RELEVANCE, SortOrder.DESC),
            new SortData(getContext().getString(R.string.search_sort_title_create_date), Sort.CREATE_DATE, SortOrder.DESC)
        );
        sortView.setOnSortChangedListener(presenter);
    }

    @Override
    protected void initFilterView() {
        mEntityStateFilterItemView = new EntityStateFilterItemView(getContext());
        mEntityStateFilterItemView.setCallback(presenter);
        mEntityStateFilterItemView.addFilterChangedCallback(presenter);
        // The merged states are copied into a new list before being handed to the view.
        mEntityStateFilterItemView.setStates(new ArrayList<>(searchInitData.mergedEntityStates));

        mEntityTypeFilterItemView = new EntityTypeFilterItemView(getContext());
        mEntityTypeFilterItemView.setCallback(presenter);
        // The state filter view listens to type changes, so picking an entity type also reaches
        // the state filter; it is registered before the presenter.
        mEntityTypeFilterItemView.addFilterChangedCallback(mEntityStateFilterItemView);
        mEntityTypeFilterItemView.addFilterChangedCallback(presenter);
        mEntityTypeFilterItemView.setEntityTypes(searchInitData.entityTypes);

        mCreateDateFilterItemView = new CreateDateFilterItemView(getContext());
        mCreateDateFilterItemView.setCallback(presenter);
        mCreateDateFilterItemView.addFilterChangedCallback(presenter);

        // Filter views are added in type, state, create-date order.
        addFilterItemView(mEntityTypeFilterItemView);
        addFilterItemView(mEntityStateFilterItemView);
        addFilterItemView(mCreateDateFilterItemView);
    }

    @Override
    protected void updateFilterView(List<Filter> filters) {
        // Each filter is routed by its runtime class to its view, and filters of any other class
        // are ignored. Every matching filter is passed on, so a list with two type filters calls
        // onValueSelected twice.
        for (Filter filter : filters) {
            if (filter instanceof EntityTypeFilter) {
                mEntityTypeFilterItemView.onValueSelected((EntityTypeFilter) filter);
            } else if (filter instanceof EntityStateFilter) {
                mEntityStateFilterItemView.onValueSelected((EntityStateFilter) filter);
            } else if (filter instanceof CreateDateFilter) {
                mCreateDateFilterItemView.onValueSelected((CreateDateFilter) filter);
            }
        }
    }
}
