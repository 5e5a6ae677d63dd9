// Stand-in for flatsoft's RichEditorButtons (not served here): a row of formatting buttons posting
// document.execCommand names to the editor's event bus.
package com.flatsoft.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class RichEditorButtons extends LinearLayout {
    private static final String[][] BUTTONS = {{"B", "bold"}, {"I", "italic"}, {"U", "underline"},
            {"\u2022", "insertUnorderedList"}, {"1.", "insertOrderedList"}};

    private RichEditorEventBus mEventBus;

    public RichEditorButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (final String[] button : BUTTONS) {
            Button view = new Button(context);
            view.setText(button[0]);
            view.setOnClickListener(v -> {
                if (mEventBus != null) {
                    mEventBus.post(button[1]);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setEventBus(RichEditorEventBus eventBus) {
        mEventBus = eventBus;
    }
}
