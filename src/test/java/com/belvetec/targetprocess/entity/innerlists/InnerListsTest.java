/*
 * Checks an entity's inner lists: a user story's tasks and bugs grouped by state, its relations,
 * and a team's people with assigning and unassigning. Each test opens an entity by id and taps
 * texts found in the window. It then waits until the expected fragment holds the content container
 * and shows the expected texts. The helpers are static and take the activity as a parameter, and
 * they call the inherited dismissHint before acting.
 */
package com.belvetec.targetprocess.entity.innerlists;

import android.app.Fragment;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.user.AssignUsersToTeamFragment;
import com.belvetec.targetprocess.entity.innerlists.main.ui.fragment.InnerListWithAssignFragment;
import com.belvetec.targetprocess.entity.innerlists.main.ui.fragment.RelationsInnerListFragment;
import com.belvetec.targetprocess.entity.innerlists.main.ui.fragment.StatedInnerListFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.BugFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TaskFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import stub.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InnerListsTest extends AppTestCase {

	@Test
	public void userStoryTasksAndBugsShowByStateAndOpen() {
		MainActivity main = open(75, "UserStory");
		// A counter is the text shown right after its label, so "Tasks" followed by "2" means two
		// tasks.
		Host.waitFor("the counters", () -> after(Host.texts(main), "Tasks").equals("2"));
		assertEquals("1", after(Host.texts(main), "Bugs"));

		tap(main, "Tasks");
		Host.waitFor("the tasks", () -> screen(main) instanceof StatedInnerListFragment && Host.texts(main).contains("Wire API"));
		// Both state groups and one task in each are expected, but their order is not checked.
		assertTrue(Host.texts(main).containsAll(Arrays.asList("In Progress", "Wire API", "Done", "Design form")));
		tap(main, "Wire API");
		Host.waitFor("the task", () -> screen(main) instanceof TaskFragment && Host.texts(main).contains("#81"));

		// Two backs: from the task to the task list, then to the user story.
		back(main);
		back(main);
		tap(main, "Bugs");
		Host.waitFor("the bugs", () -> screen(main) instanceof StatedInnerListFragment && Host.texts(main).contains("Crash on rotate"));
		tap(main, "Crash on rotate");
		Host.waitFor("the bug", () -> screen(main) instanceof BugFragment && Host.texts(main).contains("#78"));
	}

	@Test
	public void userStoryRelationOpens() {
		MainActivity main = open(75, "UserStory");
		tap(main, "Relations");
		Host.waitFor("the relations", () -> screen(main) instanceof RelationsInnerListFragment && Host.texts(main).contains("Crash on rotate"));
		// Relations are grouped as Inbound and Outbound, with an Open label among them.
		assertTrue(Host.texts(main).containsAll(Arrays.asList("Inbound", "Outbound", "Open")));
		tap(main, "Crash on rotate");
		Host.waitFor("the bug", () -> screen(main) instanceof BugFragment && Host.texts(main).contains("#78"));
	}

	@Test
	public void userIsAssignedToTeamAndUnassigned() {
		MainActivity main = open(63, "Team");
		tap(main, "People");
		Host.waitFor("the members", () -> screen(main) instanceof InnerListWithAssignFragment && Host.texts(main).contains("John Smith"));
		// Assigning goes through the toolbar menu: pick Mary Lee, then Save returns to the member
		// list.
		menu(main, "Assign people");
		Host.waitFor("the users to assign", () -> screen(main) instanceof AssignUsersToTeamFragment && Host.texts(main).contains("Mary Lee"));
		tap(main, "Mary Lee");
		menu(main, "Save");
		Host.waitFor("Mary among the members", () -> screen(main) instanceof InnerListWithAssignFragment && Host.texts(main).contains("Mary Lee"));

		View row = tappable(main, "Mary Lee");
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		// The long click is raised directly on the list's listener for Mary's row, and the dialog
		// confirms the removal.
		list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor("Mary unassigned", () -> !Host.texts(main).contains("Mary Lee") && Host.texts(main).contains("John Smith"));
	}

	/**
	 * Signs in, opens the entity by id and type name, and waits for its "#id" header. The returned
	 * activity is what every other helper works on.
	 */
	private MainActivity open(int id, String type) {
		MainActivity main = signIn();
		General entity = new General();
		entity.id = id;
		entity.type.name = type;
		GeneralEntityFragment.createAndStart(entity, main, main, new OpenEntityParams.OpenEntityParamsBuilder().build(), new ToastManager());
		Host.waitFor("the entity", () -> Host.texts(main).contains("#" + id));
		return main;
	}

	private static Fragment screen(MainActivity main) {
		// The current screen is whichever fragment holds the content container.
		return main.getFragmentManager().findFragmentById(R.id.content);
	}

	private static String after(List<String> texts, String text) {
		// Returns the entry after text, or "" when text is missing or last. For example, ["Bugs",
		// "1"] gives "1".
		int i = texts.indexOf(text);
		return i < 0 || i + 1 >= texts.size() ? "" : texts.get(i + 1);
	}

	/** A user's tap first takes a shown hint away. */

	private static void back(MainActivity main) {
		dismissHint();
		// Back on the activity leaves the current screen, and the following wait's condition is
		// true at once.
		main.onBackPressed();
		Host.waitFor("the screen before", () -> true);
	}

	private static void menu(MainActivity main, String title) {
		dismissHint();
		// Items come from the toolbar's own menu and are matched by exact title. The loop does not
		// stop, so every matching item is triggered.
		Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
			}
		}
		Host.waitFor("the menu", () -> true);
	}

	private static void tap(MainActivity main, String text) {
		View view = tappable(main, text);
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			// List rows go through performItemClick so the list's item listener runs, while other
			// views get a plain click.
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
		Host.waitFor("the tap", () -> true);
	}

	/** The list row or the clickable view that shows the text. */
	private static View tappable(MainActivity main, String text) {
		dismissHint();
		Host.waitFor(text, () -> find(main.getWindow().getDecorView(), text) != null);
		View view = find(main.getWindow().getDecorView(), text);
		// Climbs from the text to a clickable view or a direct child of a list. The caller decides
		// how to click it.
		while (!(view.getParent() instanceof AdapterView) && !view.isClickable()) {
			view = (View) view.getParent();
		}
		return view;
	}

}
