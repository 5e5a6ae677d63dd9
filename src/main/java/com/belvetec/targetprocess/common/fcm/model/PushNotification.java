/*
 * Wraps the key-value data map of a received push message and derives from it the entity id, the
 * alert text and a notification type. When the type key is absent, the type is inferred from the
 * alert instead. The map is created empty on first access if none was given, so every getter reads
 * a non-null map. Each instance also carries an id fixed when it is constructed.
 */
package com.belvetec.targetprocess.common.fcm.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belvetec.targetprocess.myactivity.notifications.model.NotificationTypes;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles Push notifications.
 */
public class PushNotification {

    private static final String KEY_ENTITY_ID = "EntityId";
    private static final String KEY_ALERT = "Alert";
    private static final String KEY_NOTIFICATION_TYPE = "NotificationType";
    private static final String KEY_AUTHOR_FULL_NAME = "AuthorFullName";
    private static final String KEY_AUTHOR_USER_ID = "AuthorUserId";

    @Nullable
    private Map<String, String> mExtras;
    private int mNotificationId;

    /**
     * Constructor.
     *
     * @param extras PushNotification metadata.
     */
    public PushNotification(@Nullable Map<String, String> extras) {
        // Seconds since the epoch, truncated to int; e.g. 1 700 000 000 500 ms gives 1 700 000
        // 000, so two notifications built within the same second get the same id.
        mNotificationId = (int) (System.currentTimeMillis() / 1000);
        mExtras = extras;
    }

    /**
     * Method to retrieve key-value pairs.
     *
     * @return key-value pairs.
     */
    @NonNull
    public Map<String, String> getData() {
        // Replaces a null map with an empty one that is kept, so later calls, and writes through
        // the returned map, all go to the same instance.
        if (mExtras == null) {
            mExtras = new HashMap<>();
        }
        return mExtras;
    }

    public String getEntityId() {
        return getData().get(KEY_ENTITY_ID);
    }

    public String getAlert() {
        return getData().get(KEY_ALERT);
    }

    public int getNotificationType() {
        // Presence of the key alone decides: its value goes to the parser whatever it is, and only
        // an absent key falls back to the alert-based guess.
        if (getData().containsKey(KEY_NOTIFICATION_TYPE)) {
            return NotificationTypes.parseNotificationType(getData().get(KEY_NOTIFICATION_TYPE));
        } else {
            return getNotificationTypeLegacy();
        }
    }

    /**
     * Compatibility with notifications from old backends:
     * alerts starting with "@" are mentions (2), others are updates (0).
     */
    private int getNotificationTypeLegacy() {
        String alert = getAlert();
        // A null or empty alert yields 0; e.g. "@team please look" yields 2 and "Status changed"
        // yields 0.
        return !TextUtils.isEmpty(alert) && alert.startsWith("@")
                ? 2
                : 0;
    }

    public int getNotificationId() {
        return mNotificationId;
    }
}
