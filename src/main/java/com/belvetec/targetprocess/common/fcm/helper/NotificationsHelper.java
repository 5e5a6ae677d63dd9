/*
 * Public entry point that picks one tray strategy by platform version when it is constructed and
 * forwards every send or refresh to it. O and above gets channels, M up to O gets grouping, and
 * older versions get plain notifications.
 */
package com.belvetec.targetprocess.common.fcm.helper;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.belvetec.targetprocess.common.fcm.model.PushNotification;

public class NotificationsHelper {

	/**
	 * Extra key under which a tapped notification passes its entity id to the main activity.
	 */
	public static final String ARGUMENT_ENTITY_ID = "ARGUMENT_ENTITY_ID";

	private Context mContext;
	private NotificationHelperImpl mNotificationHelperImpl;

	public NotificationsHelper(Context context) {
		mContext = context;
		mNotificationHelperImpl = createNotificationHelperImpl();
	}

	private NotificationHelperImpl createNotificationHelperImpl() {
		NotificationHelperImpl notificationHelperImpl;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationHelperImpl = new OreoNotificationHelperImpl(mContext);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			notificationHelperImpl = new GroupedNotificationHelperImpl(mContext);
		} else {
			notificationHelperImpl = new DefaultNotificationHelperImpl(mContext);
		}
		return notificationHelperImpl;
	}

	public void sendNotification(@NonNull PushNotification pushNotification) {
		mNotificationHelperImpl.updateNotificationTray(pushNotification);
	}

	/**
	 * Passing null makes the strategy rebuild the summary from the tray without posting a new
	 * message.
	 */
	public void updateNotificationTray() {
		mNotificationHelperImpl.updateNotificationTray(null);
	}
}
