/*
 * Drives the search tab of MainActivity under Robolectric against a stub server whose sample store
 * gets one extra user story. It checks the hits, the type, state and create-date filters, sorting,
 * opening a hit, the older search used when the server lacks the search2 feature, and the no-hit
 * message. Each test first calls openSearchAndFind, which signs in, opens the tab, waits for the
 * child search fragment and submits the query; filter, results and waitForResults then work on the
 * view that call stores in search. The @Before method replaces the server before any sign-in, so
 * every test sees the added story, and the search2 test replaces it again with the feature off.
 */
package com.belvetec.targetprocess.search;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserStoryFragment;
import com.belvetec.targetprocess.search.main.SearchInitFragment;
import com.belvetec.targetprocess.search.v1.SearchV1Fragment;
import com.belvetec.targetprocess.search.v2.SearchV2Fragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;
import stub.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestCase {

	/**
	 * These three fields stay null until openSearchAndFind runs, and the helpers below read
	 * search, so each test must call it first.
	 */
	private MainActivity main;
	private Fragment searchFragment;
	private View search;

	// a second user story sharing the word "offline" with the story "Offline cache" and the epic "Offline mode"
	@Before
	public void addOfflineStory() throws Exception {
		// The server comes back with search2 on, and the tests that keep it expect
		// SearchV2Fragment.
		restartServer(true);
	}

	private void restartServer(boolean search2) throws Exception {
		// Reads the sample store, appends story 300 to its UserStory list, sets features.search2,
		// writes the result to a temp file and swaps the running server for one serving that file.
		JsonObject root = JsonParser.parseReader(new FileReader(Host.SAMPLE_STORE)).getAsJsonObject();
		// The test for the Last 7 days filter expects this story, created "now-2d", to be the only
		// hit there, and the Open filter test expects state 32 to drop it.
		root.getAsJsonObject("entities").getAsJsonArray("UserStory").add(JsonParser.parseString("{\"Id\":300,\"Name\":\"Offline sync\","
				+ "\"Project\":{\"Id\":60},\"EntityState\":{\"Id\":32},\"Description\":\"\",\"CreateDate\":\"now-2d\"}"));
		root.getAsJsonObject("features").addProperty("search2", search2);
		File store = File.createTempFile("store", ".json");
		Files.write(store.toPath(), root.toString().getBytes("UTF-8"));
		server.stop();
		server = new StubServer(0, store.getPath());
	}

	private void openSearchAndFind(String query) {
		main = signIn();
		((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
		// The second child of bottom_navigation is taken as the search tab; the wait lasts until
		// the content container holds SearchInitFragment.
		Host.waitFor("the search tab", () -> main.getFragmentManager().findFragmentById(R.id.content) instanceof SearchInitFragment);
		Fragment init = main.getFragmentManager().findFragmentById(R.id.content);
		Host.waitFor("the search screen", () -> init.getChildFragmentManager().findFragmentById(R.id.search_container) != null);
		// The fragment here is SearchV1Fragment or SearchV2Fragment, depending on the server's
		// search2 flag, as the tests assert.
		searchFragment = init.getChildFragmentManager().findFragmentById(R.id.search_container);
		search = searchFragment.getView();
		((SearchView) search.findViewById(R.id.search_view)).setQuery(query, true);
		waitForResults();
	}

	private void waitForResults() {
		// a new search first empties the list: wait for its answer, hits or "Nothing found", and for the next page the list asks for
		ListView list = search.findViewById(R.id.list_view);
		// All four must hold at once: the progress bar is gone, there are hits or the empty view
		// shows, no layout is pending, and the list's mLoading field, read by reflection, is
		// false.
		Host.waitFor("the results", () -> search.findViewById(R.id.search_progress_bar).getVisibility() == View.GONE
				&& (!results().isEmpty() || search.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE)
				&& !list.isLayoutRequested() && !(boolean) ReflectionHelpers.getField(list, "mLoading"));
	}

	private List<String> results() {
		ListView list = search.findViewById(R.id.list_view);
		// Names come from adapter rows 1 upward, past the header row: for example, 4 rows with 1
		// header give three names, from rows 1, 2 and 3.
		String[] names = new String[list.getAdapter().getCount() - list.getHeaderViewsCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) list.getAdapter().getView(i + 1, null, list).findViewById(R.id.entity_name_text_view)).getText().toString();
		}
		return Arrays.asList(names);
	}

	// taps the filter (0 type, 1 state, 2 create date), then the row of the text and OK
	private void filter(int index, String row) {
		((ViewGroup) ((ViewGroup) search.findViewById(R.id.filter_view)).getChildAt(0)).getChildAt(index).performClick();
		// The newest dialog is taken as the filter's own.
		Host.waitFor("the filter dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.list_view);
		// Each row whose text equals row gets a click; if nothing matches, no row is clicked and
		// OK below still applies.
		for (int i = 0; i < list.getCount(); i++) {
			if (row.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		// A row click may already have closed the dialog, so OK is pressed only while it still
		// shows.
		if (dialog.isShowing()) {
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		waitForResults();
	}

	/**
	 * With search2 on, the epic is expected before both stories, and the screen must show the E
	 * and US labels and the Found in name line.
	 */
	@Test
	public void searchListsTheEntitiesSharingTheWord() {
		openSearchAndFind("offline");
		assertTrue(searchFragment instanceof SearchV2Fragment);
		assertEquals(Arrays.asList("Offline mode", "Offline cache", "Offline sync"), results());
		assertTrue(Host.texts(search).containsAll(Arrays.asList("E", "US", "Found in name")));
	}

	/**
	 * User Story drops the epic, then Open drops story 300, and the filter bar must show both
	 * chosen values.
	 */
	@Test
	public void filtersNarrowToOneTypeThenOneState() {
		openSearchAndFind("offline");
		filter(0, "User Story");
		assertEquals(Arrays.asList("Offline cache", "Offline sync"), results());
		filter(1, "Open");
		assertEquals(Arrays.asList("Offline cache"), results());
		assertTrue(Host.texts(search).containsAll(Arrays.asList("User Story", "Open")));
	}

	@Test
	public void createDateFilterKeepsRecentEntities() {
		openSearchAndFind("offline");
		filter(2, "Last 7 days");
		assertEquals(Arrays.asList("Offline sync"), results());
		assertTrue(Host.texts(search).contains("Last 7 days"));
	}

	/**
	 * Menu item 1 of the sort popup is called through its shadow's listener instead of a tap; the
	 * test expects the newest hit first.
	 */
	@Test
	public void sortByCreateDateShowsNewestFirst() {
		openSearchAndFind("offline");
		search.findViewById(R.id.sort_view).performClick();
		PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
		Shadows.shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().getItem(1));
		waitForResults();
		assertEquals(Arrays.asList("Offline sync", "Offline cache", "Offline mode"), results());
	}

	@Test
	public void tappingResultOpensItsEntity() {
		openSearchAndFind("offline");
		ListView list = search.findViewById(R.id.list_view);
		// Row 2 is the second hit (row 0 is the header), Offline cache, whose id 76 must reach
		// UserStoryFragment as ARGUMENT_ID.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		// Makes the fragment swap take effect before the content container is read.
		main.getFragmentManager().executePendingTransactions();
		Fragment entity = main.getFragmentManager().findFragmentById(R.id.content);
		assertTrue(entity instanceof UserStoryFragment);
		assertEquals(76, entity.getArguments().getLong("ARGUMENT_ID"));
	}

	@Test
	public void serverWithoutSearch2IsSearchedByTheOldSearch() throws Exception {
		// With search2 off, the fallback fragment is expected to list newest first and to filter
		// by type just as V2 does.
		restartServer(false);
		openSearchAndFind("offline");
		assertTrue(searchFragment instanceof SearchV1Fragment);
		assertEquals(Arrays.asList("Offline sync", "Offline cache", "Offline mode"), results());
		filter(0, "User Story");
		assertEquals(Arrays.asList("Offline sync", "Offline cache"), results());
	}

	@Test
	public void searchWithNoHitsSaysNothingFound() {
		openSearchAndFind("zeppelin");
		assertEquals(0, results().size());
		assertTrue(Host.texts(search).contains("Nothing found"));
		// digits too many for an id are searched as text
		((SearchView) search.findViewById(R.id.search_view)).setQuery("99999999999", true);
		waitForResults();
		assertTrue(Host.texts(search).contains("Nothing found"));
	}
}
