/*
 * Describes the build card: its layout, badge style, the six parts it shows and the fields it
 * requests, which include buildDate next to the attachment and comment counts.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class BuildCard extends Card {
    private final static CardPart[] sParts = new CardPart[]{
            CardPart.ID,
            CardPart.PROJECT,
            CardPart.TITLE,
            CardPart.BUILD_DATE,
            CardPart.ATTACHMENTS,
            CardPart.COMMENTS
    };
    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_build;
    }

    @Override
    public int getBadgeStyle() {
        return R.style.Card_Badge_Build;
    }

    @Override
    public String getDefinition() {
        // Attachments and comments are requested as nested objects that hold a count in value. For
        // example, three comments give commentsCount with value 3.
        return "{" +
                "{Project.id, Project.name, Project.abbreviation, Project.color} as project," +
                "entityType.name as type," +
                "id," +
                "name," +
                "{attachments.Count() as value} as attachmentsCount," +
                "{comments.Count() as value} as commentsCount," +
                " buildDate"+
                "}";
    }
}
