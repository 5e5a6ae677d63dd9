/*
 * Shows a text value together with its badge view, and hides both when the value is null or empty,
 * so a badge never appears without text.
 */
package com.belvetec.targetprocess.views.board.ui.item.part;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public abstract class TextWithBadge implements CardPart {

    public void set(TextView text, String value, View badge) {
        if (TextUtils.isEmpty(value)) {
            badge.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            return;
        }
        badge.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        text.setText(value);
    }
}
