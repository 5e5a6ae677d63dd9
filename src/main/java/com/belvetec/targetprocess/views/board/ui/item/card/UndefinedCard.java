/*
 * Fallback card with only an id and a title, no badge style and an empty definition string.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class UndefinedCard extends Card {
    private static CardPart[] sParts = {
            CardPart.ID,
            CardPart.TITLE
    };

    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getBadgeStyle() {
        // Zero is never a valid Android resource id, so no badge style is given.
        return 0;
    }

    @Override
    public String getDefinition() {
        return "";
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_undefined;
    }
}
