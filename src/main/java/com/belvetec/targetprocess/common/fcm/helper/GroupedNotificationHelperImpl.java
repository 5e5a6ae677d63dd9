/*
 * Adds Android notification grouping to single notifications. Each message is posted as a child of
 * one group, and a summary listing the alerts of the children in the tray is posted next to it.
 * Each update reads the active tray before posting the new child, merges the children's alerts
 * with the new one, and replaces the summary under a fixed id. Dismissing a child sends a
 * broadcast to DismissNotificationReceiver.
 */
package com.belvetec.targetprocess.common.fcm.helper;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.fcm.DismissNotificationReceiver;
import com.belvetec.targetprocess.common.fcm.model.PushNotification;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@TargetApi(Build.VERSION_CODES.M)
class GroupedNotificationHelperImpl extends DefaultNotificationHelperImpl {

	/**
	 * Key shared by children and summary; the tray scan matches it without regard to case.
	 */
	private static final String KEY_GROUP = "GROUP";

	/**
	 * Fixed summary id: posting under it again replaces the old summary, and the scan skips it so
	 * the summary's own text never becomes an alert line.
	 */
	private static final int ID_GROUP = 123456;

	GroupedNotificationHelperImpl(Context context) {
		super(context);
	}

	@Override
	public void updateNotificationTray(@Nullable PushNotification pushNotification) {
		// The new alert goes first, so it heads the inbox lines ahead of the alerts already in the
		// tray.
		List<CharSequence> alertList = new ArrayList<>();
		if (pushNotification != null) {
			alertList.add(pushNotification.getAlert());
		}

		boolean shouldSendGroupNotification = false;
		StatusBarNotification[] activeNotifications = getSafeActiveNotifications(getNotificationManagerService());
		for (StatusBarNotification statusBarNotification : activeNotifications) {
			// Only other grouped children count. If none are shown, a new message stays alone with
			// no summary. Example: two children shown plus a new message gives three alerts and a
			// summary for three.
			if (KEY_GROUP.equalsIgnoreCase(statusBarNotification.getNotification().getGroup()) && ID_GROUP != statusBarNotification.getId()) {
				CharSequence notificationAlert = statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
				alertList.add(notificationAlert);
				shouldSendGroupNotification = true;
			}
		}

		// Posted after the scan, so the new child is not read back from the tray and counted
		// twice.
		if (pushNotification != null) {
			sendSingleNotification(pushNotification);
		}
		// With a null message and one child still shown, the summary is posted again listing only
		// that alert.
		if (shouldSendGroupNotification) {
			sendGroupNotification(alertList);
		}
	}

	@NonNull
	@Override
	protected NotificationCompat.Builder applyConfigToSingleNotificationBuilder(@NonNull NotificationCompat.Builder builder, @NonNull PushNotification pushNotification) {
		// Base settings first, then group membership; false marks this notification as a child and
		// not the summary.
		super.applyConfigToSingleNotificationBuilder(builder, pushNotification);
		builder.setGroup(KEY_GROUP);
		builder.setGroupSummary(false);
		builder.setDeleteIntent(getSingleNotificationOnDismissIntent(pushNotification));
		return builder;
	}

	private PendingIntent getSingleNotificationOnDismissIntent(@NonNull PushNotification pushNotification) {
		Intent intent = new Intent(context, DismissNotificationReceiver.class);
		// The notification id is the request code, so each child gets its own delete
		// PendingIntent.
		return PendingIntent.getBroadcast(context, pushNotification.getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private void sendGroupNotification(@NonNull List<CharSequence> alertList) {
		getNotificationManagerService().notify(ID_GROUP, createGroupNotification(alertList));
	}

	@NonNull
	private Notification createGroupNotification(@NonNull List<CharSequence> alertList) {
		// This count drives the collapsed text here and the inbox summary text, each through the
		// plural resource.
		int numberOfNewNotifications = alertList.size();

		// -1 is not a message type; the Oreo builder hook sends it to its default channel branch.
		NotificationCompat.Builder builder = createNotificationBuilder(-1);
		builder.setStyle(getGroupNotificationStyle(alertList));
		builder.setSmallIcon(R.drawable.ic_notification);
		builder.setContentTitle(context.getString(R.string.app_name));
		builder.setContentText(context.getResources().getQuantityString(R.plurals.notification_number_of_new_notifications, numberOfNewNotifications, numberOfNewNotifications));
		builder.setAutoCancel(true);
		builder.setGroup(KEY_GROUP);
		builder.setGroupSummary(true);
		builder.setContentIntent(getGroupNotificationOnClickIntent());
		return builder.build();
	}

	private PendingIntent getGroupNotificationOnClickIntent() {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("KEY_EXTRA_REQUESTER", "push");
		// Type -1 marks a tap on the summary, not on one message, and no entity id is attached.
		intent.putExtra("KEY_EXTRA_NOTIFICATION_TYPE", -1);
		// ID_GROUP as request code keeps this PendingIntent separate from the children's, whose
		// request codes are their notification ids.
		return PendingIntent.getActivity(context, ID_GROUP, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private NotificationCompat.Style getGroupNotificationStyle(List<CharSequence> alertList) {
		NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();

		for (CharSequence alert : alertList) {
			style.addLine(alert);
		}

		int numberOfNewNotifications = alertList.size();
		String summaryText = context.getResources().getQuantityString(R.plurals.notification_number_of_new_notifications, numberOfNewNotifications, numberOfNewNotifications);

		style.setSummaryText(summaryText);
		return style;
	}

	/**
	 * If reading the tray fails, the error is logged and an empty tray is assumed. No summary is
	 * then posted, and only the new message, if there is one, appears.
	 */
	private StatusBarNotification[] getSafeActiveNotifications(NotificationManager notificationManager) {
		StatusBarNotification[] activeNotifications;
		try {
			activeNotifications = notificationManager.getActiveNotifications();
		} catch (Exception exception) {
			Timber.e(exception);
			activeNotifications = new StatusBarNotification[0];
		}
		return activeNotifications;
	}
}
