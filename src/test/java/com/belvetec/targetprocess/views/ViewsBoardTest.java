/*
 * Exercises the Views tab of MainActivity under Robolectric on a 640x1200 dp screen. It covers the
 * views drawer, the Mobile Kanban board shown after signIn, cell layout and Show more, double-tap
 * zoom, drag and drop with its server update and its rollback, live server changes, request cards
 * and opening a card. Cards are found by text and placed by geometry: card returns the first shown
 * board child holding the text, and inCell checks that a view lies within the column header's
 * horizontal span and the row header's vertical span. Touch and drag events go straight to the
 * board, and idle and frames advance the main looper and draw the window so posted work and
 * animations run.
 */
package com.belvetec.targetprocess.views;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserStoryFragment;
import com.belvetec.targetprocess.views.board.ui.view.board.BoardView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stub.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Views tab: the views menu, a board with its cards, moving cards and live updates. */
@Config(qualifiers = "w640dp-h1200dp")
public class ViewsBoardTest extends AppTestCase {
	/**
	 * Both are set by openBoard; tests that switch views look board up again, since the shown
	 * board then changes.
	 */
	private MainActivity main;
	private BoardView board;

	@Test
	public void viewsMenuShowsGroupsAndViewsAndOpensTappedView() {
		openBoard();
		assertEquals("Mobile Kanban", toolbar().getTitle());
		// Child 1 of the toolbar is expected to open the views drawer.
		toolbar().getChildAt(1).performClick();
		View drawer = main.findViewById(R.id.drawer_fragment);
		Host.waitFor("the views menu", () -> Host.texts(drawer).containsAll(List.of("All views", "Mobile", "Mobile Kanban", "Bugs by state")));

		click(drawer, "Bugs by state");

		// Login screen must be gone, meaning the Mobile Kanban cards were replaced.
		Host.waitFor("the bugs board", () -> Host.texts(main).contains("Typo in footer") && !Host.texts(main).contains("Login screen"));
		assertEquals("Bugs by state", toolbar().getTitle());
		assertFalse(drawer.isShown());
	}

	@Test
	public void boardShowsEachCardInItsCellAndShowMoreWhereCellHoldsMore() throws Exception {
		// Eleven bugs in project 60, team 63 make the Open / Android Team cell hold 13, of which
		// 11 show until Show more is tapped.
		for (int i = 1; i <= 11; i++) {
			api("/api/v1/Bugs", "{\"Name\":\"Bug " + i + "\",\"Project\":{\"Id\":60},\"Team\":{\"Id\":63}}");
		}
		openBoard();
		assertInCell("Offline cache", "Open", "Android Team");
		assertInCell("Login screen", "In Progress", "Android Team");
		assertInCell("Typo in footer", "In Progress", "No Team");
		// Text 1 of a column header is its card count.
		assertEquals("13", Host.texts(card("Open")).get(1));
		assertEquals(11, cardsIn("Open", "Android Team"));

		tap(card("Show more"));

		Host.waitFor("all cards of the cell", () -> cardsIn("Open", "Android Team") == 13);
		assertTrue(card("Show more") == null);
	}

	@Test
	@Config(qualifiers = "w320dp-h800dp")
	public void doubleTapZoomsBoardOut() {
		// On this narrower screen the Done column starts out of view until the zoom.
		openBoard();
		assertTrue(card("Done") == null);
		long down = SystemClock.uptimeMillis();
		// idle(100) runs after each down/up pair, so the second tap comes 100 ms after the first,
		// matching its down time, which makes a double tap.
		for (int i = 0; i < 2; i++, idle(100)) {
			touch(MotionEvent.ACTION_DOWN, 100, 300, down + 100 * i);
			touch(MotionEvent.ACTION_UP, 100, 300, down + 100 * i);
		}
		// Drawing for 500 ms lets the zoom animation finish before the scale is read.
		frames(500);
		assertEquals(0.35f, board.getScaleX(), 0.01f);
		assertTrue(card("Done") != null && card("Profile page") != null);
	}

	@Test
	public void droppedCardMovesToItsNewCellOnServer() throws Exception {
		openBoard();
		dragCard("Offline cache", "In Progress", "Android Team");
		// The drop must reach the server as a state change of story 76, after which the In
		// Progress count goes from 2 to 3.
		Host.waitFor("the moved card", () -> api("/api/v1/UserStories/76?include=[EntityState]", null).contains("In Progress"));
		Host.waitFor("the card in its new cell", () -> inCell("Offline cache", "In Progress", "Android Team"));
		assertEquals("3", Host.texts(card("In Progress")).get(1));
	}

	@Test
	public void failedMovePutsCardBack() {
		openBoard();
		// With the server stopped the move fails, so the card must return to Open and the count
		// must stay at 2.
		server.stop();
		dragCard("Offline cache", "In Progress", "Android Team");
		Host.waitFor("the card back in its cell", () -> inCell("Offline cache", "Open", "Android Team"));
		assertEquals("2", Host.texts(card("In Progress")).get(1));
	}

	@Test
	public void cardsChangedThroughServerShowOnOpenBoard() throws Exception {
		openBoard();
		Thread.sleep(1000); // the board's subscription reaches the server
		// Adds a bug, renames story 75 and moves story 76 to state 32; the open board must show
		// all three changes, with Offline cache in Done.
		api("/api/v1/Bugs", "{\"Name\":\"Memory leak\",\"Project\":{\"Id\":60},\"Team\":{\"Id\":63}}");
		api("/api/v1/UserStories/75", "{\"Name\":\"Login form\"}");
		api("/api/v1/UserStories/76", "{\"EntityState\":{\"Id\":32}}");

		Host.waitFor("the changes", () -> Host.texts(board).containsAll(List.of("Memory leak", "Login form"))
				&& inCell("Offline cache", "Done", "Android Team"));
		assertInCell("Memory leak", "Open", "Android Team");
		assertFalse(Host.texts(board).contains("Login screen"));
	}

	@Test
	public void cellReadsTheSameAfterLiveUpdateAsAfterReopening() throws Exception {
		openBoard();
		Thread.sleep(1000); // the board's subscription reaches the server
		api("/api/v1/Bugs", "{\"Name\":\"Memory leak\",\"Project\":{\"Id\":60},\"Team\":{\"Id\":63}}");
		Host.waitFor("the new card", () -> inCell("Memory leak", "Open", "Android Team"));
		// The new card must sit below Offline cache both after the live update and after the board
		// is rebuilt by switching away and back.
		assertTrue(card("Offline cache").getTop() < card("Memory leak").getTop());

		openView(main, "Bugs by state");
		Host.waitFor("the bugs board", () -> !Host.texts(main).contains("Login screen"));
		openView(main, "Mobile Kanban");
		// The reopened board is a new view, so board is reassigned inside the wait.
		Host.waitFor("the reopened board", () -> (board = main.findViewById(R.id.fragment_board_list)) != null
				&& Host.texts(main).contains("Login screen") && inCell("Memory leak", "Open", "Android Team"));
		assertTrue(card("Offline cache").getTop() < card("Memory leak").getTop());
	}

	@Test
	public void requestCardShowsTheIconOfItsSource() {
		// Adds an initial state for entity type 21 and a Phone request, then makes view board-2
		// show requests, so the Bugs by state board is expected to hold the request's card.
		api("/api/v1/EntityStates", "{\"Name\":\"New\",\"EntityType\":{\"Id\":21},\"Process\":{\"Id\":3},\"IsInitial\":true,\"IsFinal\":false,\"NumericPriority\":1}");
		api("/api/v1/Requests", "{\"Name\":\"Dark mode\",\"SourceType\":\"Phone\",\"Project\":{\"Id\":60}}");
		api("/api/views/v1/view/board-2", "{\"cells\":{\"types\":[\"request\"],\"filter\":null,\"useFilter\":false,\"ordering\":null}}");
		Data.setViewModeForBoard("board-2", false); // full cards, as the view's settings switch them
		openBoard();
		openView(main, "Bugs by state");
		Host.waitFor("the request's card", () -> (board = main.findViewById(R.id.fragment_board_list)) != null && card("Dark mode") != null);
		assertTrue(card("Dark mode").findViewById(R.id.card_request_source).isShown());
	}

	@Test
	public void tappedCardOpensItsEntity() {
		openBoard();
		tap(card("Offline cache"));
		Host.waitFor("the user story", () -> main.getFragmentManager().findFragmentById(R.id.content) instanceof UserStoryFragment);
	}

	private void openBoard() {
		main = signIn();
		// Login screen appearing marks the board's cards as loaded.
		Host.waitFor("the board's cards", () -> Host.texts(main).contains("Login screen"));
		Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().dismiss(); // the user taps the first-start hint away
		board = main.findViewById(R.id.fragment_board_list);
	}

	private Toolbar toolbar() {
		return main.findViewById(R.id.toolbar);
	}

	/** The board's card (or axis item) showing the text. */
	private View card(String text) {
		// Children that are not shown are skipped; the first match in child order wins, and null
		// comes back if nothing matches.
		for (int i = 0; i < board.getChildCount(); i++) {
			if (board.getChildAt(i).isShown() && Host.texts(board.getChildAt(i)).contains(text)) return board.getChildAt(i);
		}
		return null;
	}

	private boolean inCell(View v, String column, String row) {
		View x = card(column), y = card(row);
		// A null card gives false, so the wait in a test can retry until the card appears.
		return v != null && v.getLeft() >= x.getLeft() && v.getRight() <= x.getRight() && v.getTop() >= y.getTop() && v.getBottom() <= y.getBottom();
	}

	private boolean inCell(String text, String column, String row) {
		return inCell(card(text), column, row);
	}

	private void assertInCell(String text, String column, String row) {
		assertTrue(text + " in " + column + " / " + row, inCell(text, column, row));
	}

	private int cardsIn(String column, String row) {
		int n = 0;
		for (int i = 0; i < board.getChildCount(); i++) {
			// Only children with the card_background id are counted, so the axis items in the
			// cell's span do not add to n.
			if (inCell(board.getChildAt(i), column, row) && board.getChildAt(i).getId() == R.id.card_background) n++;
		}
		return n;
	}

	private void touch(int action, float x, float y, long down) {
		// The event gets the given down time and the current time as its event time, and goes
		// straight to the board rather than through the window.
		board.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private void tap(View v) {
		long down = SystemClock.uptimeMillis();
		// Down and up at 10 px inside the view's top-left corner share one down time, then the
		// looper runs for a second.
		touch(MotionEvent.ACTION_DOWN, v.getLeft() + 10, v.getTop() + 10, down);
		touch(MotionEvent.ACTION_UP, v.getLeft() + 10, v.getTop() + 10, down);
		idle(1000);
	}

	/** Long-presses the card, drags it and drops it on the cell, as the platform's drag and drop tells the board. */
	private void dragCard(String text, String column, String row) {
		View v = card(text), x = card(column), y = card(row);
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, v.getLeft() + 10, v.getTop() + 10, down);
		// Holding still for 700 ms makes the press long before the 80 px move.
		idle(700);
		touch(MotionEvent.ACTION_MOVE, v.getLeft() + 80, v.getTop() + 10, down);
		// The drop point is the middle of the column header's x span and of the row header's y
		// span.
		float tx = (x.getLeft() + x.getRight()) / 2f, ty = (y.getTop() + y.getBottom()) / 2f;
		// The same point gets drag started, two location updates, drop and drag ended, with 50 ms
		// of frames after each.
		for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_LOCATION,
				DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
			board.dispatchDragEvent(DragEvent.obtain(action, tx, ty, 0, 0, 0, null,
					ClipData.newPlainText("BOARD_CARD_DRAG_N_DROP", "").getDescription(), null, null, null, false));
			frames(50);
		}
		// A further second of frames lets the animations after the drop finish.
		frames(1000);
	}

	/** Runs the app for the time, drawing the screen as the display does (which runs the board's animations). */
	private void frames(long ms) {
		View root = main.getWindow().getDecorView();
		// One bitmap the size of the decor view serves as the canvas for every frame.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// One frame every 20 ms: 500 ms gives 25 draws.
		for (long t = 0; t < ms; t += 20) {
			// The attach info's mDrawingTime is set to now before each draw, so animations read
			// the advanced clock.
			ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
			root.draw(canvas);
			idle(20);
		}
	}

	private static void idle(long ms) {
		// Moves the main looper's clock forward by ms, running the tasks that fall due within it.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
