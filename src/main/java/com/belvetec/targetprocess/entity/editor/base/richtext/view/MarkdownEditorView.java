/*
 * Plain-text editor for Markdown. It shows the text without its Markdown header and puts a
 * "<!--markdown-->" marker back in front when handing text out. getText answers straight away,
 * inside the call.
 */
package com.belvetec.targetprocess.entity.editor.base.richtext.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

import com.belvetec.targetprocess.entity.editor.base.richtext.EditorUtils;
import com.belvetec.targetprocess.entity.editor.base.richtext.activity.RichTextActivity;

public class MarkdownEditorView extends AppCompatEditText implements RichTextEditorView {

    public MarkdownEditorView(Context context) {
        super(context);
    }

    public MarkdownEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(String text) {
        update(text);
    }

    @Override
    public void update(String text) {
        // trimMarkdownHeader removes the header before display, so the user never edits it.
        setText(EditorUtils.trimMarkdownHeader(text));
    }

    @Override
    public void setVisible(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void getText(RichTextActivity.GetTextCallback callback) {
        // For example, content "# Title" reaches the callback as "<!--markdown--># Title".
        callback.onTextReceived("<!--markdown-->" + getText());
    }

    @Override
    public View getView() {
        return this;
    }
}
