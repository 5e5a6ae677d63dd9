/*
 * Contract for view panes; the activity calls init once and update after each save.
 */
package com.belvetec.targetprocess.entity.editor.base.richtext.view;

import android.view.View;

public interface RichTextViewerView {

    void init(String text);

    void update(String text);

    void setVisible(boolean isVisible);

    View getView();
}
