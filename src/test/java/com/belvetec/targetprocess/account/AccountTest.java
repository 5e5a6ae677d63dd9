/*
 * Drives the signed-in app through the Me tab and checks its account features end to end against
 * the test server's store: tracked time and owned entities, sending feedback, logging out, and
 * being sent back to login when credentials are rejected. Each test starts from the base class's
 * signIn and reaches the Me tab through openMeTab. Results are read both from the views, through
 * Host.texts and checks of the content fragment, and from server.store.root, the JSON the server
 * keeps. Host.waitFor calls let the app's background work finish before each check, so the steps
 * must keep their order.
 */
package com.belvetec.targetprocess.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.android.internal.view.menu.MenuItemImpl;
import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.account.ui.UserAccountFragment;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.fcm.FCMRegistrationService;
import com.belvetec.targetprocess.common.ui.activity.AuthorizationFailureDialogActivity;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ProjectFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserStoryFragment;
import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;
import com.belvetec.targetprocess.login.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stub.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs on a screen 1000dp high, so more of the Me tab is laid out at once; the isShown and texts
 * checks below look only at views that are on screen.
 */
@Config(qualifiers = "h1000dp")
public class AccountTest extends AppTestCase {

	@Test
	public void meTabShowsUserTrackedTimeAndOwnedEntities() {
		MainActivity main = signIn();
		// The tracking row is written to the local database before the Me tab opens, so the tab
		// finds it on its first load.
		TimeTrackingDbManager.newInstance().startTimeTracking(75, "UserStory", "Login screen");
		MainActivity me = openMeTab(main);
		Host.waitFor("the owned entities and the timer", () -> Host.texts(me).containsAll(Arrays.asList("Me", "Ann Admin",
				"ann@example.com", "Owned by me", "Mobile App")) && me.findViewById(R.id.fragment_user_account_timer).isShown());
		assertEquals("Login screen", ((TextView) me.findViewById(R.id.fragment_user_account_time_tracking_name)).getText().toString());

		// Tapping the time-tracking row replaces the content with the tracked story's fragment.
		me.findViewById(R.id.fragment_user_account_time_tracking).performClick();
		Host.waitFor("the tracked story", () -> me.getFragmentManager().findFragmentById(R.id.content) instanceof UserStoryFragment);
		// openMeTab returns as soon as the user's name is on screen, so the next wait also checks
		// that the account fragment is back in the content.
		openMeTab(me);
		Host.waitFor("the owned entities", () -> me.getFragmentManager().findFragmentById(R.id.content) instanceof UserAccountFragment
				&& Host.texts(me).contains("Mobile App"));
		ExpandableListView owned = me.findViewById(R.id.fragment_user_account_owned_entities);
		// performItemClick needs the row and its list position, so the row is taken as the parent
		// of the matching text view rather than the text view itself.
		View row = (View) find(owned, "Mobile App").getParent();
		owned.performItemClick(row, owned.getPositionForView(row), 0);
		Host.waitFor("the owned project", () -> me.getFragmentManager().findFragmentById(R.id.content) instanceof ProjectFragment);
	}

	@Test
	public void feedbackIsSent() {
		Activity feedback = feedbackWithTopRank();
		Shadows.shadowOf(feedback).clickMenuItem(R.id.menu_send_feedback);
		Host.waitFor("the thanks", () -> Host.texts(feedback).contains("Thank you for your feedback!"));
		// The feedback is stored as one text. Its JSON form escapes the newline between answers as
		// backslash-n, so the expected string doubles the backslash.
		assertTrue(server.store.root.get("feedback").toString().contains("Rating: 5\\nWhat I like: Boards"));
	}

	@Test
	public void rankIsKeptWhenTheScreenTurnsAfterAFailedSend() {
		Activity feedback = feedbackWithTopRank();
		server.stop();
		Shadows.shadowOf(feedback).clickMenuItem(R.id.menu_send_feedback);
		// Progress going GONE marks the end of the failed request, so the failure is handled
		// before the activity is recreated.
		Host.waitFor("the failed send", () -> feedback.findViewById(R.id.feedback_send_progress).getVisibility() == View.GONE);
		Activity turned = Host.recreate(feedback);
		RadioGroup rank = turned.findViewById(R.id.feedback_rank_group);
		// indexOfChild of the checked button's view gives its position in the group. 4 is the top
		// rank picked in feedbackWithTopRank.
		assertEquals(4, rank.indexOfChild(turned.findViewById(rank.getCheckedRadioButtonId())));
	}

	@Test
	public void logoutUnregistersDeviceAndReturnsToLogin() {
		MainActivity main = openMeTab(signIn());
		// Robolectric only records started services, so each recorded registration intent is run
		// by hand, which posts the device to the server.
		for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
			if (i.getComponent().getClassName().equals(FCMRegistrationService.class.getName()))
				Robolectric.buildService(FCMRegistrationService.class, i).create().startCommand(0, 1);
		// Exactly one device must be stored before logout, so a later count of 0 shows that logout
		// removed it.
		Host.waitFor("the registered device", () -> server.store.root.has("devices") && server.store.root.getAsJsonArray("devices").size() == 1);

		// Waits until a session token is saved, then logs out from the toolbar menu and confirms
		// the dialog with its positive button.
		Host.waitFor("the session token", () -> Data.getAuthenticationToken() != null);
		menu(main, "Log out");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor("the unregistered device", () -> server.store.root.getAsJsonArray("devices").size() == 0);
		// Logout clears the signed-in user, and following the activity's next start lands on the
		// login screen.
		assertNull(Data.getAuthorizedUser());
		assertTrue(Host.follow(main) instanceof LoginActivity);
	}

	@Test
	public void rejectedCredentialsLeadToLogin() {
		MainActivity main = signIn();
		// Changes the stored password so the app's saved credentials no longer match. The request
		// made by opening the fourth bottom tab, index 3, is then rejected.
		server.store.root.getAsJsonObject("entities").getAsJsonArray("User").get(0).getAsJsonObject().addProperty("Password", "changed");
		((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(3).performClick();
		// The app reports the rejection by starting the failure dialog activity.
		// peekNextStartedActivity looks at that intent without taking it, and
		// getNextStartedActivity then takes it so it can be started.
		Host.waitFor("the authorization failure", () -> {
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(AuthorizationFailureDialogActivity.class.getName());
		});
		Activity dialog = Host.start(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(Host.texts(dialog).contains("Your session has expired or your credentials have changed. Log in again."));
		// The dialog's login button clears the signed-in user and leads to the login screen.
		dialog.findViewById(R.id.authorization_failure_login_button).performClick();
		assertNull(Data.getAuthorizedUser());
		assertTrue(Host.follow(dialog) instanceof LoginActivity);
	}

	/** Opens Send feedback from the Me tab, writes what the user likes and picks the top rank. */
	private Activity feedbackWithTopRank() {
		MainActivity main = openMeTab(signIn());
		menu(main, "Send feedback");
		// Host.start builds the feedback activity from the intent the main screen started.
		Activity feedback = Host.start(Shadows.shadowOf(main).getNextStartedActivity());
		((TextView) feedback.findViewById(R.id.feedback_like_edit_text)).setText("Boards");
		((ViewGroup) feedback.findViewById(R.id.feedback_rank_group)).getChildAt(4).performClick();
		return feedback;
	}

	/**
	 * The Me tab is the fifth child of the bottom navigation, index 4. The wait ends once the
	 * user's name is shown, which can already be true if the tab was open before.
	 */
	private static MainActivity openMeTab(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(4).performClick();
		Host.waitFor("the user", () -> Host.texts(main).contains("Ann Admin"));
		return main;
	}

	/**
	 * Invokes every toolbar item whose title matches, comparing by content because getTitle
	 * returns a CharSequence. When no title matches, nothing is invoked. The trailing waitFor has
	 * a condition that is already true, as after every tap in these tests.
	 */
	private static void menu(Activity activity, String title) {
		Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
		for (int i = 0; i < menu.size(); i++)
			if (title.contentEquals(menu.getItem(i).getTitle())) ((MenuItemImpl) menu.getItem(i)).invoke();
		Host.waitFor("the menu action", () -> true);
	}

}
