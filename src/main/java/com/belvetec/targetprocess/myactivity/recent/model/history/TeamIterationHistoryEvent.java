/*
 * Describes a team iteration change on assignable entities for the recent-updates feed. An item
 * counts when isChangedTeamIteration is set, and the old and new team iteration names are the
 * before and after values.
 */
package com.belvetec.targetprocess.myactivity.recent.model.history;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.main.EntityTypes;

public class TeamIterationHistoryEvent extends DetailedHistoryEvent {
    public final static String EVENT_TYPE = "TEAM_ITERATION_EVENT";

    public TeamIterationHistoryEvent() {
        super(EVENT_TYPE, "TeamIteration", EntityTypes.ASSIGNABLE_TYPES_ARRAY);
    }

    @Override
    protected String getFieldName() {
        // Localized label for the team iteration field.
        return App.getAppResources().getString(R.string.recent_update_field_team_iteration);
    }

    @Override
    public boolean isAccepted(HistoryItem item) {
        return item.isChangedTeamIteration;
    }

    @Nullable
    @Override
    public String getOldValue(HistoryItem item) {
        // A missing team iteration gives an empty string instead of null. Items whose old and new
        // values are both empty are skipped by the caller.
        return item.oldTeamIteration != null ? item.oldTeamIteration.name : "";
    }

    @Nullable
    @Override
    public String getNewValue(HistoryItem item) {
        return item.newTeamIteration != null ? item.newTeamIteration.name : "";
    }
}
