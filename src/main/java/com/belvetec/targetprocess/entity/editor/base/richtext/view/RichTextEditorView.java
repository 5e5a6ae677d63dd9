/*
 * Contract for edit panes: init once, update each time editing starts, and getText delivers the
 * text through a callback.
 */
package com.belvetec.targetprocess.entity.editor.base.richtext.view;

import android.view.View;

import com.belvetec.targetprocess.entity.editor.base.richtext.activity.RichTextActivity;

public interface RichTextEditorView {

    void init(String text);

    void update(String text);

    void setVisible(boolean isVisible);

    void getText(RichTextActivity.GetTextCallback callback);

    View getView();
}
