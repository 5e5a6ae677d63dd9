/*
 * Drives the quick-add screens end to end through the signed-in main activity. Each test opens
 * either the add tab or a story's task list, fills the form by tapping shown texts and toolbar
 * items, and checks what the screen shows or what the stub server stored. The helpers find views
 * by their displayed text and wait through Host.waitFor after each step before the next one runs.
 * The tests rely on the sample data: story 75, the project and team names, and three stored user
 * stories.
 */
package com.belvetec.targetprocess.quickadd;

import android.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.entity.innerlists.main.ui.fragment.StatedInnerListFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserStoryFragment;
import com.belvetec.targetprocess.quickadd.entity.ui.EntityQuickAddFragment;
import com.belvetec.targetprocess.quickadd.global.ui.GlobalQuickAddFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Arrays;

import stub.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuickAddTest extends AppTestCase {

	@Test
	public void userStoryIsCreatedFromAddTabAndOpens() {
		MainActivity main = openAddTab();
		tap(main, "User Story");
		// field taps the label inside the form's fields container, so "Project" opens that field's
		// picker rather than matching the same text somewhere else on screen.
		field(main, "Project");
		tap(main, "Web Portal");
		field(main, "Team");
		tap(main, "QA Team");
		// Save confirms the chosen project and team; the wait below holds until the form shows
		// both choices.
		menu(main, "Save");
		Host.waitFor("the form", () -> Host.texts(main).containsAll(Arrays.asList("Web Portal", "QA Team")));
		name(main, "Checkout flow");
		menu(main, "Create");
		// Both conditions are needed: the content fragment must be a user story screen and it must
		// show the new name before the asserted project and team are read.
		Host.waitFor("the new story", () -> screen(main) instanceof UserStoryFragment && Host.texts(main).contains("Checkout flow"));
		assertTrue(Host.texts(main).containsAll(Arrays.asList("Web Portal", "QA Team")));
	}

	@Test
	public void emptyNameIsRefused() {
		MainActivity main = openAddTab();
		tap(main, "User Story");
		// Create is pressed with the name left empty; the checks expect the name field's hint in
		// the error color, the add screen still in place and the store still at three user
		// stories.
		menu(main, "Create");

		EditText name = (EditText) main.findViewById(R.id.fragment_quick_add_entity_fields_container).findViewById(R.id.edit_text);
		assertEquals(main.getColor(R.color.field_text_error), name.getCurrentHintTextColor());
		assertTrue(screen(main) instanceof GlobalQuickAddFragment);
		assertEquals(3, server.store.list("UserStory").size());
	}

	@Test
	public void taskIsAddedToUserStoryAndShowsInItsTasks() {
		MainActivity main = signIn();
		dismissHint();
		General story = new General();
		story.id = 75;
		story.type.name = "UserStory";
		// Opens story 75 directly, with default open parameters, instead of reaching it through a
		// list.
		GeneralEntityFragment.createAndStart(story, main, main, new OpenEntityParams.OpenEntityParamsBuilder().build(), new ToastManager());
		tap(main, "Tasks");
		Host.waitFor("the tasks", () -> screen(main) instanceof StatedInnerListFragment && Host.texts(main).contains("Wire API"));
		menu(main, "Add");
		// The progress view going GONE marks the form as loaded, so the assertion sees its fields
		// and the default project.
		Host.waitFor("the task form", () -> screen(main) instanceof EntityQuickAddFragment
				&& main.findViewById(R.id.fragment_quick_add_progress_view).getVisibility() == View.GONE);
		assertTrue(Host.texts(main).containsAll(Arrays.asList("Add Task", "Project", "Mobile App")));
		name(main, "Write tests");
		menu(main, "Create");
		Host.waitFor("the snackbar", () -> Host.texts(main).contains("Task created"));
		dismissHint();
		// Back returns to the story's task list, which must now also show the new task.
		main.onBackPressed();
		Host.waitFor("the new task", () -> screen(main) instanceof StatedInnerListFragment && Host.texts(main).contains("Write tests"));
	}

	/**
	 * Signs in, dismisses the first hint, taps the third bottom-navigation item (index 2) and
	 * waits until the add screen has finished loading.
	 */
	private MainActivity openAddTab() {
		MainActivity main = signIn();
		dismissHint();
		((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
		Host.waitFor("the types to add", () -> screen(main) instanceof GlobalQuickAddFragment
				&& main.findViewById(R.id.fragment_quick_add_progress_view).getVisibility() == View.GONE);
		return main;
	}

	/**
	 * Types into the first edit_text found under the fields container, which these tests use as
	 * the entity name field.
	 */
	private static void name(MainActivity main, String name) {
		((EditText) main.findViewById(R.id.fragment_quick_add_entity_fields_container).findViewById(R.id.edit_text)).setText(name);
	}

	/**
	 * The fragment currently in the main content container, or null when none has been added.
	 */
	private static Fragment screen(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.content);
	}

	/**
	 * Fires every toolbar item whose title equals the text; a title no item has is skipped without
	 * error, and the always-true wait then runs once before returning.
	 */
	private static void menu(MainActivity main, String title) {
		Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
			}
		}
		Host.waitFor("the menu", () -> true);
	}

	private static void field(MainActivity main, String label) {
		tap(main.findViewById(R.id.fragment_quick_add_entity_fields_container), label);
	}

	private static void tap(MainActivity main, String text) {
		tap(main.getWindow().getDecorView(), text);
	}

	/**
	 * Waits until find returns a view for the text, then climbs to the nearest ancestor that is
	 * clickable or sits directly in an AdapterView. List rows get performItemClick with their
	 * position and id, because a list routes a row click to its item listener; other views get
	 * performClick. Example: tapping "Web Portal" in a picker finds its text view, whose parent is
	 * the list, and clicks it as the item at its position.
	 */
	private static void tap(View root, String text) {
		Host.waitFor(text, () -> find(root, text) != null);
		View view = find(root, text);
		while (!(view.getParent() instanceof AdapterView) && !view.isClickable()) {
			view = (View) view.getParent();
		}
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
		Host.waitFor("the tap", () -> true);
	}

}
