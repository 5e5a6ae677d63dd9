/*
 * Strategy contract: post a push message to the tray, or with null just refresh it.
 */
package com.belvetec.targetprocess.common.fcm.helper;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.fcm.model.PushNotification;

interface NotificationHelperImpl {

    void updateNotificationTray(@Nullable PushNotification pushNotification);
}
