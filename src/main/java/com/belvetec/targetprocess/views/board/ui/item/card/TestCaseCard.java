/*
 * Describes the test case card: its layout, badge style, the parts it shows and the fields it
 * requests. In place of assignees and effort it carries an owner, the last run date and the last
 * run status.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class TestCaseCard extends Card {
    /**
     * A static array shared by all test case cards. getParts returns it uncopied.
     */
    private final static CardPart[] sPart = new CardPart[] {
            CardPart.ID,
            CardPart.TAGS,
            CardPart.TEAM_ICON,
            CardPart.PROJECT,
            CardPart.TITLE,
            CardPart.OWNER,
            CardPart.LAST_RUN_DATE,
            CardPart.ATTACHMENTS,
            CardPart.COMMENTS,
            CardPart.USER_STORY_NAME,
            CardPart.RUN_STATUS,
    };

    @Override
    public CardPart[] getParts() {
        return sPart;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_test_case;
    }

    @Override
    public int getBadgeStyle() {
        return R.style.Card_Badge_TestCase;
    }

    @Override
    public String getDefinition() {
        // The owner is requested as one nested object with avatar, full name and email. lastStatus
        // comes last, so it is the only piece without a trailing comma.
        return "{" +
                "createDate," +
                " priority.name as priorityName," +
                " priority.importance as priorityImportance," +
                " {Project.id, Project.name, Project.abbreviation, Project.color} as project," +
                "entityType.name as type," +
                "id," +
                "{attachments.Count() as value} as attachmentsCount," +
                "{owner.avatarUri,owner.fullName,owner.email} as owner," +
                "{comments.Count() as value} as commentsCount," +
                "name," +
                "tags," +
                "lastRunDate," +
                "userStory.name as userStoryName," +
                "lastStatus" +
                "}";
    }
}
