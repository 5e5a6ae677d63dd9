/*
 * A board item with its own placeholder layout. It extends BoardItem directly, not Card, so it
 * gets neither the final-state background nor the blink animation.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.BoardItem;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class PlaceholderCard extends BoardItem {
    /**
     * A zero-length array, so the placeholder lists no parts.
     */
    private final static CardPart[] sParts = new CardPart[0];

    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_placeholder;
    }
}
