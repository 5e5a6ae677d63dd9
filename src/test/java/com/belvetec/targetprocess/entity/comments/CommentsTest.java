/*
 * Checks the comments screen of story 75 against the server's stored comments: threaded display
 * with deleted comments marked, sending, replying, copying and deleting, and user mentions in both
 * comment versions. openComments signs in and opens the comments. list reads the row texts without
 * their dates, while comment and last read the server's Comment records to check what the app
 * sent. By default the second-version fragment is shown; a server reporting version 3.10.0 gets
 * the first-version fragment and a different mention markup.
 */
package com.belvetec.targetprocess.entity.comments;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.entity.comments.ui.fragment.v1.EntityCommentsFragment;
import com.belvetec.targetprocess.entity.comments.ui.fragment.v2.EntityCommentsV2Fragment;
import com.belvetec.targetprocess.entity.comments.view.CommentTextView;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stub.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommentsTest extends AppTestCase {
    /**
     * Text of comment 86, which has one reply in the store.
     */
    private static final String FIRST = "Looks good, but check the keyboard.";
    private MainActivity main;

    @Test
    public void commentsShowThreadedWithDeletedOneMarked() {
        // Marking comment 86 DELETED on the server before opening makes it show as deleted while
        // its reply is still counted.
        comment(86).addProperty("Description", "DELETED");
        openComments();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof EntityCommentsV2Fragment);
        assertEquals(Arrays.asList("This comment was deleted", "1 reply"), list());
        // Tapping the reply count expands the thread: the label becomes Hide replies, and the
        // reply's author and text follow.
        tap("1 reply");
        assertEquals(Arrays.asList("This comment was deleted", "Hide replies", "Ann Admin", "Thanks, will do."), list());
    }

    @Test
    public void emptyCommentIsRefusedAndTypedOneIsAdded() {
        openComments();
        // Send starts disabled while the field is empty.
        assertFalse(main.findViewById(R.id.btn_send).isEnabled());
        send("Ship it\nnow");
        Host.waitFor("the new comment", () -> list().contains("Ship it\nnow"));
        // The newline is sent as a br tag inside a div, and the field is cleared after sending.
        assertEquals("<div>Ship it<br/>now</div>", last().get("Description").getAsString());
        assertEquals("", field().getText().toString());
    }

    @Test
    public void replyFromCommentMenuGoesUnderTheComment() {
        openComments();
        // Reply in the long-press menu shows a reply banner naming the author and prefills the
        // field with a mention of them, so the typed text is appended to it.
        menu(FIRST, R.id.replyTextView);
        assertTrue(Host.texts(main).contains("Replying to John"));
        send(field().getText() + "Fixed");
        Host.waitFor("the reply", () -> list().contains("John Smith Fixed"));
        // The new record's ParentId points to comment 86, and the reply banner is hidden after
        // sending.
        assertEquals(86, last().get("ParentId").getAsInt());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_entity_comments_reply_container).getVisibility());
    }

    @Test
    public void commentIsCopiedAndDeletedFromItsMenu() {
        openComments();
        menu(FIRST, R.id.copyTextView);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(FIRST, clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        // Deleting a comment that has a reply only marks it DELETED on the server. After its reply
        // is deleted too, the list is empty and one stored record is left.
        menu(FIRST, R.id.deleteTextView);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("the deleted comment", () -> list().contains("This comment was deleted"));
        assertEquals("DELETED", comment(86).get("Description").getAsString());
        tap("1 reply");
        menu("Thanks, will do.", R.id.deleteTextView);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("the comments without deleted ones", () -> list().isEmpty());
        assertEquals(1, server.store.list("Comment").size());
    }

    @Test
    public void userMentionedFromSuggestionsReachesServer() {
        openComments();
        mention("John Smith");
        // Choosing the suggestion replaces @jo with the user's mention markup followed by a space.
        assertEquals("Ask @user:john[John Smith] ", field().getText().toString());
        send(field().getText() + "to look");
        Host.waitFor("the comment", () -> list().contains("Ask John Smith to look"));
        // The server receives the mention with @, colon and brackets written as the numeric HTML
        // entities 64, 58, 91 and 93 inside a div, while the list shows only the name.
        assertEquals("<div>Ask &#64;user&#58;john&#91;John Smith&#93; to look</div>", last().get("Description").getAsString());
    }

    @Test
    public void olderServerGetsV1CommentsWithSpanMention() {
        // Setting the stored version to 3.10.0 makes the app choose the first-version comments
        // fragment.
        server.store.root.addProperty("version", "3.10.0");
        openComments();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof EntityCommentsFragment);
        mention("John Smith");
        send(field().getText() + " to look");
        Host.waitFor("the comment", () -> list().contains("Ask John Smith to look"));
        // In this version the mention is sent as a span whose data-mention attribute holds the
        // user's email, and the quotes are stored escaped with backslashes.
        assertEquals("<div>Ask <span data-mention=\\\"john@example.com\\\">John Smith</span> to look</div>",
                last().get("Description").getAsString());
    }

    /**
     * Opens story 75 directly, waits for #75, dismisses the one-time hint popup and opens the
     * comments. It then waits until the comments progress view exists and is GONE.
     */
    private void openComments() {
        main = signIn();
        General entity = new General();
        entity.id = 75;
        entity.type.name = "UserStory";
        GeneralEntityFragment.createAndStart(entity, main, main, new OpenEntityParams.OpenEntityParamsBuilder().build(), new ToastManager());
        Host.waitFor("the entity", () -> Host.texts(main).contains("#75"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        click(main, R.id.fragment_entity_comments);
        Host.waitFor("the comments", () -> main.findViewById(R.id.fragment_entity_comments_progress) != null
                && main.findViewById(R.id.fragment_entity_comments_progress).getVisibility() == View.GONE);
    }

    private void mention(String name) {
        field().setText("Ask @jo");
        Host.waitFor("the suggestions", () -> field().isPopupShowing());
        ListView suggestions = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Host.waitFor("the rows", () -> suggestions.getChildCount() > 0);
        // Comparing with a one-element list fails if the query matches more than one user.
        assertEquals(Arrays.asList(name), Host.texts(suggestions));
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        Host.waitFor("the tap", () -> true);
    }

    private void send(String text) {
        field().setText(text);
        click(main, R.id.btn_send);
    }

    /**
     * A long press on the comment text opens a dialog of actions. item is the id of the action's
     * view in that dialog.
     */
    private void menu(String text, int item) {
        find(main.findViewById(R.id.fragment_entity_comments_recycler_view), text).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        Host.waitFor("the menu item", () -> true);
    }

    private void tap(String text) {
        find(main.findViewById(R.id.fragment_entity_comments_recycler_view), text).performClick();
        Host.waitFor("the tap", () -> true);
    }

    private CommentTextView field() {
        return (CommentTextView) main.findViewById(R.id.fragment_entity_comments_text);
    }

    /** The texts of the comment rows, without their dates. */
    private List<String> list() {
        List<String> texts = Host.texts(main.findViewById(R.id.fragment_entity_comments_recycler_view));
        // Dates have the shape of three letters, a day number, a comma and a four-digit year, so
        // any text of that shape is dropped.
        texts.removeIf(t -> t.matches("\\w{3} \\d+, \\d{4}"));
        return texts;
    }

    private JsonObject comment(int id) {
        // Returns null when no stored comment has that id.
        for (JsonObject c : server.store.list("Comment")) if (c.get("Id").getAsInt() == id) return c;
        return null;
    }

    /**
     * Takes the store list's last element as the newest comment; get throws if the list is empty.
     */
    private JsonObject last() {
        List<JsonObject> all = server.store.list("Comment");
        return all.get(all.size() - 1);
    }

}
