/*
 * Filters results by one named entity state that may cover several state records. getIds extracts
 * their state ids, and the filter is set only when it has both a name and at least one record.
 */
package com.belvetec.targetprocess.search.filter.model;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EntityStateFilter implements Serializable, Filter {
    private List<MergedEntityState.EntityStateData> mValues = new ArrayList<>();
    private String mStateName;

    public void setValues(String stateName, List<MergedEntityState.EntityStateData> values) {
        // The caller's list is stored as given, so later changes to that list change this filter.
        mValues = values;
        mStateName = stateName;
    }

    @Override
    public String getTitle() {
        if (isSet()) {
            return mStateName;
        }
        return App.getAppResources().getString(R.string.search_filter_title_entity_state);
    }

    /**
     * Collects entityStateId from each record in order, which can include repeats; the
     * entityTypeId values are dropped.
     */
    public List<Integer> getIds() {
        List<Integer> result = new ArrayList<>();
        for (MergedEntityState.EntityStateData value : mValues) {
            result.add(value.entityStateId);
        }
        return result;
    }

    public List<MergedEntityState.EntityStateData> getValues() {
        return mValues;
    }

    @Override
    public boolean isSet() {
        // Needs both a non-empty name and a non-empty list; either one alone leaves the filter
        // unset.
        return !StringUtils.isEmpty(mStateName) && !mValues.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EntityStateFilter.class != o.getClass()) return false;

        EntityStateFilter that = (EntityStateFilter) o;

        // Lists are compared by order and content, so the same states in a different order are not
        // equal.
        if (mValues != null ? !mValues.equals(that.mValues) : that.mValues != null) return false;
        return mStateName != null ? mStateName.equals(that.mStateName) : that.mStateName == null;

    }

    @Override
    public int hashCode() {
        int result = mValues != null ? mValues.hashCode() : 0;
        result = 31 * result + (mStateName != null ? mStateName.hashCode() : 0);
        return result;
    }
}
