/*
 * End-to-end Robolectric tests of time tracking on a user story, run against the stub server from
 * AppTestCase. They add, edit and delete time records, and run, pause, resume and post a timer.
 * They also check what happens when the tracked entity is deleted. Every test starts with the
 * local Realm tracking store emptied and polled until empty. Helpers open the entity through
 * GeneralEntityFragment.createAndStart, then find views by their visible text and climb to the
 * nearest clickable ancestor to tap. The running timer is read back from Realm through tracking(),
 * and the Me tab icon is used to see whether a timer is active.
 */
package com.belvetec.targetprocess.entity.time;

import android.app.Fragment;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.common.ui.view.NumberPicker;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;
import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;
import com.belvetec.targetprocess.entity.time.db.model.TimeTrackingData;
import com.belvetec.targetprocess.entity.time.ui.dialog.TimeTrackingAbortedDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import stub.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimeTrackingTest extends AppTestCase {

	@Before
	public void clearTracking() {
		// Tracking lives in a local Realm store, so it is cleared before each test and the wait
		// confirms the store is empty.
		TimeTrackingDbManager.newInstance().clearAllTimeTrackingData();
		Host.waitFor("no tracking", () -> tracking() == null);
	}

	@Test
	public void addTwoHoursAndSeeThemInHistory() {
		MainActivity main = open(75);
		tap(root(main), "Add time");
		View dialog = dialog(main);
		tap(dialog, "Add");
		// Adding with no spent time entered shows a toast and keeps the dialog open.
		assertEquals("Enter the spent time", ShadowToast.getTextOfLatestToast());
		((NumberPicker) dialog.findViewById(R.id.dialog_time_spent)).setValue(new BigDecimal(2));
		tap(dialog, "Add");
		// The story already has a 4h record, so adding 2h makes the total "Spent 6h". History then
		// lists both records.
		Host.waitFor("the new spent time", () -> Host.texts(main).contains("Spent 6h"));
		tap(root(main), "Time history");
		Host.waitFor("the history", () -> Host.texts(main).containsAll(java.util.Arrays.asList("2h", "4h")));
	}

	@Test
	public void timeOnStoryWithoutRoleEffortsShowsPostersRoleInHistory() {
		MainActivity main = open(76);
		tap(root(main), "Add time");
		View dialog = dialog(main);
		((NumberPicker) dialog.findViewById(R.id.dialog_time_spent)).setValue(new BigDecimal(2));
		((NumberPicker) dialog.findViewById(R.id.dialog_time_remain)).setValue(new BigDecimal(5));
		tap(dialog, "Add");
		Host.waitFor("the new spent time", () -> Host.texts(main).contains("Spent 2h"));
		tap(root(main), "Time history");
		// Tapping the record's row opens its details, which name the role it was posted as.
		tap(root(main), "5h");
		Host.waitFor("the record's details", () -> Host.texts(main).contains("as Developer"));
	}

	@Test
	public void editAndDeleteTimeRecordFromHistory() {
		MainActivity main = open(75);
		tap(root(main), "Time history");
		// Long-presses the existing 4h record and picks Edit from the context menu.
		menu(main, "4h", "Edit");
		View dialog = dialog(main);
		((NumberPicker) dialog.findViewById(R.id.dialog_time_spent)).setValue(new BigDecimal(3));
		// The edit dialog opens with the remaining time already filled in as 7.
		assertEquals(new BigDecimal(7), ((NumberPicker) dialog.findViewById(R.id.dialog_time_remain)).getValue());
		tap(dialog, "Save");
		Host.waitFor("the edited record", () -> Host.texts(main).containsAll(java.util.Arrays.asList("3h", "7h")));
		menu(main, "3h", "Delete");
		// Deleting the only record leaves the empty-history text.
		Host.waitFor("the empty history", () -> Host.texts(main).contains("No time has been added yet"));
	}

	@Test
	public void timerRunsPausesResumesAndPostsTrackedTime() {
		MainActivity main = open(75);
		tap(root(main), "Track time");
		// A running timer means a row in the Realm store and the Me tab icon with the timer
		// variant.
		Host.waitFor("the running timer", () -> tracking() != null && meIcon(main) == R.drawable.ic_me_item_with_timer);
		main.onBackPressed();
		// Leaving and reopening the story must show the timer view again, from the stored
		// tracking.
		open(main, 75);
		Host.waitFor("the timer after reopening", () -> main.findViewById(R.id.timer_view).getVisibility() == View.VISIBLE);
		// Moves the start back by two hours so the post dialog below shows 2 hours.
		tracking().setStartTimestamp(tracking().getStartTimestamp() - 2 * 3600000L);
		// Three taps on the timer. The first pauses it, showing the pause menu and the plain icon.
		// The second resumes it, hiding the menu and showing the timer icon. The third pauses it
		// again, so Post time can be tapped.
		pauseMenu(main, View.VISIBLE, R.drawable.ic_me_item);
		pauseMenu(main, View.GONE, R.drawable.ic_me_item_with_timer);
		pauseMenu(main, View.VISIBLE, R.drawable.ic_me_item);
		tap(root(main), "Post time");
		View dialog = dialog(main);
		assertTrue(Host.texts(dialog).contains("2"));
		tap(dialog, "Add");
		// Posting adds the 2 tracked hours to the existing 4. The stored tracking is removed and
		// the Track time button returns.
		Host.waitFor("the posted time", () -> Host.texts(main).containsAll(java.util.Arrays.asList("Spent 6h", "Track time")) && tracking() == null);
	}

	@Test
	public void trackingOfDeletedEntityIsAborted() throws Exception {
		MainActivity main = open(75);
		tap(root(main), "Track time");
		Host.waitFor("the running timer", () -> tracking() != null);
		main.onBackPressed();
		// Deletes story 75 directly on the stub server with a POST plus a method-override header
		// and basic authorization. 200 is the expected answer.
		HttpURLConnection delete = (HttpURLConnection) new URL(server.url() + "/api/v1/UserStories/75").openConnection();
		delete.setRequestMethod("POST");
		delete.setRequestProperty("X-HTTP-Method-Override", "DELETE");
		delete.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes()));
		assertEquals(200, delete.getResponseCode());
		// Reopening the deleted story while its timer runs must show the abort dialog.
		GeneralEntityFragment.createAndStart(entity(75), main, main, new OpenEntityParams.OpenEntityParamsBuilder().build(), new ToastManager());
		Host.waitFor("the abort dialog", () -> main.getFragmentManager().findFragmentByTag(TimeTrackingAbortedDialogFragment.TAG) != null);
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0).contains("was deleted"));
		// After the abort, the Me icon is back to the plain variant.
		assertEquals(R.drawable.ic_me_item, meIcon(main));
	}

	private static TimeTrackingData tracking() {
		// Opens the Realm store named time_tracking.realm and returns its first TimeTrackingData,
		// or null when none is stored.
		return Realm.getInstance(new RealmConfiguration.Builder().name("time_tracking.realm").build()).where(TimeTrackingData.class).findFirst();
	}

	private static int meIcon(MainActivity main) {
		BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
		// The icon drawable's shadow reports the resource id it was created from, which is
		// compared with the expected icon.
		return Shadows.shadowOf(bar.getMenu().findItem(R.id.tab_account).getIcon()).getCreatedFromResId();
	}

	/** Taps the timer and waits for the pause menu (post time, reset) to show or hide. */
	private static void pauseMenu(MainActivity main, int visibility, int meIcon) {
		// Each click toggles the timer. The wait then checks the pause menu's visibility and the
		// Me icon together.
		main.findViewById(R.id.time_track_view).performClick();
		Host.waitFor("the timer's state", () -> main.findViewById(R.id.time_tracking_pause_menu_container).getVisibility() == visibility
				&& meIcon(main) == meIcon);
	}

	private static void menu(MainActivity main, String rowText, String action) {
		// Waits until a row containing the text exists. From the text view it climbs to the first
		// long-clickable ancestor, which is the row itself.
		Host.waitFor(rowText, () -> find(root(main), rowText) != null);
		View row = find(root(main), rowText);
		while (!row.isLongClickable()) row = (View) row.getParent();
		row.performLongClick();
		// The long press opens a dialog, and the action is tapped by its text in that dialog's
		// window.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action);
	}

	private static View dialog(MainActivity main) {
		// The time dialog is looked up by the tag "BaseTimeDialogFragment". It counts as ready
		// only when its view exists and its R.id.dialog_time_fields container is visible.
		Host.waitFor("the time dialog", () -> {
			Fragment f = main.getFragmentManager().findFragmentByTag("BaseTimeDialogFragment");
			return f != null && f.getView() != null && f.getView().findViewById(R.id.dialog_time_fields).getVisibility() == View.VISIBLE;
		});
		return main.getFragmentManager().findFragmentByTag("BaseTimeDialogFragment").getView();
	}

	private MainActivity open(int id) {
		// Signs in first and then opens the entity in the new MainActivity.
		return open(signIn(), id);
	}

	private static MainActivity open(MainActivity main, int id) {
		GeneralEntityFragment.createAndStart(entity(id), main, main, new OpenEntityParams.OpenEntityParamsBuilder().build(), new ToastManager());
		// Waits for both the "#id" text and "Time history", so the entity and its time section
		// have both loaded.
		Host.waitFor("the entity", () -> Host.texts(main).contains("#" + id) && Host.texts(main).contains("Time history"));
		return main;
	}

	private static General entity(int id) {
		General entity = new General();
		entity.id = id;
		// Sets only id and type name. These are the values createAndStart is given to open a user
		// story.
		entity.type.name = "UserStory";
		return entity;
	}

	private static View root(MainActivity main) {
		return main.getWindow().getDecorView();
	}

	private static void tap(View root, String text) {
		Host.waitFor(text, () -> find(root, text) != null);
		View view = find(root, text);
		while (!view.isClickable()) view = (View) view.getParent();
		view.performClick();
		Host.waitFor("the tap", () -> true);
	}

}
