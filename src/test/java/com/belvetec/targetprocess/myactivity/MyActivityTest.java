/*
 * End-to-end tests of the Activity tab, run against the stub server from AppTestCase. The
 * notifications list and the recent-updates tab show what other users did, and tapping an item
 * opens the entity it refers to: a mention opens the comments and a state change opens the story.
 * One test first changes a bug on the server through api(), then checks that the change appears in
 * today's updates.
 */
package com.belvetec.targetprocess.myactivity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.entity.comments.ui.fragment.v2.EntityCommentsV2Fragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserStoryFragment;

import org.junit.Test;

import java.util.Arrays;

import stub.start.Host;

public class MyActivityTest extends AppTestCase {

	@Test
	public void activityTabShowsNotificationAndRecentUpdateThatOpenTheirEntity() {
		MainActivity main = signIn();
		((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(3).performClick();
		Host.waitFor("the notification", () -> Host.texts(main).containsAll(Arrays.asList("John Smith", "You were mentioned in a comment",
				"Login screen", "Looks good, but check the keyboard.")));
		ListView notifications = main.findViewById(R.id.fragment_notifications_list);
		// Clicks the first notification, the mention on the Login screen story.
		notifications.performItemClick(notifications.getChildAt(0), 0, 0);
		// A mention opens the story's comments screen, and the test waits for the mentioned
		// comment text there.
		Host.waitFor("the comments of the story", () -> main.getFragmentManager().findFragmentById(R.id.content) instanceof EntityCommentsV2Fragment
				&& Host.texts(main).contains("Looks good, but check the keyboard."));

		((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(3).performClick();
		((TabLayout) main.findViewById(R.id.fragment_activity_tab_layout)).getTabAt(1).select();
		Host.waitFor("the recent update", () -> Host.texts(main).containsAll(Arrays.asList("John Smith changed state", "Open → In Progress")));
		View row = find(main.findViewById(R.id.fragment_recent_updates_recycler), "John Smith changed state");
		while (!row.hasOnClickListeners()) row = (View) row.getParent();
		row.performClick();

		// The state-change update opens the story itself, #75.
		Host.waitFor("the story", () -> main.getFragmentManager().findFragmentById(R.id.content) instanceof UserStoryFragment
				&& Host.texts(main).contains("#75"));
	}

	@Test
	public void recentUpdatesListTodaysChangesOfAnotherUser() {
		// Changes bug 79's name and state on the stub server before sign-in, so the change is
		// there when the tab loads.
		api("/api/v1/Bugs/79", "{\"Name\":\"Typo in page footer\",\"EntityState\":{\"Id\":35}}");
		MainActivity main = signIn();
		((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(3).performClick();
		// The tab layout exists only once the Activity fragment is attached, so the test waits for
		// it before selecting a tab.
		Host.waitFor("the activity tab", () -> main.findViewById(R.id.fragment_activity_tab_layout) != null);
		((TabLayout) main.findViewById(R.id.fragment_activity_tab_layout)).getTabAt(1).select();
		// Both the name change and the state change have to appear as John Smith's updates.
		Host.waitFor("today's updates", () -> Host.texts(main).containsAll(Arrays.asList("John Smith changed the name", "In Progress → Done")));
	}

}
