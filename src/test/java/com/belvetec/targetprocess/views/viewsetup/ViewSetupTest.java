package com.belvetec.targetprocess.views.viewsetup;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Toolbar;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stub.start.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewSetupTest extends AppTestCase {

	private static Activity openSetup(MainActivity main) {
		((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_view_setup, 0);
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
		assertFalse(shrink.isChecked());

		shrink.performClick();
		setup.finish(); // back (Robolectric's back skips FragmentHolderActivity.finish, which sets the result)
		IntentForResult toSetup = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(toSetup.intent, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());

		assertTrue(Data.isShrinkEmptyColumns("board-1"));
		assertTrue(((CompoundButton) openSetup(main).findViewById(R.id.shrink_empty_columns_switch)).isChecked());
	}
}
