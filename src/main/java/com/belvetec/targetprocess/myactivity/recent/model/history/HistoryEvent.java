/*
 * Contract for one kind of change in an entity's history. It holds the event type, the server
 * field name and the entity types it applies to. Subclasses build the filter and select fragments
 * for that field, decide whether a HistoryItem matches, and turn a matching item into display text
 * and a RecentUpdateItemData.
 */
package com.belvetec.targetprocess.myactivity.recent.model.history;

import com.belvetec.targetprocess.myactivity.recent.model.RecentUpdateItemData;

import java.util.Arrays;
import java.util.List;

public abstract class HistoryEvent {

    protected final String eventType;
    protected final String field;
    private final List<String> mEntityTypes;

    protected HistoryEvent(String eventType, String field, String... entityTypes) {
        this.eventType = eventType;
        this.field = field;
        // Arrays.asList gives a fixed-size list backed by the passed array, which for the
        // subclasses shown is EntityTypes.ASSIGNABLE_TYPES_ARRAY itself; add or remove on it
        // throws.
        mEntityTypes = Arrays.asList(entityTypes);
    }

    public String getEventType() {
        return eventType;
    }

    public List<String> getEntityTypes() {
        return mEntityTypes;
    }

    public abstract String getFilterParam();

    public abstract String getSelectParam();

    public abstract String formatEventInfo(HistoryItem item);

    public abstract boolean isAccepted(HistoryItem item);

    public abstract RecentUpdateItemData generateUpdateItem(HistoryItem item, long userId);
}
