/*
 * Gives text parts one display rule: a null or empty value hides the view, anything else makes it
 * visible with that text.
 */
package com.belvetec.targetprocess.views.board.ui.item.part;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/** Special part of board item, which displays text in a simple TextView. */
public abstract class SimpleText implements CardPart {

    public void set(TextView textView, String value) {
        set(textView, value, true);
    }

    /**
     * gone chooses GONE, which frees the layout space, over INVISIBLE, which keeps it; the
     * two-argument set always uses GONE.
     */
    public void set(TextView textView, String value, boolean gone) {
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(gone ? View.GONE : View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }
}
