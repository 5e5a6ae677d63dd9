/*
 * Walks the view-setup flow from the board: open the view's settings, open the project and team
 * selector, pick a project and a team, save, and check that the board reloads with the new
 * context's cards. Each screen is started by hand from the intent its caller asked for. Each
 * result is passed back by hand, in order: the settings show the new context only after getting
 * the selector's result, and the board reloads only after getting the settings' result.
 */
package com.belvetec.targetprocess.views.context;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toolbar;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.views.board.ui.fragment.BoardFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

import stub.start.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContextSelectorTest extends AppTestCase {

	/**
	 * Returns the first child whose texts contain the text; when none does, the test fails with
	 * the texts the list holds.
	 */
	static View row(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) if (Host.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		throw new AssertionError("No row " + text + " in " + Host.texts(list));
	}

	private static void pick(Activity selector, int selectorId, String text) {
		ListView list = selector.findViewById(selectorId).findViewById(R.id.list_view);
		View row = row(list, text);
		// Clicks the row as a list item so the selector's item listener runs; id 0 is passed.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	@Test
	public void pickedProjectAndTeamsReloadTheBoardWithTheirCards() {
		MainActivity main = signIn();
		Host.waitFor("the board's cards", () -> Host.texts(main).contains("Login screen"));
		((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_view_setup, 0);
		IntentForResult toSetup = shadowOf(main).getNextStartedActivityForResult();
		Activity setup = Host.start(toSetup.intent);
		Host.waitFor("the view's settings", () -> Host.texts(setup).contains("Any project"));
		row(setup.findViewById(R.id.content), "Projects").performClick();
		IntentForResult toSelector = shadowOf(setup).getNextStartedActivityForResult();
		Activity selector = Host.start(toSelector.intent);
		Host.waitFor("the projects and teams", () -> Host.texts(selector).contains("Web Portal"));

		// Mobile is picked on the first tab; the second tab lists the teams.
		pick(selector, R.id.project_multiselector_view, "Mobile");
		((TabLayout) selector.findViewById(R.id.tab_layout)).getTabAt(1).select();
		Host.waitFor("the teams", () -> Host.texts(selector).contains("QA Team"));
		pick(selector, R.id.team_multiselector_view, "QA Team");
		Toolbar toolbar = selector.findViewById(R.id.toolbar);
		// The first toolbar item saves the choice; the wait ends once the selector is finishing.
		toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
		Host.waitFor("the saved context", selector::isFinishing);

		// Feeds the selector's result code and intent to the settings under the selector's intent.
		shadowOf(setup).receiveResult(toSelector.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		Host.waitFor("the new context in the settings", () -> Host.texts(setup).containsAll(Arrays.asList("Web Portal", "Android Team", "No team")));
		setup.finish(); // back (Robolectric's back skips FragmentHolderActivity.finish, which sets the result)
		// Robolectric keeps one request per intent filter (the setup's own one replaced it): hand the result over as Android does
		main.getFragmentManager().findFragmentById(R.id.content).getChildFragmentManager().findFragmentByTag(BoardFragment.TAG)
				.onActivityResult(toSetup.requestCode, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
		// Login screen disappearing marks the reload, and the bug card Typo in footer must show
		// instead.
		Host.waitFor("the board of the new context", () -> !Host.texts(main).contains("Login screen"));
		assertTrue(Host.texts(main).contains("Typo in footer"));
	}
}
