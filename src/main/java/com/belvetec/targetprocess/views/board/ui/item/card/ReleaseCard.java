/*
 * Describes the release card: its layout, badge style, the parts it shows and its field
 * definition. It is the iteration card's set plus feature counts and a progress field, with a
 * release date range in place of a plain date range.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class ReleaseCard extends Card {
    /**
     * Shared by all release cards and returned uncopied by getParts.
     */
    private final static CardPart[] sParts = new CardPart[] {
            CardPart.ID,
            CardPart.RELEASE_DATE_RANGE,
            CardPart.PROJECT,
            CardPart.TITLE,
            CardPart.ITERATION_EFFORTS,
            CardPart.FEATURES_NUMBER,
            CardPart.USER_STORIES_NUMBER,
            CardPart.BUGS_NUMBER,
    };

    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_release;
    }

    @Override
    public int getBadgeStyle() {
        return R.style.Card_Badge_Release;
    }

    @Override
    public String getDefinition() {
        // Open counts take only items whose state is not final. For example, 12 features of which
        // 5 are final give featuresOpen 7 and featuresTotal 12. The effort object adds the bug and
        // user story sums.
        return "{" +
                "id,{bugs.Count() as value} as bugsTotal," +
                "{userStories.Count(entityState.IsFinal != true) as value} as userStoriesOpen," +
                "{features.Count(entityState.IsFinal != true) as value} as featuresOpen," +
                "{Project.id, Project.name, Project.abbreviation, Project.color} as project," +
                "{bugs.Count(entityState.IsFinal != true) as value} as bugsOpen," +
                "startDate," +
                "{userStories.Count() as value} as userStoriesTotal," +
                "isCurrent," +
                "progress," +
                "{effort:bugs.Sum(effort)+userStories.Sum(effort),effortToDo:bugs.Sum(effortToDo)+userStories.Sum(effortToDo),units:units} as effort_spent_total_collection,"+
                "name," +
                "endDate," +
                "{features.Count() as value} as featuresTotal,"+
                "entityType.name as type"+
                "}";
    }
}
