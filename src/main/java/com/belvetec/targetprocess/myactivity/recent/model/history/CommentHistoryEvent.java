/*
 * History event for new comments on entities of the types in EntityTypes.ASSIGNABLE_TYPES_ARRAY,
 * tracked through the LastCommentDate field. An item counts only when the comment date actually
 * moved forward, and its text names only the person who commented.
 */
package com.belvetec.targetprocess.myactivity.recent.model.history;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.main.EntityTypes;

public class CommentHistoryEvent extends SimpleHistoryEvent {

    public static final String EVENT_TYPE = "COMMENT_EVENT";

    public CommentHistoryEvent() {
        super(EVENT_TYPE, "LastCommentDate", EntityTypes.ASSIGNABLE_TYPES_ARRAY);
    }

    @Override
    public String getSelectParam() {
        // With field "LastCommentDate" this yields "isChangedLastCommentDate, LastCommentDate as
        // newLastCommentDate, previoushistoryrecord.LastCommentDate as oldLastCommentDate", whose
        // aliases match the HistoryItem keys.
        return String.format("isChanged%1$s, %1$s as new%1$s, previoushistoryrecord.%1$s as old%1$s", field);
    }

    @Override
    public String formatEventInfo(HistoryItem item) {
        return String.format(App.getAppResources().getString(R.string.recent_update_left_comment_format),
                             item.modifier.getNameForUi());
    }

    @Override
    public boolean isAccepted(HistoryItem item) {
        // The dates are compared as strings, so ordering depends on the text form. A missing old
        // date with a present new date is accepted, and an unchanged or earlier new date is
        // rejected.
        return item.isChangedLastCommentDate
               && item.newCommentDate != null
               && (item.oldCommentDate == null || item.newCommentDate.compareTo(item.oldCommentDate) > 0);
    }
}
