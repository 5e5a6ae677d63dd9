/*
 * Detailed history event for iteration changes on entities of the types in
 * EntityTypes.ASSIGNABLE_TYPES_ARRAY. The field "Iteration" produces select aliases newIteration
 * and oldIteration, which fill the matching HistoryItem fields. The values shown are the
 * iterations' names, and an item counts only when isChangedIteration is set.
 */
package com.belvetec.targetprocess.myactivity.recent.model.history;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.main.EntityTypes;

public class IterationHistoryEvent extends DetailedHistoryEvent {

    public static final String EVENT_TYPE = "ITERATION_EVENT";

    public IterationHistoryEvent() {
        super(EVENT_TYPE, "Iteration", EntityTypes.ASSIGNABLE_TYPES_ARRAY);
    }

    @Override
    protected String getFieldName() {
        return App.getAppResources().getString(R.string.recent_update_field_iteration);
    }

    @Override
    public boolean isAccepted(HistoryItem item) {
        return item.isChangedIteration;
    }

    @Override
    @Nullable
    public String getOldValue(HistoryItem item) {
        // A null iteration gives "", which DetailedHistoryEvent treats as absent, for example
        // producing the "set" wording when only the new iteration exists.
        return item.oldIteration != null ? item.oldIteration.name : "";
    }

    @Override
    @Nullable
    public String getNewValue(HistoryItem item) {
        return item.newIteration != null ? item.newIteration.name : "";
    }
}
