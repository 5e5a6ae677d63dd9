/*
 * Serializable value object for one row of the recent-updates list. It holds the event type, the
 * id, name and type of the entity, whether the current user owns that entity, the date, a
 * description line and an optional details text. Every field is final, set once in a constructor
 * and read through getters.
 */
package com.belvetec.targetprocess.myactivity.recent.model;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class RecentUpdateItemData implements Serializable {

    private final String mEventType;
    private final int mEntityId;
    private final String mEntityName;
    private final String mEntityType;
    /**
     * Set by the caller; DetailedHistoryEvent passes true when the user id equals the item's owner
     * id.
     */
    private final boolean mIsOwnedEntity;
    private final String mDate;
    private final String mEventDescription;
    private final String mEventDetails;

    /**
     * Delegates with an empty details string, so hasEventDetails returns false for items built
     * this way.
     */
    public RecentUpdateItemData(String eventType, int entityId, String entityName, String entityType,
                                boolean isOwnedEntity, String date, String eventDescription) {
        this(eventType, entityId, entityName, entityType, isOwnedEntity, date, eventDescription, "");
    }

    public RecentUpdateItemData(String eventType, int entityId, String entityName, String entityType,
                                boolean isOwnedEntity, String date, String eventDescription, String eventDetails) {
        mEventType = eventType;
        mEntityId = entityId;
        mEntityName = entityName;
        mEntityType = entityType;
        mIsOwnedEntity = isOwnedEntity;
        mDate = date;
        mEventDescription = eventDescription;
        mEventDetails = eventDetails;
    }

    public String getEventType() {
        return mEventType;
    }

    public int getEntityId() {
        return mEntityId;
    }

    public String getEntityName() {
        return mEntityName;
    }

    public String getEntityType() {
        return mEntityType;
    }

    public boolean isOwnedEntity() {
        return mIsOwnedEntity;
    }

    public String getDate() {
        return mDate;
    }

    public String getEventDescription() {
        return mEventDescription;
    }

    public String getEventDetails() {
        return mEventDetails;
    }

    /**
     * Both null and an empty string count as no details, so callers can test this instead of
     * checking the string themselves.
     */
    public boolean hasEventDetails() {
        return StringUtils.isNotEmpty(mEventDetails);
    }
}
