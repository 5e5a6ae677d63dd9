/*
 * Describes the team card: its layout, no badge style, parts for the team icon and members, and
 * open and total counts of bugs and user stories.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class TeamCard extends Card {
    /**
     * Shared by all team cards and returned uncopied by getParts. Here TITLE comes before
     * TEAM_ICON.
     */
    private final static CardPart[] sParts = new CardPart[] {
            CardPart.ID,
            CardPart.TAGS,
            CardPart.TITLE,
            CardPart.TEAM_ICON,
            CardPart.TEAM_MEMBERS,
            CardPart.BUGS_NUMBER,
            CardPart.USER_STORIES_NUMBER,
    };

    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_team;
    }

    @Override
    public int getBadgeStyle() {
        return 0;
    }

    @Override
    public String getDefinition() {
        // teamMembers.Select builds one avatar, name, email and active flag object per member
        // under people_icons_team. With 4 bugs of which 1 is final, bugsOpen holds 3 and bugsTotal
        // holds 4.
        return "{entityType.name as type, id, name, createDate, tags," +
                "{userStories.Count(entityState.IsFinal != true) as value} as userStoriesOpen," +
                "teamMembers.Select({user.avatarUri,user.fullName,user.email,user.isActive}) as people_icons_team," +
                "{bugs.Count() as value} as bugsTotal," +
                "icon as teamIcon," +
                "{userStories.Count() as value} as userStoriesTotal," +
                "{bugs.Count(entityState.IsFinal != true) as value} as bugsOpen" +
                "}";
    }


}
