/*
 * Detailed history event for workflow state changes on entities of the types in
 * EntityTypes.ASSIGNABLE_TYPES_ARRAY. The field "EntityState" produces select aliases
 * newEntityState and oldEntityState, which fill HistoryItem.newState and oldState. The old and new
 * values shown are the states' names.
 */
package com.belvetec.targetprocess.myactivity.recent.model.history;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.main.EntityTypes;

public class EntityStateHistoryEvent extends DetailedHistoryEvent {

    public static final String EVENT_TYPE = "ENTITY_STATE_EVENT";

    public EntityStateHistoryEvent() {
        super(EVENT_TYPE, "EntityState", EntityTypes.ASSIGNABLE_TYPES_ARRAY);
    }

    @Override
    protected String getFieldName() {
        return App.getAppResources().getString(R.string.recent_update_field_entity_state);
    }

    @Override
    public boolean isAccepted(HistoryItem item) {
        return item.isChangedEntityState;
    }

    @Override
    @Nullable
    public String getOldValue(HistoryItem item) {
        // A missing state becomes "", which the base class treats as absent; an item with no old
        // state therefore gets the "set" wording.
        return item.oldState != null ? item.oldState.name : "";
    }

    @Override
    @Nullable
    public String getNewValue(HistoryItem item) {
        return item.newState != null ? item.newState.name : "";
    }
}
