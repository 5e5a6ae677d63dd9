/*
 * Wraps NotificationManagerCompat to report whether the user has allowed this app's notifications
 * in system settings, using the context stored at construction.
 */
package com.belvetec.targetprocess.common.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationManagerHelper {
    private Context mContext;

    public NotificationManagerHelper(@NonNull Context context) {
        mContext = context;
    }

    public boolean areNotificationsEnabledInSystemSettings() {
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    }
}
