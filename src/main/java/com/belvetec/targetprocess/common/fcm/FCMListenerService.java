/*
 * Receives Firebase messages and, unless Data reports push notifications as muted, wraps the
 * message's data map in a PushNotification. It then hands that to a NotificationsHelper, which is
 * created once in onCreate.
 */
package com.belvetec.targetprocess.common.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.fcm.helper.NotificationsHelper;
import com.belvetec.targetprocess.common.fcm.model.PushNotification;

public class FCMListenerService extends FirebaseMessagingService {

    private NotificationsHelper mNotificationsHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationsHelper = new NotificationsHelper(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (!Data.isPushNotificationsMuted()) { // check if notifications aren't muted
            // The helper is only assigned in onCreate; if it is not set, the message is dropped
            // rather than throwing.
            if (mNotificationsHelper != null) {
                mNotificationsHelper.sendNotification(new PushNotification(message.getData()));
            }
        }
    }
}
