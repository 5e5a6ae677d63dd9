/*
 * Checks the push-notification path. After sign-in the registration service sends the device token
 * to the server, and a message delivered to the listener service shows one notification that opens
 * the entity, unless pushes are muted. Messages are built by push and handed to
 * FirebaseMessagingService.deliver with the app's listener service class.
 */
package com.belvetec.targetprocess.common.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserStoryFragment;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.start.Host;

import static org.junit.Assert.assertEquals;

public class PushNotificationsTest extends AppTestCase {

	@Test
	public void signInRegistersTheDeviceToken() throws Exception {
		signIn();
		// Started services are only recorded, so each recorded registration intent is run by hand.
		for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
			if (i.getComponent().getClassName().equals(FCMRegistrationService.class.getName()))
				Robolectric.buildService(FCMRegistrationService.class, i).create().startCommand(0, 1);
		Host.waitFor("the registered token", () -> Data.getPushNotificationToken() != null);
		// The token the app saved must equal the id of the first device the server stored.
		assertEquals(Data.getPushNotificationToken(), server.store.root.getAsJsonArray("devices").get(0).getAsJsonObject().get("id").getAsString());
	}

	@Test
	public void receivedPushShowsNotificationThatOpensTheEntity() throws Exception {
		MainActivity main = signIn();
		push(main);

		List<Notification> shown = Shadows.shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("You were assigned to Login screen", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent is a pending intent. Its saved intent is started as a
		// new main activity, which must show story #75.
		MainActivity opened = (MainActivity) Host.start(Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent());
		Host.waitFor("the story", () -> opened.getFragmentManager().findFragmentById(R.id.content) instanceof UserStoryFragment
				&& Host.texts(opened).contains("#75"));
	}

	@Test
	public void mutedPushShowsNothing() throws Exception {
		MainActivity main = signIn();
		// With the mute flag set before delivery, the notification manager ends up holding no
		// notifications.
		Data.setIsPushNotificationsMuted(true);
		push(main);
		assertEquals(0, Shadows.shadowOf(main.getSystemService(NotificationManager.class)).size());
	}

	/**
	 * The data map carries the entity id, the text to show and the kind of notification; the text
	 * is checked word for word in the shown notification.
	 */
	private static void push(MainActivity main) throws Exception {
		Map<String, String> data = new HashMap<>();
		data.put("EntityId", "75");
		data.put("Alert", "You were assigned to Login screen");
		data.put("NotificationType", "Assigned");
		FirebaseMessagingService.deliver(main, FCMListenerService.class, new RemoteMessage(data));
	}
}
