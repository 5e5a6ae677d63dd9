/*
 * Detailed history event for priority changes on entities of the types in
 * EntityTypes.ASSIGNABLE_TYPES_ARRAY. The field "Priority" produces select aliases newPriority and
 * oldPriority, which fill the matching HistoryItem fields. The values shown are the priorities'
 * names, and an item counts only when isChangedPriority is set.
 */
package com.belvetec.targetprocess.myactivity.recent.model.history;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.main.EntityTypes;

public class PriorityHistoryEvent extends DetailedHistoryEvent {

    public static final String EVENT_TYPE = "PRIORITY_EVENT";

    public PriorityHistoryEvent() {
        super(EVENT_TYPE, "Priority", EntityTypes.ASSIGNABLE_TYPES_ARRAY);
    }

    @Override
    protected String getFieldName() {
        return App.getAppResources().getString(R.string.recent_update_field_priority);
    }

    @Override
    public boolean isAccepted(HistoryItem item) {
        return item.isChangedPriority;
    }

    @Override
    @Nullable
    public String getOldValue(HistoryItem item) {
        // A null priority gives "", so a priority that was cleared reaches the "removed from"
        // branch of the base class.
        return item.oldPriority != null ? item.oldPriority.name : "";
    }

    @Override
    @Nullable
    public String getNewValue(HistoryItem item) {
        return item.newPriority != null ? item.newPriority.name : "";
    }
}
