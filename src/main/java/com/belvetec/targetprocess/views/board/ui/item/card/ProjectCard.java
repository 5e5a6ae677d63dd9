/*
 * Describes the project card: its layout, no badge style, five parts including the project color
 * and teams, and the fields they draw on.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class ProjectCard extends Card {
    private final static CardPart[] sParts = new CardPart[] {
            CardPart.ID,
            CardPart.TAGS,
            CardPart.PROJECT_COLOR,
            CardPart.TITLE,
            CardPart.PROJECT_TEAMS,
    };

    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_project;
    }

    @Override
    public int getBadgeStyle() {
        return 0;
    }

    @Override
    public String getDefinition() {
        // TeamProjects.Select(team.icon) gathers one icon per team linked to the project into
        // teams. The plain color field is requested next to it.
        return "{" +
                "createDate, " +
                "startDate, " +
                "forecastEndDate, " +
                "name, " +
                "id, " +
                "entityType.name as type," +
                "tags," +
                "TeamProjects.Select(team.icon) as teams," +
                "color" +
                "}";
    }
}
