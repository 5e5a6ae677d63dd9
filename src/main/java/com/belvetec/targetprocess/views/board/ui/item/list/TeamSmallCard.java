/*
 * Compact list card for a team, showing an id, a title, a card line and the team icon in the small
 * team layout.
 */
package com.belvetec.targetprocess.views.board.ui.item.list;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.card.Card;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

/**
 * As with the other small cards, the badge style and definition are inherited from Card.
 */
public class TeamSmallCard extends Card {
    private static CardPart[] sParts = {
            CardPart.ID,
            CardPart.TITLE,
            CardPart.CARD_LINE,
            CardPart.TEAM_ICON
    };

    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_small_team;
    }
}
