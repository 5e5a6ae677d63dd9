/*
 * History event for description edits on entities of the types in
 * EntityTypes.ASSIGNABLE_TYPES_ARRAY. It accepts any item flagged isChangedDescription, and its
 * text names only who made the change, with no old or new value.
 */
package com.belvetec.targetprocess.myactivity.recent.model.history;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.main.EntityTypes;

public class DescriptionHistoryEvent extends SimpleHistoryEvent {

    public static final String EVENT_TYPE = "DESCRIPTION_EVENT";

    public DescriptionHistoryEvent() {
        super(EVENT_TYPE, "Description", EntityTypes.ASSIGNABLE_TYPES_ARRAY);
    }

    @Override
    public String formatEventInfo(HistoryItem item) {
        // The format string receives a single argument, the modifier's display name.
        return String.format(App.getAppResources().getString(R.string.recent_update_change_description_format),
                             item.modifier.getNameForUi());
    }

    @Override
    public boolean isAccepted(HistoryItem item) {
        return item.isChangedDescription;
    }
}
