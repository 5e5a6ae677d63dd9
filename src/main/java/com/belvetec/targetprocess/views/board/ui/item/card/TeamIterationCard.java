/*
 * Describes the team iteration card: its layout, badge style, the parts it shows and the fields it
 * requests. These follow the iteration card, but a team icon replaces the project and release
 * name.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class TeamIterationCard extends Card {
    /**
     * Shared by all team iteration cards and returned uncopied by getParts.
     */
    private final static CardPart[] sParts = new CardPart[] {
            CardPart.ID,
            CardPart.DATE_RANGE,
            CardPart.TEAM_ICON,
            CardPart.TITLE,
            CardPart.ITERATION_EFFORTS,
            CardPart.USER_STORIES_NUMBER,
            CardPart.BUGS_NUMBER,
    };

    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_team_iteration;
    }

    @Override
    public int getBadgeStyle() {
        return R.style.Card_Badge_TeamIteration;
    }

    @Override
    public String getDefinition() {
        // Effort adds the bug and user story sums. For example, 2 on bugs and 6 on stories give
        // effort 8, and effortToDo is summed the same way. Team.icon comes back as teamIcon.
        return "{" +
                "id,{bugs.Count() as value} as bugsTotal," +
                "{userStories.Count(entityState.IsFinal != true) as value} as userStoriesOpen," +
                "{bugs.Count(entityState.IsFinal != true) as value} as bugsOpen," +
                "startDate," +
                "{userStories.Count() as value} as userStoriesTotal," +
                "isCurrent," +
                "{effort:bugs.Sum(effort)+userStories.Sum(effort),effortToDo:bugs.Sum(effortToDo)+userStories.Sum(effortToDo),units:units} as effort_spent_total_collection," +
                "name," +
                "endDate," +
                "Team.icon as teamIcon," +
                "entityType.name as type" +
                "}";
    }
}
