/*
 * Describes a release change on an assignable entity for the recent-updates feed. A history item
 * counts only when its isChangedRelease flag is set, and the old and new release names become the
 * change's before and after values.
 */
package com.belvetec.targetprocess.myactivity.recent.model.history;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.main.EntityTypes;

public class ReleaseHistoryEvent extends DetailedHistoryEvent {
    public final static String EVENT_TYPE = "RELEASE_EVENT";

    public ReleaseHistoryEvent() {
        super(EVENT_TYPE, "Release", EntityTypes.ASSIGNABLE_TYPES_ARRAY);
    }

    @Override
    protected String getFieldName() {
        // Localized label shown for this field in the feed entry.
        return App.getAppResources().getString(R.string.recent_update_field_release);
    }

    @Override
    public boolean isAccepted(HistoryItem item) {
        return item.isChangedRelease;
    }

    @Nullable
    @Override
    public String getOldValue(HistoryItem item) {
        // A missing release gives an empty string, not null. If both sides are empty,
        // CompositeRecentUpdatesRequest logs the item and drops it.
        return item.oldRelease != null ? item.oldRelease.name : "";
    }

    @Nullable
    @Override
    public String getNewValue(HistoryItem item) {
        return item.newRelease != null ? item.newRelease.name : "";
    }
}
