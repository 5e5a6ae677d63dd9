/*
 * End-to-end tests of the login flow, run against the stub server from AppTestCase and launched
 * through Host. They check the first screen for signed-out and signed-in users, a successful and a
 * failed sign-in, the errors for empty fields, and the switch to SSO sign-in.
 */
package com.belvetec.targetprocess.login;

import android.app.Activity;
import android.widget.EditText;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.login.ui.LoginActivity;
import com.belvetec.targetprocess.login.ui.SSOWebFragment;

import org.junit.Test;

import stub.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTestCase {

	@Test
	public void signedOutUserSeesLoginAndSignsInToMainScreen() {
		// With no session, launching the app lands on LoginActivity.
		Activity login = Host.launch();
		assertTrue(login instanceof LoginActivity);
		assertTrue(Host.texts(login).contains("Welcome to Targetprocess"));

		// Returns the activity that is current after submitting the credentials, and MainActivity
		// is expected.
		Activity main = signIn(login, "admin", "admin");

		assertTrue(main instanceof MainActivity);
		// The five bottom-navigation labels confirm that the main screen is the one shown.
		assertTrue(Host.texts(main).containsAll(java.util.Arrays.asList("Views", "Search", "Add", "Activity", "Me")));
	}

	@Test
	public void signedInUserStartsStraightOnMainScreen() {
		// After a sign-in, a fresh launch skips the login screen.
		signIn();
		assertTrue(Host.launch() instanceof MainActivity);
	}

	@Test
	public void wrongPasswordShowsLoginError() {
		// A failed sign-in leaves the user on LoginActivity.
		Activity login = signIn(Host.launch(), "admin", "wrong");

		assertTrue(login instanceof LoginActivity);
		// Matches by contains, so the error may sit inside a longer text. All texts are printed if
		// the check fails.
		assertTrue(Host.texts(login).toString(), Host.texts(login).stream().anyMatch(t -> t.contains("Wrong login or password")));
	}

	@Test
	public void emptyHostAndLoginShowFieldErrors() {
		Activity login = Host.launch();
		click(login, R.id.login_button);
		click(login, R.id.login_button);

		// The errors are read from the EditText fields themselves, not from toasts or dialogs.
		assertEquals("Enter your account name", ((EditText) login.findViewById(R.id.account_name_edit_text)).getError().toString());
		assertEquals("Enter your login", ((EditText) login.findViewById(R.id.user_name_edit_text)).getError().toString());
	}

	@Test
	public void ssoSwitchStartsSsoWebFlow() {
		LoginActivity login = (LoginActivity) Host.launch();
		click(login, R.id.login_button);
		// Turns on the on-site switch and then the SSO switch, after which the stub server URL is
		// entered as the account.
		login.findViewById(R.id.on_site_switch).performClick();
		login.findViewById(R.id.sso_switch).performClick();
		type(login, R.id.account_name_edit_text, server.url());
		click(login, R.id.login_button);

		// The login button then adds SSOWebFragment, looked up by its tag.
		assertNotNull(login.getFragmentManager().findFragmentByTag(SSOWebFragment.TAG));
	}
}
