/*
 * Adds notification channels to grouping. Four channels are registered when the helper is built,
 * and each notification is built on the channel that matches its message type. The builder hook
 * and the single-notification config both take the channel from the same type mapping, so a
 * notification keeps one channel id throughout. Registering an existing channel id again does not
 * create a duplicate channel.
 */
package com.belvetec.targetprocess.common.fcm.helper;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.fcm.model.PushNotification;

import java.util.Arrays;

import timber.log.Timber;

@TargetApi(Build.VERSION_CODES.O)
class OreoNotificationHelperImpl extends GroupedNotificationHelperImpl {

	private static final String NOTIFICATION_CHANNEL_MENTIONS = "NOTIFICATION_CHANNEL_MENTIONS";
	private static final String NOTIFICATION_CHANNEL_UNASSIGN = "NOTIFICATION_CHANNEL_UNASSIGN";
	private static final String NOTIFICATION_CHANNEL_ASSIGN = "NOTIFICATION_CHANNEL_ASSIGN";
	private static final String NOTIFICATION_CHANNEL_STATE_CHANGE = "NOTIFICATION_CHANNEL_STATE_CHANGE";

	OreoNotificationHelperImpl(Context context) {
		super(context);
		// Runs during construction, so the channels exist before any notification is posted on
		// them.
		createNotificationChannels();
	}

	private void createNotificationChannels() {
		NotificationManager notificationManagerService = getNotificationManagerService();
		// All four use default importance; their names come from string resources and show in the
		// system's channel settings.
		notificationManagerService.createNotificationChannels(Arrays.asList(
				new NotificationChannel(NOTIFICATION_CHANNEL_MENTIONS, context.getString(R.string.notification_channel_mentions), NotificationManager.IMPORTANCE_DEFAULT),
				new NotificationChannel(NOTIFICATION_CHANNEL_UNASSIGN, context.getString(R.string.notification_channel_unassign), NotificationManager.IMPORTANCE_DEFAULT),
				new NotificationChannel(NOTIFICATION_CHANNEL_ASSIGN, context.getString(R.string.notification_channel_assign), NotificationManager.IMPORTANCE_DEFAULT),
				new NotificationChannel(NOTIFICATION_CHANNEL_STATE_CHANGE, context.getString(R.string.notification_channel_state_change), NotificationManager.IMPORTANCE_DEFAULT)));
	}

	@NonNull
	@Override
	protected NotificationCompat.Builder createNotificationBuilder(int notificationType) {
		// The summary builder arrives here with -1 and so ends up on the mentions channel.
		String channelId = getChannelIdForNotificationType(notificationType);
		return new NotificationCompat.Builder(context, channelId);
	}

	@NonNull
	@Override
	protected NotificationCompat.Builder applyConfigToSingleNotificationBuilder(@NonNull NotificationCompat.Builder builder, @NonNull PushNotification pushNotification) {
		super.applyConfigToSingleNotificationBuilder(builder, pushNotification);
		// Sets again the channel that the builder was created with, taken from the message type.
		String channelId = getChannelIdForNotificationType(pushNotification.getNotificationType());
		builder.setChannelId(channelId);
		return builder;
	}

	private String getChannelIdForNotificationType(int notificationType) {
		String channelId;
		// Types 1 to 4 map to state change, mentions, assign and unassign. Any other value is
		// logged as an error and falls back to mentions.
		switch (notificationType) {
			case 1:
				channelId = NOTIFICATION_CHANNEL_STATE_CHANGE;
				break;
			case 2:
				channelId = NOTIFICATION_CHANNEL_MENTIONS;
				break;
			case 3:
				channelId = NOTIFICATION_CHANNEL_ASSIGN;
				break;
			case 4:
				channelId = NOTIFICATION_CHANNEL_UNASSIGN;
				break;
			default:
				Timber.e("Unexpected notification type for choosing notification channel, type id: " + notificationType);
				channelId = NOTIFICATION_CHANNEL_MENTIONS;
				break;
		}
		return channelId;
	}
}
