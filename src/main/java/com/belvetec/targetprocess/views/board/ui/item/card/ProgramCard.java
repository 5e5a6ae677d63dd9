/*
 * Describes the program card: its layout, no badge, and only the id, title and tags parts, backed
 * by a four-field definition.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class ProgramCard extends Card {
    private static CardPart[] sParts = new CardPart[] {
            CardPart.ID,
            CardPart.TITLE,
            CardPart.TAGS,
    };
    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_program;
    }

    @Override
    public int getBadgeStyle() {
        // Returns 0 like Card's default, so no badge style resource is given.
        return 0;
    }

    @Override
    public String getDefinition() {
        return "{name, id, entityType.name as type,tags}";
    }
}
