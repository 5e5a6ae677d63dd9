/*
 * End-to-end Robolectric tests of entity screens, run against the stub server set up by
 * AppTestCase. Each test signs in and stores the MainActivity in main, which every helper reads.
 * It then reaches a screen by one of these routes: a search result, a deep link passed through
 * onNewIntent, a tapped info field, or a notification intent. screen(type, text) polls with
 * Host.waitFor until the fragment in R.id.content has the expected class and the expected text is
 * visible. The assertions then read all visible texts, menu items or list adapters, and sometimes
 * query the server directly.
 */
package com.belvetec.targetprocess.entity.main;

import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.entity.comments.ui.fragment.v2.EntityCommentsV2Fragment;
import com.belvetec.targetprocess.entity.main.request.EntityFollowersRequest;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeBugRequest;
import com.belvetec.targetprocess.entity.main.request.exception.EntityConvertedException;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ProjectFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ReleaseFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserStoryFragment;
import com.belvetec.targetprocess.myactivity.notifications.model.NotificationTypes;
import com.belvetec.targetprocess.search.main.SearchInitFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class EntityScreensTest extends AppTestCase {

    /**
     * Assigned at the start of every test by signIn(). The helpers below dereference it, so they
     * must not run before that.
     */
    private MainActivity main;

    // a link to an entity, tapped while the app is open (MainActivity is single top)
    private void openLink(String id) {
        // Delivering the intent through callActivityOnNewIntent reuses the running activity. The
        // URI is the stub server URL plus "/entity/" plus the id, for example "/entity/75".
        new Instrumentation().callActivityOnNewIntent(main, new Intent(Intent.ACTION_VIEW, Uri.parse(server.url() + "/entity/" + id)));
    }

    private void back() {
        // Any hint popup is closed first, so the back press goes to the activity with no popup
        // still showing.
        PopupWindow hint = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (hint != null) {
            hint.dismiss(); // the user taps the feature hint away
        }
        main.onBackPressed();
    }

    private Menu menu() {
        // Reads the toolbar inside the current fragment's view, not the activity's. The current
        // screen must therefore have a view that contains R.id.toolbar.
        return ((Toolbar) screen().getView().findViewById(R.id.toolbar)).getMenu();
    }

    private <F extends Fragment> F screen(Class<F> type, String shown) {
        // The wait needs both conditions: the right fragment class, and the text that proves its
        // data has loaded. The class's simple name is used as the wait's label.
        Host.waitFor(type.getSimpleName(), () -> type.isInstance(screen()) && Host.texts(main).contains(shown));
        return type.cast(screen());
    }

    private Fragment screen() {
        // The fragment in R.id.content is taken as the current screen.
        return main.getFragmentManager().findFragmentById(R.id.content);
    }

    // taps the info field with the given label on the current entity screen
    private void tapField(String label) {
        // Each child of the info container is expected to hold a TextView with id R.id.label. The
        // first child whose label matches exactly is clicked.
        ViewGroup info = screen().getView().findViewById(R.id.fragment_entity_info);
        for (int i = 0; i < info.getChildCount(); i++) {
            View field = info.getChildAt(i);
            if (label.equals(((TextView) field.findViewById(R.id.label)).getText().toString())) {
                field.performClick();
                return;
            }
        }
        // Reached only when no child's label matched.
        throw new AssertionError("No field " + label);
    }

    @Test
    public void userStoryOpensFromASearchResultWithItsFields() {
        main = signIn();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        // The search UI is a nested child fragment, so the wait also requires it to be attached in
        // R.id.search_container.
        Host.waitFor("the search screen", () -> screen() instanceof SearchInitFragment
                && screen().getChildFragmentManager().findFragmentById(R.id.search_container) != null);
        View search = screen().getChildFragmentManager().findFragmentById(R.id.search_container).getView();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("Login screen", true);
        ListView results = search.findViewById(R.id.list_view);
        // The adapter count includes header rows, so a result exists only when the count is
        // greater than the number of headers.
        Host.waitFor("the result", () -> results.getAdapter() != null && results.getAdapter().getCount() > results.getHeaderViewsCount());
        // Position getHeaderViewsCount() is the first real result after the headers.
        results.performItemClick(null, results.getHeaderViewsCount(), 0);

        screen(UserStoryFragment.class, "Sprint 1");
        List<String> texts = Host.texts(main);
        // Passing texts as the message makes a failure print everything that was visible.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("User Story", "#75", "Login screen", "In Progress", "mobile",
                "auth", "Sign in with login and password.\n\n", "Project", "Mobile App", "Owner", "Ann Admin", "Priority", "Must Have",
                "Feature", "Sync engine", "Release", "Release 1.0", "Iteration", "Sprint 1", "Customer", "ACME",
                "Comments (2)", "Attachments (0)", "Tasks", "Bugs")));
    }

    @Test
    public void projectReleaseAndUserOpenFromTheStoryFields() {
        main = signIn();
        // Opens story 75 by deep link instead of through search.
        openLink("75");
        screen(UserStoryFragment.class, "Sprint 1");

        tapField("Project");
        // ProjectFragment opens once the Project field is tapped, and the test waits for the
        // "Scrum" text to appear.
        screen(ProjectFragment.class, "Scrum");
        assertTrue(Host.texts(main).containsAll(Arrays.asList("Project", "#60", "Mobile App", "Active", "MA", "Program", "Mobile",
                "Releases", "Features", "User stories", "Teams", "People")));

        // Back returns to the story screen, which is waited for again before the next field is
        // tapped.
        back();
        screen(UserStoryFragment.class, "Sprint 1");
        tapField("Release");
        screen(ReleaseFragment.class, "Release 1.0");
        // a release of two projects has no iterations list
        assertTrue(Host.texts(main).contains("User stories"));
        assertFalse(Host.texts(main).contains("Iterations"));

        back();
        screen(UserStoryFragment.class, "Sprint 1");
        tapField("Owner");
        screen(UserFragment.class, "ann@example.com");
        assertTrue(Host.texts(main).containsAll(Arrays.asList("User", "Ann Admin", "Developer", "Projects", "Teams")));
        // User assignments are shown in an expandable list. Its adapter arrives after the screen's
        // texts do, so the test waits for it separately.
        ExpandableListView list = screen().getView().findViewById(R.id.fragment_entities_list);
        Host.waitFor("open assignments", () -> list.getExpandableListAdapter() != null);
        Set<String> assignments = new HashSet<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Names of every child in every group are collected into a set. Grouping and order are
        // ignored, but the set must match exactly.
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                assignments.add(((Entity) adapter.getChild(group, child)).name);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("Login screen", "Wire API")), assignments);
    }

    @Test
    public void notificationOfAMentionOpensTheStoryOnItsComments() {
        main = signIn();
        // The intent carries the entity id and the mention notification type. The test expects the
        // comments screen, and back then leads to the story screen beneath it.
        new Instrumentation().callActivityOnNewIntent(main, new Intent().putExtra("ARGUMENT_ENTITY_ID", "75")
                .putExtra(MainActivity.KEY_EXTRA_NOTIFICATION_TYPE, NotificationTypes.MENTION));
        screen(EntityCommentsV2Fragment.class, "Comments");
        back();
        screen(UserStoryFragment.class, "Sprint 1");
    }

    @Test
    public void userFollowsAndUnfollowsAStory() throws Exception {
        main = signIn();
        openLink("76");
        screen(UserStoryFragment.class, "Offline cache");
        // The follow item is looked up again on each poll, because the menu shows it only after
        // the screen has loaded.
        Host.waitFor("the follow item", () -> menu().findItem(R.id.menu_follow) != null && menu().findItem(R.id.menu_follow).isVisible());

        menu().performIdentifierAction(R.id.menu_follow, 0);
        Host.waitFor("the unfollow item", () -> menu().findItem(R.id.menu_unfollow).isVisible());
        assertFalse(menu().findItem(R.id.menu_follow).isVisible());
        // Asks the stub server directly for story 76's followers, bypassing the UI. One follower
        // after following, none after unfollowing.
        assertEquals(1, new EntityFollowersRequest(76, 100).loadDataFromNetwork().items.size());

        menu().performIdentifierAction(R.id.menu_unfollow, 0);
        Host.waitFor("the follow item", () -> menu().findItem(R.id.menu_follow).isVisible());
        assertEquals(0, new EntityFollowersRequest(76, 100).loadDataFromNetwork().items.size());
    }

    @Test
    public void linkToAConvertedEntityOpensItsNewType() throws Exception {
        main = signIn();
        // the bug #120 became the user story #76
        openLink("120");
        screen(UserStoryFragment.class, "Offline cache");
        assertTrue(Host.texts(main).contains("#76"));

        // a screen opened for the old type gets the new entity to open instead
        try {
            new CompositeBugRequest(main, 120).loadDataFromNetwork();
            // Reached only if loading the old bug did not throw.
            fail();
        } catch (Exception e) {
            // The thrown exception must wrap an EntityConvertedException whose converted entity
            // has id 76. Any other cause makes the cast fail the test.
            assertEquals(76, ((EntityConvertedException) e.getCause()).getConvertedEntity().id);
        }
    }
}
