package com.belvetec.targetprocess;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toolbar;

import com.belvetec.targetprocess.common.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stub.server.StubServer;
import stub.start.Host;

/**
 * Runs the app under Robolectric against the stand-in Targetprocess server with the sample store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = Host.startServer();
	}

	@After
	public void stopServer() {
		Host.closeAll();
		server.stop();
	}

	/** Starts the app from its launcher and signs in through the login screen; returns the main screen. */
	protected MainActivity signIn() {
		return (MainActivity) signIn(Host.launch(), "admin", "admin");
	}

	/** Fills the login form of the login screen and taps Log in; returns the screen the user sees then. */
	protected Activity signIn(Activity login, String user, String password) {
		click(login, R.id.login_button);
		// Toggling the on-site switch lets the account name take the stub server's URL, so the app
		// signs in against it.
		login.findViewById(R.id.on_site_switch).performClick();
		type(login, R.id.account_name_edit_text, server.url());
		type(login, R.id.user_name_edit_text, user);
		type(login, R.id.password_edit_text, password);
		click(login, R.id.login_button);
		// Done when the login screen finishes or its progress view goes away, whichever way the
		// server answered.
		Host.waitFor("the login answer", () -> login.isFinishing()
				|| login.findViewById(R.id.progress_view).getVisibility() != View.VISIBLE);
		return Host.follow(login);
	}

	/** The shown text view with this text under the view. */
	protected static View find(View view, String text) {
		// Skips hidden views together with their children. Text is compared after trimming, and
		// the first match in depth-first order wins.
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Taps away the one-time hint that the app shows beside a new feature, as a user does. */
	protected static void dismissHint() {
		PopupWindow hint = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (hint != null) hint.dismiss();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Host.waitFor("the tap", () -> true);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(View root, String text) {
		// Climbs from the text to the first ancestor that has a click listener, so a tap on a
		// label reaches its clickable row. It does nothing when the text is not shown.
		for (View v = find(root, text); v != null; v = (View) v.getParent()) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				Host.waitFor("the tap", () -> true);
				return;
			}
		}
	}

	/** Opens the view of this name from the views menu, as the user does. */
	protected static void openView(MainActivity main, String name) {
		((Toolbar) main.findViewById(R.id.toolbar)).getChildAt(1).performClick();
		View drawer = main.findViewById(R.id.drawer_fragment);
		Host.waitFor("the views menu", () -> find(drawer, name) != null);
		click(drawer, name);
	}

	/** A request of another client (john) to the server's API: GET, or POST with the body. */
	protected String api(String path, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
			// Basic authorization as john, a different user from the one signed in to the app.
			c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("john:john".getBytes(StandardCharsets.UTF_8)));
			if (body != null) {
				// With output enabled, writing the body turns the default GET into a POST.
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/json");
				c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			}
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any I/O failure fails the test, including an error status that makes getInputStream
			// throw.
			throw new AssertionError(e);
		}
	}
}
