package com.belvetec.targetprocess.search.filter.util;

import com.belvetec.targetprocess.search.filter.model.EntityStateFilter;
import com.belvetec.targetprocess.search.filter.model.EntityTypeFilter;
import com.belvetec.targetprocess.search.filter.model.MergedEntityState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Entity states of the state filter narrowed to the entity type chosen in the type filter.
 */
public class EntityStateFilterUtils {

    /**
     * @return the states having the chosen entity type (all states when no type is chosen), each with the data of that type only
     */
    public static ArrayList<MergedEntityState> getStatesAvailableForSelection(List<MergedEntityState> allStates,
                                                                              EntityTypeFilter entityTypeFilter) {
        ArrayList<MergedEntityState> result = new ArrayList<>();
        for (MergedEntityState source : allStates) {
            MergedEntityState state = source.copy();
            if (entityTypeFilter.isSet()) {
                for (Iterator<MergedEntityState.EntityStateData> it = state.data.iterator(); it.hasNext(); ) {
                    if (it.next().entityTypeId != entityTypeFilter.getValue()) {
                        it.remove();
                    }
                }
            }
            if (!state.data.isEmpty()) {
                result.add(state);
            }
        }
        return result;
    }

    /**
     * @return the filter of the same state name with the values of the chosen entity type, or an empty filter
     * when that type has no such state
     */
    public static EntityStateFilter getEntityStateFilterWithUpdatedSelectedValues(List<MergedEntityState> allStates,
                                                                                  EntityStateFilter currentFilter,
                                                                                  EntityTypeFilter entityTypeFilter) {
        EntityStateFilter result = new EntityStateFilter();
        if (currentFilter.isSet()) {
            for (MergedEntityState state : getStatesAvailableForSelection(allStates, entityTypeFilter)) {
                if (state.name.equals(currentFilter.getTitle())) {
                    result.setValues(state.name, state.data);
                }
            }
        }
        return result;
    }

    public static boolean isFilterValid(List<MergedEntityState> availableStates, EntityStateFilter filter) {
        if (!filter.isSet()) {
            return false;
        }
        for (MergedEntityState state : availableStates) {
            if (state.name.equals(filter.getTitle()) && state.data.equals(filter.getValues())) {
                return true;
            }
        }
        return false;
    }
}
