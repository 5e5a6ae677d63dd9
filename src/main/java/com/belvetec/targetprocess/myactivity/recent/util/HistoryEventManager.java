/*
 * Keeps registered history events and turns those that apply to an entity type into query
 * parameter lists. Both build methods walk the same insertion-ordered set with the same test, so
 * for one entity type they pick the same events in the same order.
 */
package com.belvetec.targetprocess.myactivity.recent.util;

import com.belvetec.targetprocess.myactivity.recent.model.history.HistoryEvent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HistoryEventManager {

    private final Set<HistoryEvent> mEvents = new LinkedHashSet<>();

    public void register(HistoryEvent event) {
        // Registering an event already present by equals leaves the set and its order unchanged.
        mEvents.add(event);
    }

    public Set<HistoryEvent> getEvents() {
        return mEvents;
    }

    public List<String> buildFilterParams(String entityType) {
        List<String> filterParams = new ArrayList<>();
        for (HistoryEvent event : mEvents) {
            if (event.getEntityTypes().contains(entityType)) {
                filterParams.add(event.getFilterParam());
            }
        }
        return filterParams;
    }

    public List<String> buildSelectParams(String entityType) {
        List<String> selectParams = new ArrayList<>();
        for (HistoryEvent event : mEvents) {
            if (event.getEntityTypes().contains(entityType)) {
                selectParams.add(event.getSelectParam());
            }
        }
        return selectParams;
    }
}
