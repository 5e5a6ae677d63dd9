/*
 * Wires the first-version search screen into the shared search fragment base. It supplies a list
 * adapter drawn by SearchRenderer, a SearchV1Presenter bound to this fragment, and an analytics
 * open event. It hides sorting and builds a filter panel of two item views, entity type and entity
 * state, both reporting to the presenter. Changes to the type view are also forwarded to the state
 * view. updateFilterView pushes filter values back into those two views.
 */
package com.belvetec.targetprocess.search.v1;

import android.support.annotation.Nullable;
import android.view.View;

import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;
import com.belvetec.targetprocess.search.base.BaseSearchFragment;
import com.belvetec.targetprocess.search.base.BaseSearchPresenter;
import com.belvetec.targetprocess.search.base.SearchRenderer;
import com.belvetec.targetprocess.search.base.model.SearchRequestData;
import com.belvetec.targetprocess.search.filter.model.EntityStateFilter;
import com.belvetec.targetprocess.search.filter.model.EntityTypeFilter;
import com.belvetec.targetprocess.search.filter.model.Filter;
import com.belvetec.targetprocess.search.filter.ui.views.EntityStateFilterItemView;
import com.belvetec.targetprocess.search.filter.ui.views.EntityTypeFilterItemView;
import com.belvetec.targetprocess.search.main.request.GetSearchConfigRequest;
import com.belvetec.targetprocess.search.sort.ui.SortView;
import com.belvetec.targetprocess.search.v1.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchV1Fragment extends BaseSearchFragment<SearchItem> {

    private EntityTypeFilterItemView mEntityTypeFilterItemView;
    private EntityStateFilterItemView mEntityStateFilterItemView;

    /**
     * Packing the init data and the optional starting search into the fragment arguments lets
     * Android restore them when it recreates the fragment; searchData may be null.
     */
    public static SearchV1Fragment newInstance(GetSearchConfigRequest.SearchInitData searchInitData,
                                               @Nullable SearchRequestData searchData) {
        SearchV1Fragment fragment = new SearchV1Fragment();
        fragment.setArguments(BaseSearchFragment.arguments(searchInitData, searchData));
        return fragment;
    }

    @Override
    protected BaseAdapter<SearchItem> createSearchAdapter() {
        // The adapter starts empty and is filled later through the presenter's results; each row
        // is drawn by a SearchRenderer.
        return new BaseAdapter<SearchItem>(getContext(), new ArrayList<>()) {
            @Override
            protected Renderer<SearchItem> createRenderer() {
                return new SearchRenderer<>(getContext());
            }
        };
    }

    @Override
    protected BaseSearchPresenter<SearchItem> createPresenter(@Nullable SearchRequestData initialSearchData) {
        // requestManager and analytics are fields inherited from BaseSearchFragment.
        return new SearchV1Presenter(getContext(), this, requestManager, analytics, initialSearchData);
    }

    @Override
    protected void logOpenEvent() {
        analytics.logEvent("Open: search v1");
    }

    @Override
    protected void initSortView(SortView sortView) {
        // v1 offers no sorting, so the sort control is removed; GONE also frees its layout space.
        sortView.setVisibility(View.GONE);
    }

    @Override
    protected void initFilterView() {
        // The state view must be built first because the type view registers it as a change
        // listener below; otherwise a null listener would be added.
        mEntityStateFilterItemView = new EntityStateFilterItemView(getContext());
        mEntityStateFilterItemView.setCallback(presenter);
        mEntityStateFilterItemView.addFilterChangedCallback(presenter);
        // The merged states are copied into a new list, so the view never holds the init data's
        // own collection.
        mEntityStateFilterItemView.setStates(new ArrayList<>(searchInitData.mergedEntityStates));

        mEntityTypeFilterItemView = new EntityTypeFilterItemView(getContext());
        mEntityTypeFilterItemView.setCallback(presenter);
        // Type changes reach the state view as well as the presenter.
        mEntityTypeFilterItemView.addFilterChangedCallback(mEntityStateFilterItemView);
        mEntityTypeFilterItemView.addFilterChangedCallback(presenter);
        mEntityTypeFilterItemView.setEntityTypes(searchInitData.entityTypes);

        // The order of these two calls sets the order in which the views are added to the panel:
        // type first, then state.
        addFilterItemView(mEntityTypeFilterItemView);
        addFilterItemView(mEntityStateFilterItemView);
    }

    @Override
    protected void updateFilterView(List<Filter> filters) {
        // Only type and state filters have views on this screen, so any other filter type in the
        // list, such as project or team, is skipped here.
        for (Filter filter : filters) {
            if (filter instanceof EntityTypeFilter) {
                mEntityTypeFilterItemView.onValueSelected((EntityTypeFilter) filter);
            } else if (filter instanceof EntityStateFilter) {
                mEntityStateFilterItemView.onValueSelected((EntityStateFilter) filter);
            }
        }
    }

}
