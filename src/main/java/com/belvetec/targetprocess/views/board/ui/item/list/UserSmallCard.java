/*
 * Compact list card for a user, showing a title, a card line and a small avatar in the small user
 * layout.
 */
package com.belvetec.targetprocess.views.board.ui.item.list;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.card.Card;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class UserSmallCard extends Card {
    /**
     * There is no ID part here, unlike the other small cards.
     */
    private static CardPart[] sParts = {
            CardPart.TITLE,
            CardPart.CARD_LINE,
            CardPart.AVATAR_SMALL
    };

    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_small_user;
    }
}
