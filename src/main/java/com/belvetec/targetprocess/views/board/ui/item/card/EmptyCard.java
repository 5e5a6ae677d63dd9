/*
 * A card with its own empty layout whose activated state is never set, because updateBackground is
 * overridden to do nothing.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import android.view.View;

import com.belvetec.targetprocess.R;

public class EmptyCard extends Card {

    public static final String TYPE = "EmptyCard";

    @Override
    public int getViewResourceId() {
        return R.layout.card_empty;
    }

    @Override
    protected void updateBackground(View view, boolean isStateFinal) {
    }

}
