/*
 * On any broadcast it receives, builds a NotificationsHelper for the incoming context and asks it
 * to update the notification tray; the intent's contents are not read.
 */
package com.belvetec.targetprocess.common.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvetec.targetprocess.common.fcm.helper.NotificationsHelper;

public class DismissNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new NotificationsHelper(context).updateNotificationTray();
    }
    
}
