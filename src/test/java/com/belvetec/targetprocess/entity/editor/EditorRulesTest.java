/*
 * Checks the editor rules without a server: markdown is recognised by its header and rendered as
 * HTML, the description request picks the editor type, a templated URL field builds the link it
 * opens, and a calculated field formats its number. The views run under Robolectric with the
 * application context, and each test reads results straight from the view or the returned object.
 */
package com.belvetec.targetprocess.entity.editor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.entity.editor.base.richtext.EditorUtils;
import com.belvetec.targetprocess.entity.editor.base.richtext.MarkdownToHtmlConverter;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.CalculatedFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.TemplateUrlFieldView;
import com.belvetec.targetprocess.entity.editor.description.request.DescriptionConfigRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EditorRulesTest {

    /**
     * Application context from Robolectric, so the field views can be built outside any activity.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void markdownTextIsMarkedByItsHeader() {
        // Only the "<!--markdown-->" prefix marks markdown. Trimming strips that prefix, leaves
        // HTML unchanged and turns null into an empty string.
        assertTrue(EditorUtils.isMarkdownText("<!--markdown-->**Login**"));
        assertFalse(EditorUtils.isMarkdownText("<p>Login</p>"));
        assertEquals("**Login**", EditorUtils.trimMarkdownHeader("<!--markdown-->**Login**"));
        assertEquals("<p>Login</p>", EditorUtils.trimMarkdownHeader("<p>Login</p>"));
        assertEquals("", EditorUtils.trimMarkdownHeader(null));
    }

    @Test
    public void markdownIsShownAsHtml() {
        // One input covers bold, strikethrough, a bare link and a pipe table. Only the start of
        // the output is matched, so whatever follows href in the anchor is not checked.
        String html = MarkdownToHtmlConverter.getInstance().convertMarkdownToHtml(
                "**Sign in** ~~later~~ https://tp.example.com\n\n| a | b |\n|---|---|\n| 1 | 2 |");
        assertTrue(html, html.startsWith("<p><strong>Sign in</strong> <del>later</del> <a href=\"https://tp.example.com\">"));
        assertTrue(html, html.contains("<table>") && html.contains("<td>2</td>"));
    }

    @Test
    public void descriptionEditorFollowsTheTextAndRequestsAreNeverMarkdown() throws Exception {
        // loadDataFromNetwork runs directly on the test thread. For a user story the type follows
        // the text's header, while a Request with empty text is not markdown.
        assertTrue(new DescriptionConfigRequest("<!--markdown-->text", "UserStory").loadDataFromNetwork().isMarkdownType);
        assertFalse(new DescriptionConfigRequest("<p>text</p>", "UserStory").loadDataFromNetwork().isMarkdownType);
        assertFalse(new DescriptionConfigRequest("", "Request").loadDataFromNetwork().isMarkdownType);
    }

    @Test
    public void templatedUrlOpensTheTemplateFilledWithTheValue() {
        final String[] opened = new String[1];
        TemplateUrlFieldView view = new TemplateUrlFieldView(mContext);
        // "{0}" is the slot for the value, so value 42 makes the click open ".../customer/42".
        view.template("https://crm.example.com/customer/{0}");
        view.value("42");
        view.entity(new General());
        view.callback(new AbsFieldView.Callback() {
            public void startActivityForResult(Intent intent, int id) {}
            public void showFragment(Fragment fragment) {}
            public void onOpenLink(String url) { opened[0] = url; }
            public void onAnalyticsEvent(Analytics.EventModel event) {}
        });
        view.performClick();
        assertEquals("https://crm.example.com/customer/42", opened[0]);
    }

    @Test
    public void calculatedNumbersShowTheirUnits() {
        CalculatedFieldView<BigDecimal> view = new CalculatedFieldView<>(mContext);
        view.value(new BigDecimal("12.5"));
        // Without units the number shows as given. "$" goes in front with two decimals, so 12.5
        // becomes "$ 12.50", while "pt" goes after the unchanged number.
        assertEquals("12.5", text(view));
        view.units("$");
        assertEquals("$ 12.50", text(view));
        view.units("pt");
        assertEquals("12.5 pt", text(view));
        // The field is expected to show this value as "N/A", and it stays read-only.
        view.value(new BigDecimal("-79228162514264337593543950335.0"));
        assertEquals("N/A", text(view));
        assertFalse(view.isEditable());
    }

    /**
     * Reads the field's value_text TextView, which both formatting checks use.
     */
    private static String text(AbsFieldView<?> view) {
        return ((android.widget.TextView) view.findViewById(com.belvetec.targetprocess.R.id.value_text)).getText().toString();
    }
}
