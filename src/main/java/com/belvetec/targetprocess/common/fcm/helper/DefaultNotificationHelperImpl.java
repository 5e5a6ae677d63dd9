/*
 * Posts one push message as a single tray notification and is the base that the grouped and
 * channel-aware variants extend. updateNotificationTray passes a non-null message to
 * sendSingleNotification. That method builds the notification through the overridable hooks
 * createNotificationBuilder and applyConfigToSingleNotificationBuilder, then posts it under the
 * message's notification id. The system notification manager is looked up once and cached for
 * subclasses.
 */
package com.belvetec.targetprocess.common.fcm.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.fcm.model.PushNotification;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;

class DefaultNotificationHelperImpl implements NotificationHelperImpl {

	protected Context context;
	/**
	 * Stays null until getNotificationManagerService first runs.
	 */
	@Nullable
	private NotificationManager mNotificationManager;

	DefaultNotificationHelperImpl(Context context) {
		this.context = context;
	}

	/**
	 * Null means there is nothing new to post; this variant has no summary to rebuild, so the call
	 * does nothing.
	 */
	@Override
	public void updateNotificationTray(@Nullable PushNotification pushNotification) {
		if (pushNotification != null) {
			sendSingleNotification(pushNotification);
		}
	}

	/**
	 * Posting with an id already on screen replaces that notification instead of adding a second
	 * one.
	 */
	protected final void sendSingleNotification(@NonNull PushNotification pushNotification) {
		getNotificationManagerService().notify(pushNotification.getNotificationId(), createSingleNotification(pushNotification));
	}

	@NonNull
	private Notification createSingleNotification(@NonNull PushNotification pushNotification) {
		return applyConfigToSingleNotificationBuilder(createNotificationBuilder(pushNotification.getNotificationType()), pushNotification).build();
	}

	/**
	 * The type is ignored here; the Oreo variant overrides this to choose a channel from it.
	 */
	@NonNull
	protected NotificationCompat.Builder createNotificationBuilder(int notificationType) {
		return new NotificationCompat.Builder(context);
	}

	/**
	 * Mutates and returns the same builder, so overrides can call super and then add group or
	 * channel settings. The alert is used as both collapsed and expanded text, and auto-cancel
	 * removes the notification once it is tapped.
	 */
	protected NotificationCompat.Builder applyConfigToSingleNotificationBuilder(@NonNull NotificationCompat.Builder builder, @NonNull PushNotification pushNotification) {
		builder.setStyle(getSingleNotificationStyle(pushNotification));
		builder.setSmallIcon(R.drawable.ic_notification);
		builder.setContentTitle(context.getString(R.string.app_name));
		builder.setContentText(pushNotification.getAlert());
		builder.setAutoCancel(true);
		builder.setSound(getNotificationSound());
		builder.setContentIntent(getSingleNotificationOnClickIntent(pushNotification));
		return builder;
	}

	private PendingIntent getSingleNotificationOnClickIntent(@NonNull PushNotification pushNotification) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(NotificationsHelper.ARGUMENT_ENTITY_ID, pushNotification.getEntityId());
		intent.putExtra("KEY_EXTRA_REQUESTER", "push");
		intent.putExtra("KEY_EXTRA_NOTIFICATION_TYPE", pushNotification.getNotificationType());
		// The notification id is the request code, so each notification keeps its own
		// PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when that id is posted again, so
		// a tap opens the newest entity.
		return PendingIntent.getActivity(context, pushNotification.getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private NotificationCompat.Style getSingleNotificationStyle(@NonNull PushNotification pushNotification) {
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(pushNotification.getAlert());
		return style;
	}

	private Uri getNotificationSound() {
		return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	}

	/**
	 * Final, so every subclass shares this one cached manager.
	 */
	@NonNull
	protected final NotificationManager getNotificationManagerService() {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return mNotificationManager;
	}
}
