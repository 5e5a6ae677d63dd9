/*
 * Describes the feature card: its layout, badge style, the parts it shows and the fields it
 * requests. These include user story counts and the parent epic's name next to the common project,
 * tags, assignee and effort data.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class FeatureCard extends Card {
    /**
     * Shared by all feature cards and returned uncopied by getParts. The trailing comma after
     * EPIC_NAME is allowed in Java array initialisers.
     */
    private final static CardPart[] sParts = new CardPart[] {
            CardPart.ID,
            CardPart.TAGS,
            CardPart.TEAM_ICON,
            CardPart.PROJECT,
            CardPart.TITLE,
            CardPart.ASSIGNED_USERS,
            CardPart.EFFORTS,
            CardPart.ATTACHMENTS,
            CardPart.COMMENTS,
            CardPart.USER_STORIES_NUMBER,
            CardPart.EPIC_NAME,
    };

    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_feature;
    }

    @Override
    public int getBadgeStyle() {
        return R.style.Card_Badge_Feature;
    }

    @Override
    public String getDefinition() {
        // With 8 user stories of which 3 are final, userStoriesOpen holds 5 and userStoriesTotal
        // holds 8. epic.name as epicName comes last, so it is the only piece without a trailing
        // comma.
        return "{id,{userStories.Count(entityState.IsFinal != true) as value} as userStoriesOpen, priority.name as priorityName, priority.importance as priorityImportance, startDate, plannedStartDate, plannedEndDate, endDate,"+
                " {Project.id, Project.name, Project.abbreviation, Project.color} as project,"+
                "tags,"+
                "{userStories.Count() as value} as userStoriesTotal,"+
                "{attachments.Count() as value} as attachmentsCount,"+
                "assignedUser.Select({id,firstName,lastName,avatarUri}) as assignedUsers,"+
                "name,"+
                "{effort,units} as effortTotal,"+
                "{comments.Count() as value} as commentsCount,"+
                "Team.icon as teamIcon,"+
                "entityType.name as type,"+
                "entityState.isFinal as isStateFinal,"+
                "epic.name as epicName"+
                "}";
    }
}
