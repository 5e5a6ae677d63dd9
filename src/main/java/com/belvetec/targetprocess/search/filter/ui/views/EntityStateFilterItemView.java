/*
 * Filter chip for entity states whose choices depend on the entity type filter. It keeps the full
 * state list and a narrowed list of states that may be picked. When registered as a
 * FilterChangedCallback, it narrows that list whenever an EntityTypeFilter changes and rewrites
 * its own selection to match. Validation and the edit dialog both use the narrowed list, so a
 * selection that validation rejects is replaced by an empty filter.
 */
package com.belvetec.targetprocess.search.filter.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.util.ImmutableList;
import com.belvetec.targetprocess.search.filter.model.EntityStateFilter;
import com.belvetec.targetprocess.search.filter.model.EntityTypeFilter;
import com.belvetec.targetprocess.search.filter.model.Filter;
import com.belvetec.targetprocess.search.filter.model.MergedEntityState;
import com.belvetec.targetprocess.search.filter.ui.selectors.EntityStateFilterSelectDialogFragment;
import com.belvetec.targetprocess.search.filter.util.EntityStateFilterUtils;

import java.util.ArrayList;

public class EntityStateFilterItemView extends FilterItemView<EntityStateFilter> implements FilterItemView.FilterChangedCallback {

    private ImmutableList<MergedEntityState> mAllStates = new ImmutableList<>();
    private ArrayList<MergedEntityState> mStatesAvailableForSelection = new ArrayList<>();

    public EntityStateFilterItemView(Context context) {
        super(context);
    }

    public EntityStateFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected EntityStateFilter createFilter() {
        return new EntityStateFilter();
    }

    /**
     * Copies the given states and resets the selectable list to all of them. Any earlier narrowing
     * by entity type is dropped until the next type change.
     */
    public void setStates(ArrayList<MergedEntityState> states) {
        mAllStates = new ImmutableList<>(states);
        mStatesAvailableForSelection = new ArrayList<>(mAllStates.getList());
    }

    /**
     * Recomputes the selectable states before calling setValue, because setValue validates against
     * that list. It uses setValue rather than onValueSelected, so this view's own
     * FilterChangedCallback listeners are not notified.
     */
    public void updateSelectedStates(EntityTypeFilter entityTypeFilter) {
        mStatesAvailableForSelection = EntityStateFilterUtils.getStatesAvailableForSelection(mAllStates.getList(), entityTypeFilter);
        setValue(EntityStateFilterUtils.getEntityStateFilterWithUpdatedSelectedValues(mAllStates.getList(), getFilter(), entityTypeFilter));
    }

    @Override
    public EntityStateFilterSelectDialogFragment getEditFragment() {
        return EntityStateFilterSelectDialogFragment.newInstance(getFilter(), mStatesAvailableForSelection);
    }

    @Override
    protected boolean isFilterValid(EntityStateFilter filter) {
        return EntityStateFilterUtils.isFilterValid(mStatesAvailableForSelection, filter);
    }

    @Override
    protected void onClearFilterButtonClick() {
        super.onClearFilterButtonClick();
        if (callback != null) {
            callback.onAnalyticsEvent(new Analytics.EventModel("Action: search clear entity state filter", null));
        }
    }

    /**
     * Reacts to both user changes and restored state, since isRestored is not checked. Filters of
     * other kinds are ignored.
     */
    @Override
    public void onFilterChanged(Filter filter, boolean isRestored) {
        if (filter instanceof EntityTypeFilter) {
            updateSelectedStates((EntityTypeFilter) filter);
        }
    }
}
