/*
 * Maps the server's notification type names to the integer codes the app stores in
 * Notification.type, and picks which entity screen a tapped notification should open.
 */
package com.belvetec.targetprocess.myactivity.notifications.model;

import java.util.HashMap;

public class NotificationTypes {
    // unknown notification type, may appear while parsing raw json
    public static final int UNKNOWN = 0;

    /**
     * Negative code, kept apart from the positive codes of real server types.
     */
    public static final int GROUP = -1;

    // all actual types
    public static final int STATE_CHANGE = 1;
    public static final int MENTION = 2;
    public static final int ASSIGN = 3;
    public static final int UNASSIGN = 4;

    private static final HashMap<String, Integer> RAW_NOTIFICATIONS;
    static {
        // Double-brace initialization creates an anonymous HashMap subclass and fills it once when
        // the class loads.
        RAW_NOTIFICATIONS = new HashMap<String, Integer>() {
            {
                put("EntityStateChanged", STATE_CHANGE);
                put("MentionedInComment", MENTION);
                put("Assigned", ASSIGN);
                put("Unassigned", UNASSIGN);
            }
        };
    }

    /**
     * Any unmapped name, null included, yields UNKNOWN (0) rather than throwing; for example
     * "Assigned" gives 3.
     */
    public static int parseNotificationType(String notificationRawType) {
        if (RAW_NOTIFICATIONS.containsKey(notificationRawType)) {
            return RAW_NOTIFICATIONS.get(notificationRawType);
        } else {
            return UNKNOWN;
        }
    }

    // screen index to open the entity on; -1 means the default screen
    public static int getEntityInitialScreen(int notificationType) {
        switch (notificationType) {
            case MENTION:
                return 1;
            default:
                return -1;
        }
    }
}
