/*
 * Describes a severity change for the recent-updates feed, limited to the "Bug" entity type. An
 * item counts when isChangedSeverity is set, and the old and new severity names are its before and
 * after values.
 */
package com.belvetec.targetprocess.myactivity.recent.model.history;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

public class SeverityHistoryEvent extends DetailedHistoryEvent {
    public final static String EVENT_TYPE = "SEVERITY_EVENT";

    public SeverityHistoryEvent() {
        super(EVENT_TYPE, "Severity", "Bug");
    }

    @Override
    protected String getFieldName() {
        return App.getAppResources().getString(R.string.recent_update_field_severity);
    }

    @Override
    public boolean isAccepted(HistoryItem item) {
        return item.isChangedSeverity;
    }

    @Nullable
    @Override
    public String getOldValue(HistoryItem item) {
        // An absent severity maps to an empty string, so callers can test both sides with isEmpty.
        return item.oldSeverity != null ? item.oldSeverity.name : "";
    }

    @Nullable
    @Override
    public String getNewValue(HistoryItem item) {
        return item.newSeverity != null ? item.newSeverity.name : "";
    }
}
