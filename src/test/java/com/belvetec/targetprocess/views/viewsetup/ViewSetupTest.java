/*
 * Robolectric tests of the view-settings screen that is opened from the board's toolbar menu. Each
 * test signs in, waits for board cards, opens the settings through openSetup, acts on them, then
 * goes back with back, which hands the settings activity's result to MainActivity by hand. The
 * first test checks that turning on the shrink-empty-columns switch is stored in Data for board-1
 * and shows again when the screen is reopened. The second checks that clearing the personal
 * filter, after a confirmation dialog, brings back a card it hid, while the view's own filter
 * still hides another card.
 */
package com.belvetec.targetprocess.views.viewsetup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.Toolbar;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.start.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewSetupTest extends AppTestCase {

	private static Activity openSetup(MainActivity main) {
		((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_view_setup, 0);
		// Robolectric only records the intent MainActivity starts for a result, so Host builds the
		// activity from it; peeking leaves that intent queued for back to take.
		Activity setup = Host.start(shadowOf(main).peekNextStartedActivityForResult().intent);
		Host.waitFor("the view's settings", () -> Host.texts(setup).contains("Any project"));
		return setup;
	}

	@Test
	public void changedSwitchIsSavedAndTheBoardKeepsIt() {
		MainActivity main = signIn();
		Host.waitFor("the board's cards", () -> Host.texts(main).contains("Login screen"));
		Activity setup = openSetup(main);
		CompoundButton shrink = setup.findViewById(R.id.shrink_empty_columns_switch);
		// The switch starts unchecked, so a checked switch later can only come from the click
		// being saved.
		assertFalse(shrink.isChecked());

		shrink.performClick();
		back(main, setup);

		assertTrue(Data.isShrinkEmptyColumns("board-1"));
		// Reopening builds a new settings activity, so the checked switch here comes from the
		// saved setting, not from the old view.
		assertTrue(((CompoundButton) openSetup(main).findViewById(R.id.shrink_empty_columns_switch)).isChecked());
	}

	@Test
	@Config(qualifiers = "w640dp-h1200dp")
	public void viewAndPersonalFiltersLeaveCardsOutUntilPersonalFilterIsCleared() {
		MainActivity main = signIn();
		Host.waitFor("the board's cards", () -> Host.texts(main).contains("Profile page"));
		dismissHint();
		openView(main, "Stories in work");
		// Waiting for both a kept card and a missing card makes the assertion below run on the
		// filtered board, not the one shown before the view was opened.
		Host.waitFor("the filtered board", () -> Host.texts(main).contains("Login screen") && !Host.texts(main).contains("Offline cache"));
		assertFalse(Host.texts(main).contains("Profile page"));

		Activity setup = openSetup(main);
		// The screen lists the view's own filter and the personal filter; the next steps clear the
		// personal one.
		assertTrue(Host.texts(setup).containsAll(List.of("?EntityState.Name is not 'Done'", "?Name is not 'Offline cache'")));
		setup.findViewById(R.id.btn_clear_personal_filter).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor("the cleared filter", () -> !Host.texts(setup).contains("?Name is not 'Offline cache'"));
		back(main, setup);
		Host.waitFor("the card again", () -> Host.texts(main).contains("Offline cache"));
		// The view's own filter still applies, so this card stays hidden after the personal filter
		// is gone.
		assertFalse(Host.texts(main).contains("Profile page"));
	}

	/** Back from the settings (Robolectric's back skips FragmentHolderActivity.finish, which sets the result). */
	private static void back(MainActivity main, Activity setup) {
		setup.finish();
		// This takes the intent that openSetup only peeked at; receiveResult uses that intent to
		// match the result to its request.
		IntentForResult toSetup = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(toSetup.intent, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
	}
}
