/*
 * Base for history events keyed on one changed-flag field. The field name passed to the
 * constructor forms both the query filter and the selected column, and each accepted history item
 * becomes one feed entry.
 */
package com.belvetec.targetprocess.myactivity.recent.model.history;

import com.belvetec.targetprocess.myactivity.recent.model.RecentUpdateItemData;

public abstract class SimpleHistoryEvent extends HistoryEvent {

    public SimpleHistoryEvent(String eventType, String field, String... acceptableEntityTypes) {
        super(eventType, field, acceptableEntityTypes);
    }

    @Override
    public String getFilterParam() {
        // For a field of "Name" this gives "isChangedName = true".
        return String.format("isChanged%s = true", field);
    }

    @Override
    public String getSelectParam() {
        // Selects the same flag, so the returned items carry the value that acceptance checks can
        // read.
        return String.format("isChanged%s", field);
    }

    @Override
    public RecentUpdateItemData generateUpdateItem(HistoryItem historyItem, long userId) {
        // Copies id, name, type name and date from the item and marks the entry as owned when
        // ownerId equals userId. The display text comes from formatEventInfo.
        return new RecentUpdateItemData(
                eventType,
                historyItem.entityId,
                historyItem.name,
                historyItem.entityType.name,
                userId == historyItem.ownerId,
                historyItem.date,
                formatEventInfo(historyItem)
        );
    }
}
