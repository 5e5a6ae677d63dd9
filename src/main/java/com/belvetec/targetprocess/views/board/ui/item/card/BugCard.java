/*
 * Describes how a bug appears on the board through four constant lookups: the layout and badge
 * style resources, the ordered parts to render, and the definition string naming the fields its
 * data needs. Binding and blinking come from Card.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class BugCard extends Card {
    /**
     * One static array serves every bug card, and getParts returns it without copying, so editing
     * it through the returned reference changes all bug cards.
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
            CardPart.USER_STORY_NAME,
    };

    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_bug;
    }

    @Override
    public int getBadgeStyle() {
        return R.style.Card_Badge_Bug;
    }

    @Override
    public String getDefinition() {
        // The pieces join into one brace-wrapped list, so every piece but the last needs its
        // trailing comma. Severity and priority importance are read out under flat aliases such as
        // severity and priorityImportance.
        return "{" +
                "severity.importance as severity," +
                " priority.name as priorityName," +
                " priority.importance as priorityImportance," +
                " startDate," +
                " endDate," +
                " plannedStartDate," +
                " plannedEndDate," +
                " {Project.id, Project.name, Project.abbreviation, Project.color} as project," +
            "{attachments.Count() as value} as attachmentsCount," +
            "id," +
            "name," +
            "entityType.name as type," +
            "{comments.Count() as value} as commentsCount," +
            "Team.icon as teamIcon," +
            "tags," +
            "{effort,units} as effortTotal," +
            "userStory.name as userStoryName," +
            "assignedUser.Select({id,firstName,lastName,avatarUri}) as assignedUsers," +
            "entityState.isFinal as isStateFinal" +
           "}";
    }
}
