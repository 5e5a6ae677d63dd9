/*
 * Filter chip for choosing one entity type from the list passed to setEntityTypes. The edit dialog
 * offers that list, and a filter counts as valid only when its id belongs to a listed type.
 */
package com.belvetec.targetprocess.search.filter.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.EntityType;
import com.belvetec.targetprocess.search.filter.model.EntityTypeFilter;
import com.belvetec.targetprocess.search.filter.ui.selectors.EntityTypeFilterSelectDialogFragment;

import java.util.ArrayList;

public class EntityTypeFilterItemView extends FilterItemView<EntityTypeFilter> {

    private ArrayList<EntityType> mEntityTypes;


    public EntityTypeFilterItemView(Context context) {
        super(context);
    }

    public EntityTypeFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected EntityTypeFilter createFilter() {
        return new EntityTypeFilter();
    }

    /**
     * Stores a copy, so later changes to the caller's list do not alter the choices.
     */
    public void setEntityTypes(ArrayList<EntityType> entityTypes) {
        mEntityTypes = new ArrayList<>(entityTypes);
    }

    @Override
    public EntityTypeFilterSelectDialogFragment getEditFragment() {
        return EntityTypeFilterSelectDialogFragment.newInstance(getFilter(), mEntityTypes);
    }

    /**
     * A set filter is matched by id against the stored types. For example, value 7 with types 3
     * and 7 is valid, while value 5 is not. The loop reads mEntityTypes, so the list has to be set
     * before a set filter is checked.
     */
    @Override
    protected boolean isFilterValid(EntityTypeFilter filter) {
        if (!filter.isSet()) {
            return false;
        }
        // A null value becomes -1, so it only matches a type whose id is -1.
        int entityId = filter.getValue() != null ? filter.getValue() : -1;
        for (EntityType type : mEntityTypes) {
            if (type.id == entityId) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onClearFilterButtonClick() {
        super.onClearFilterButtonClick();
        if (callback != null) {
            callback.onAnalyticsEvent(new Analytics.EventModel("Action: search clear entity type filter", null));
        }
    }

}
