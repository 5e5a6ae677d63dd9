/*
 * Markdown viewer that reuses CkViewerView's WebView by converting Markdown to HTML first.
 */
package com.belvetec.targetprocess.entity.editor.base.richtext.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvetec.targetprocess.entity.editor.base.richtext.EditorUtils;
import com.belvetec.targetprocess.entity.editor.base.richtext.MarkdownToHtmlConverter;

public class MarkdownViewerView extends CkViewerView {

    public MarkdownViewerView(Context context) {
        super(context);
    }

    public MarkdownViewerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void update(String text) {
        text = EditorUtils.trimMarkdownHeader(text);
        text = MarkdownToHtmlConverter.getInstance().convertMarkdownToHtml(text);
        // Line breaks left after conversion become <br>, for example "a\nb" becomes "a<br>b".
        text = text.replace("\n", "<br>");

        // CkViewerView.init also calls update, which runs this override, so the first render gets
        // the same conversion.
        super.update(text);
    }
}
