/*
 * Drives the entity screen end to end against the server that AppTestCase provides. Each test
 * signs in, opens an entity by id, and changes fields the way a user does. It then polls the
 * server's JSON store until the saved value appears. Text lookups go through the inherited find
 * helper on the window's views, and taps climb from the matching text to a clickable view or list
 * row. Editors that open in their own activity are started from the next started intent and driven
 * through their options menu. Both store readers lock on server.store before walking its entities.
 */
package com.belvetec.targetprocess.entity.editor;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvetec.targetprocess.AppTestCase;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.flatsoft.base.views.RichEditorView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stub.start.Host;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EntityEditorTest extends AppTestCase {

    /**
     * Activity from the latest open call. Every helper reads views from it, so open must run first
     * in each test.
     */
    private MainActivity main;

    @Test
    public void nameIsSavedWhenTypingIsDone() {
        open(75, "UserStory");
        EditText name = (EditText) main.findViewById(R.id.fragment_entity_name);
        name.setText("Login and logout");
        // The keyboard's Done action commits the name; no focus change is involved.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.waitFor("the new name", () -> "Login and logout".equals(value("UserStory", 75, "Name")));
    }

    @Test
    public void stateIsChangedFromItsSelector() {
        open(75, "UserStory");
        // Tapping the current state opens the selector, and the new state is chosen from it.
        tap("In Progress");
        tap("Done");
        // Both the new state and the "#75" header must be back on screen, so the selector has
        // closed before the server is read.
        Host.waitFor("the new state", () -> Host.texts(main).contains("Done") && Host.texts(main).contains("#75"));
        // The state is a reference, so value returns the id of the chosen state object.
        assertEquals("32", value("UserStory", 75, "EntityState"));
    }

    @Test
    public void priorityOwnerAndTeamIterationAreChosenFromTheirLists() {
        open(75, "UserStory");
        edit("Priority");
        tap("Nice To Have");
        // Each wait also needs the next field's label, so the entity screen is back before the
        // next edit starts.
        Host.waitFor("the priority", () -> "51".equals(value("UserStory", 75, "Priority")) && Host.texts(main).contains("Owner"));
        edit("Owner");
        tap("John Smith");
        Host.waitFor("the owner", () -> "101".equals(value("UserStory", 75, "Owner")) && Host.texts(main).contains("Team iteration"));
        edit("Team iteration");
        tap("Android Sprint 1");
        Host.waitFor("the team iteration", () -> "72".equals(value("UserStory", 75, "TeamIteration")));
    }

    @Test
    public void effortAndPlannedEndDateAreSaved() {
        open(75, "UserStory");
        EditText effort = (EditText) main.findViewById(R.id.role_effort_edit_text);
        effort.requestFocus();
        // Focusing fills the input from the server (5 here). The new text is sent once focus
        // leaves, and the server stores it as the decimal 8.0.
        Host.waitFor("the effort input", () -> "5".equals(effort.getText().toString()));
        effort.setText("8");
        effort.clearFocus();
        Host.waitFor("the effort", () -> "8.0".equals(value("RoleEffort", 85, "Effort")));
        edit("Planned end date");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button accepts whatever date the picker shows, so only a non-null value is
        // checked.
        Host.waitFor("the date", () -> value("UserStory", 75, "PlannedEndDate") != null);
    }

    @Test
    public void unassignedDeveloperLeavesTheEffortsShown() {
        open(75, "UserStory");
        Host.waitFor("the assignee", () -> main.findViewById(R.id.view_assignment_unassign) != null);
        // The unassign button sits in the assigned developer's row, and its disappearance marks
        // the change. Both effort totals must still be listed afterwards.
        main.findViewById(R.id.view_assignment_unassign).performClick();
        Host.waitFor("the unassigned developer", () -> main.findViewById(R.id.view_assignment_unassign) == null);
        assertTrue(Host.texts(main).containsAll(Arrays.asList("Tasks effort", "Total effort")));
    }

    @Test
    public void descriptionIsShownAndSavedFromTheEditor() {
        open(75, "UserStory");
        main.findViewById(R.id.fragment_entity_description).performClick();
        // the screen turns as soon as the editor opens
        Activity editor = Host.recreate(Host.start(Shadows.shadowOf(main).getNextStartedActivity()));
        // The WebView viewer is the container's first child, and its last loaded HTML holds the
        // rendered description.
        WebView viewer = (WebView) ((ViewGroup) editor.findViewById(R.id.controls_container)).getChildAt(0);
        Host.waitFor("the text", () -> Shadows.shadowOf(viewer).getLastLoadDataWithBaseURL() != null);
        assertTrue(Shadows.shadowOf(viewer).getLastLoadDataWithBaseURL().data.contains("<p>Sign in with login and password.</p>"));
        RoboMenu menu = menu(editor);
        // The first switch enters edit mode. onChange feeds the editor new HTML as typing would,
        // and the second switch saves it and returns to the viewer.
        click(menu, R.id.switch_description_mode);
        ((RichEditorView) editor.findViewById(R.id.editor_view)).onChange("<p>Sign in with <b>SSO</b>.</p>");
        click(menu, R.id.switch_description_mode);
        Host.waitFor("the saved text", () -> "<p>Sign in with <b>SSO</b>.</p>".equals(value("UserStory", 75, "Description")));
        Host.waitFor("the view mode", () -> viewer.getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyDescriptionIsWrittenInMarkdownAsTheAccountSettingSays() {
        // Entity 76 opens the markdown editor. The container then has two children, and the second
        // one, an EditText, is visible.
        open(76, "UserStory");
        main.findViewById(R.id.fragment_entity_description).performClick();
        Activity editor = Host.start(Shadows.shadowOf(main).getNextStartedActivity());
        Host.waitFor("the markdown editor", () -> editor.findViewById(R.id.controls_container) != null
                && ((ViewGroup) editor.findViewById(R.id.controls_container)).getChildCount() == 2
                && ((ViewGroup) editor.findViewById(R.id.controls_container)).getChildAt(1).getVisibility() == View.VISIBLE);
        EditText markdown = (EditText) ((ViewGroup) editor.findViewById(R.id.controls_container)).getChildAt(1);
        markdown.setText("**Cache** it");
        click(menu(editor), R.id.switch_description_mode);
        // Markdown is saved with its header in front. The entity screen shows the rendered text,
        // so the asterisks are gone.
        Host.waitFor("the saved text", () -> "<!--markdown-->**Cache** it".equals(value("UserStory", 76, "Description")));
        Host.waitFor("the text on the entity screen", () -> Host.texts(main).stream().anyMatch(t -> t.startsWith("Cache it")));
    }

    @Test
    public void inlineCustomFieldsAreSavedAndCalculatedOnesOnlyShown() {
        open(76, "UserStory");
        // The number is stored as "9" after focus leaves, and the checkbox as "true" after one
        // click.
        EditText score = (EditText) field("Score").findViewById(R.id.edit_text);
        score.requestFocus();
        score.setText("9");
        score.clearFocus();
        Host.waitFor("the number", () -> "9".equals(custom(76, "Score")));
        field("Approved").findViewById(R.id.checkbox).performClick();
        Host.waitFor("the checkbox", () -> "true".equals(custom(76, "Approved")));
        // Calculated fields only show their values: the currency unit goes in front with two
        // decimals, and Weight shows 14 while staying read-only.
        assertTrue(Host.texts(main).containsAll(Arrays.asList("$ 1200.00", "Weight", "14")));
        assertFalse(field("Weight").isEditable());
    }

    @Test
    public void listAndDateCustomFieldsAreSavedFromTheirEditors() {
        open(76, "UserStory");
        edit("Risk");
        tap("High");
        // Waiting for the Platforms label means the drop-down has closed and the entity screen is
        // back.
        Host.waitFor("the drop-down value", () -> "High".equals(custom(76, "Risk")) && Host.texts(main).contains("Platforms"));
        edit("Platforms");
        tap("iOS");
        // The multi-select editor is a fragment, and its menu item with id 0 confirms the choice.
        // The server keeps the selected values as one comma-joined string.
        click(menu(screen()), 0);
        Host.waitFor("the selected values", () -> "Android,iOS".equals(custom(76, "Platforms")) && Host.texts(main).contains("Due"));
        edit("Due");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("the date", () -> custom(76, "Due") != null);
    }

    @Test
    public void linkAndRichTextCustomFieldsAreSavedFromTheirEditors() {
        open(76, "UserStory");
        edit("Spec");
        // The link dialog has separate URL and label inputs. The saved value is a JSON object,
        // which custom returns as its JSON text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.url_edit_text)).setText("https://wiki.example.com/offline");
        ((EditText) dialog.findViewById(R.id.label_edit_text)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // without a text the link stands for itself
        Host.waitFor("the link", () -> "{\"url\":\"https://wiki.example.com/offline\",\"label\":\"https://wiki.example.com/offline\"}"
                .equalsIgnoreCase(custom(76, "Spec")));
        edit("Ticket");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.url_edit_text)).setText("T-18");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A templated link stores only the typed value, not the URL built from the template.
        Host.waitFor("the templated link", () -> "T-18".equals(custom(76, "Ticket")));
        // The overlay over the rich text view takes the tap and starts the editor activity. That
        // editor is driven by the same two mode switches as the description.
        field("Notes").findViewById(R.id.webview_overlay).performClick();
        Activity editor = Host.start(Shadows.shadowOf(main).getNextStartedActivity());
        RoboMenu menu = menu(editor);
        click(menu, R.id.switch_description_mode);
        ((RichEditorView) editor.findViewById(R.id.editor_view)).onChange("<p>Keep it <i>tiny</i></p>");
        click(menu, R.id.switch_description_mode);
        Host.waitFor("the rich text", () -> "<p>Keep it <i>tiny</i></p>".equals(custom(76, "Notes")));
    }

    @Test
    public void tagIsAddedWithTheDropDownOfExistingTagsAndRemoved() {
        open(75, "UserStory");
        tap("+ Add tag");
        AutoCompleteTextView input = (AutoCompleteTextView) main.findViewById(R.id.add_tag_input_view);
        // Done on a blank input adds no tag
        input.setText(" ");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The input is reopened before a real tag is typed.
        tap("+ Add tag");
        input.setText("ob");
        // Suggestions match inside a name: "ob" brings up "mobile" as the first entry.
        Host.waitFor("the existing tags", () -> input.isPopupShowing() && "mobile".equals(input.getAdapter().getItem(0)));
        input.setText("ui");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Tags are kept as one comma-joined string, with the new tag after the existing auth and
        // mobile.
        Host.waitFor("the added tag", () -> "auth,mobile,ui".equals(value("UserStory", 75, "Tags")) && Host.texts(main).contains("ui"));
        ((View) find(main.getWindow().getDecorView(), "auth").getParent()).findViewById(R.id.delete_tag_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal goes through the delete button beside the tag's text and a confirming dialog.
        Host.waitFor("the removed tag", () -> "mobile,ui".equals(value("UserStory", 75, "Tags")));
    }

    /**
     * Signs in afresh, so main is replaced on each call. The General carries only the id and type
     * name, and the "#id" header marks the screen as loaded.
     */
    private void open(int id, String type) {
        main = signIn();
        General entity = new General();
        entity.id = id;
        entity.type.name = type;
        GeneralEntityFragment.createAndStart(entity, main, main, new OpenEntityParams.OpenEntityParamsBuilder().build(), new ToastManager());
        Host.waitFor("the entity", () -> Host.texts(main).contains("#" + id));
    }

    /**
     * Climbs from the label's view to the enclosing AbsFieldView, so the label must sit inside
     * one.
     */
    private AbsFieldView<?> field(String label) {
        Host.waitFor(label, () -> find(main.getWindow().getDecorView(), label) != null);
        View view = find(main.getWindow().getDecorView(), label);
        while (!(view instanceof AbsFieldView)) view = (View) view.getParent();
        return (AbsFieldView<?>) view;
    }

    /** The value of the entity's custom field as the server keeps it. */
    private String custom(int id, String name) {
        // Reads only the UserStory array. Field entries may use either capitalised or lower-case
        // Name and Value keys.
        synchronized (server.store) {
        for (JsonElement e : server.store.root.getAsJsonObject("entities").getAsJsonArray("UserStory")) {
            if (e.getAsJsonObject().get("Id").getAsInt() != id) continue;
            for (JsonElement f : e.getAsJsonObject().getAsJsonArray("CustomFields")) {
                JsonObject field = f.getAsJsonObject();
                String key = field.has("Name") ? "Name" : "name";
                if (!name.equals(field.get(key).getAsString())) continue;
                JsonElement v = field.get(field.has("Value") ? "Value" : "value");
                // JSON null gives null, and a primitive gives its text. An object or array gives
                // its JSON text, as the link value does.
                return v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
            }
        }
        }
        return null;
    }

    /** The options menu of the screen, as the action bar shows it. */
    private static RoboMenu menu(Object screen) {
        // Builds a new menu on each call and fills it with the screen's own onCreateOptionsMenu.
        // An activity and an android.app.Fragment take different signatures.
        RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
        if (screen instanceof Activity) {
            ((Activity) screen).onCreateOptionsMenu(menu);
        } else {
            ((Fragment) screen).onCreateOptionsMenu(menu, new MenuInflater(RuntimeEnvironment.getApplication()));
        }
        return menu;
    }

    private static void click(RoboMenu menu, int id) {
        ((RoboMenuItem) menu.findItem(id)).click();
        // The condition is already true, so this step relies on Host.waitFor itself rather than on
        // any state.
        Host.waitFor("the menu action", () -> true);
    }

    private Fragment screen() {
        // The fragment in the main content container, whose menu the multi-select test uses.
        return main.getFragmentManager().findFragmentById(R.id.content);
    }

    /** What the server keeps in the field of the entity: a text, or the id a reference names. */
    private String value(String type, int id, String field) {
        synchronized (server.store) {
        for (JsonElement e : server.store.root.getAsJsonObject("entities").getAsJsonArray(type)) {
            JsonObject entity = e.getAsJsonObject();
            if (entity.get("Id").getAsInt() != id) continue;
            for (String key : entity.keySet()) {
                // Keys match case-insensitively and JSON nulls are skipped, so the first non-null
                // key spelled like the field is used.
                if (!key.equalsIgnoreCase(field) || entity.get(key).isJsonNull()) continue;
                JsonElement v = entity.get(key);
                // A reference object yields its Id, e.g. the EntityState object gives "32".
                // Anything else is read as a string.
                return v.isJsonObject() ? v.getAsJsonObject().get("Id").getAsString() : v.getAsString();
            }
        }
        }
        return null;
    }

    /** Edits the field shown under the label: its edit button, or the row itself. */
    private void edit(String label) {
        dismissHint();
        View view = field(label);
        // Uses the edit button when it exists and is visible, otherwise clicks the field view
        // itself.
        View button = view.findViewById(R.id.edit_button);
        (button != null && button.getVisibility() == View.VISIBLE ? button : view).performClick();
        Host.waitFor("the editor", () -> true);
    }

    /** Taps the row or the view that shows the text, as a user does. */
    private void tap(String text) {
        dismissHint();
        Host.waitFor(text, () -> find(main.getWindow().getDecorView(), text) != null);
        View view = find(main.getWindow().getDecorView(), text);
        // Climbs until the view is clickable or sits directly in a list, because a list row reacts
        // through its list.
        while (!(view.getParent() instanceof AdapterView) && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            // performItemClick fires the list's item listener, which a plain click on the row
            // would not reach.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        Host.waitFor("the tap", () -> true);
    }

    /** The user taps away a one-time hint the screen shows. */

}
