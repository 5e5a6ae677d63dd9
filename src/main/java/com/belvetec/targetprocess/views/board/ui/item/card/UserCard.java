/*
 * Describes a user card: the person's avatar, name, allocation and counts of their teams, projects
 * and work items. It has no badge style, and its definition string lists the user fields and
 * counts to request.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class UserCard extends Card {
    /**
     * Unlike the work item cards, no ID or TITLE part is listed; the user and user name parts take
     * their place.
     */
    private static CardPart[] sParts = {
            CardPart.USER,
            CardPart.USER_NAME,
            CardPart.ALLOCATION,
            CardPart.TEAMS_NUMBER,
            CardPart.PROJECTS_NUMBER,
            CardPart.FEATURES_NUMBER,
            CardPart.USER_STORIES_NUMBER,
            CardPart.BUGS_NUMBER,
            CardPart.REQUESTS_NUMBER,
            CardPart.IMPEDIMENTS_NUMBER
    };

    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getBadgeStyle() {
        return 0;
    }

    @Override
    public String getDefinition() {
        // Requests and project memberships are counted only where the project is active. A user
        // whose projects are all inactive therefore gets requestsTotal and projectCount of zero,
        // however many they hold. Impediments are counted only when not final, with no total. User
        // stories, features and bugs each get both a total and an open count.
        return "{id," +
                " lastName," +
                " firstName," +
                " email," +
                " createDate," +
                " lastLoginDate," +
                " {assignedRequests.Where(project.isActive == true).Count() as value} as requestsTotal," +
                "fullName," +
                "{userStories.Count(entityState.IsFinal != true) as value} as userStoriesOpen," +
                "{features.Count(entityState.IsFinal != true) as value} as featuresOpen," +
                "{assignedRequests.Where(entityState.isFinal != true and project.isActive == true).Count() as value} as requestsOpen," +
                "{userStories.Count() as value} as userStoriesTotal," +
                "{bugs.Count() as value} as bugsTotal," +
                "{impediments.Count(entityState.IsFinal != true) as value} as impedimentsCount," +
                "{bugs.Count(entityState.IsFinal != true) as value} as bugsOpen," +
                "avatarUri," +
                "role.name as roleName," +
                "{projectMembers.Where(project.IsActive == true).Count() as value} as projectCount," +
                "{teamMembers.Count() as value} as teamCount," +
                "currentAllocation," +
                "{features.Count() as value} as featuresTotal" +
                "}";
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_user;
    }
}
