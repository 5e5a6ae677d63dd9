/*
 * Base class for history events that show the old and new value of one field. Subclasses supply
 * the field's label and how to read the old and new values from a HistoryItem. This class builds
 * the filter and select fragments from field and chooses the wording from which values are
 * present. generateUpdateItem combines the description line and a details line into a
 * RecentUpdateItemData.
 */
package com.belvetec.targetprocess.myactivity.recent.model.history;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.myactivity.recent.model.RecentUpdateItemData;

import org.apache.commons.lang3.StringUtils;

public abstract class DetailedHistoryEvent extends HistoryEvent {

    public DetailedHistoryEvent(String eventType, String field, String... entityTypes) {
        super(eventType, field, entityTypes);
    }

    @Override
    public String getFilterParam() {
        // Example: field "Priority" gives "isChangedPriority = true".
        return String.format("isChanged%s = true", field);
    }

    @Override
    public String getSelectParam() {
        // Example: field "Priority" gives "isChangedPriority, Priority as newPriority,
        // previoushistoryrecord.Priority as oldPriority". The aliases must match HistoryItem's
        // @Key names for the values to be filled.
        return String.format("isChanged%1$s, %1$s as new%1$s, previoushistoryrecord.%1$s as old%1$s", field);
    }

    @Override
    public String formatEventInfo(HistoryItem item) {
        String name = item.modifier.getNameForUi();

        // With both values present the text says the field changed; with only an old value, that
        // it was removed; with only a new value, that it was set. With neither, it falls back to
        // the "changed" wording.
        if (hasOldValue(item) && hasNewValue(item)) {
            return String.format(App.getAppResources().getString(R.string.recent_update_change_format),
                                 name, getFieldName());
        } else if (hasOldValue(item)) {
            return String.format(App.getAppResources().getString(R.string.recent_update_remove_from_format),
                                 name, getFieldName());
        } else if (hasNewValue(item)) {
            return String.format(App.getAppResources().getString(R.string.recent_update_set_format),
                                 name, getFieldName());
        } else {
            return String.format(App.getAppResources().getString(R.string.recent_update_change_format),
                                 name, getFieldName());
        }
    }

    @Override
    public RecentUpdateItemData generateUpdateItem(HistoryItem item, long userId) {
        // The item counts as owned only when the given user id equals the item's ownerId.
        return new RecentUpdateItemData(eventType,
                                        item.entityId,
                                        item.name,
                                        item.entityType.name,
                                        userId == item.ownerId,
                                        item.date,
                                        formatEventInfo(item),
                                        formatEventDetails(item));
    }

    /**
     * Mirrors the branches of formatEventInfo. The from/to and from-only formats also receive a
     * grey colour int, while the to-only format does not. With neither value the result is "", so
     * hasEventDetails later reports false.
     */
    private String formatEventDetails(HistoryItem item) {
        if (hasOldValue(item) && hasNewValue(item)) {
            return String.format(App.getAppResources().getString(R.string.recent_update_details_from_to_format),
                                 ContextCompat.getColor(App.getInstance(), R.color.grey_light),
                                 getOldValue(item),
                                 getNewValue(item));
        } else if (hasOldValue(item)) {
            return String.format(App.getAppResources().getString(R.string.recent_update_details_from_format),
                                 ContextCompat.getColor(App.getInstance(), R.color.grey_light),
                                 getOldValue(item));
        } else if (hasNewValue(item)) {
            return String.format(App.getAppResources().getString(R.string.recent_update_details_to_format),
                                 getNewValue(item));
        } else {
            return "";
        }
    }

    /**
     * Null and "" both count as absent, so subclasses that return "" for a missing object land in
     * the same branch as null.
     */
    private boolean hasOldValue(HistoryItem item) {
        return StringUtils.isNotEmpty(getOldValue(item));
    }

    private boolean hasNewValue(HistoryItem item) {
        return StringUtils.isNotEmpty(getNewValue(item));
    }

    protected abstract String getFieldName();

    @Nullable
    public abstract String getOldValue(HistoryItem item);

    @Nullable
    public abstract String getNewValue(HistoryItem item);
}
