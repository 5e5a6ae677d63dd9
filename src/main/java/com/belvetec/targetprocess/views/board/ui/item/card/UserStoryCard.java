/*
 * Describes a user story card: its parts, badge style, layout and the definition string of fields
 * to request, including task and bug counts, assigned users and effort.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class UserStoryCard extends Card {
    /**
     * Static array shared by every instance and returned as is by getParts.
     */
    private static CardPart[] sParts = {
            CardPart.ID,
            CardPart.TAGS,
            CardPart.TEAM_ICON,
            CardPart.PROJECT,
            CardPart.TITLE,
            CardPart.ASSIGNED_USERS,
            CardPart.EFFORTS,
            CardPart.ATTACHMENTS,
            CardPart.COMMENTS,
            CardPart.BUGS_NUMBER,
            CardPart.TASKS_NUMBER
    };

    @Override
    public CardPart[] getParts() {
        return sParts;
    }

    @Override
    public int getBadgeStyle() {
        return R.style.Card_Badge_UserStory;
    }

    @Override
    public String getDefinition() {
        // Tasks and bugs each get a total and an open count, where open means the state is not
        // final. For example, 5 tasks with 2 final give tasksTotal 5 and tasksOpen 3.
        // assignedUser.Select turns each assigned user into an {id, firstName, lastName,
        // avatarUri} object under assignedUsers, and effortTotal pairs the effort value with its
        // units.
        return "{id," +
                " priority.name as priorityName," +
                " priority.importance as priorityImportance," +
                " createDate," +
                " startDate," +
                " endDate," +
                " plannedStartDate," +
                " plannedEndDate," +
                " {tasks.Count(entityState.IsFinal != true) as value} as tasksOpen," +
                "{bugs.Count() as value} as bugsTotal," +
                "{bugs.Count(entityState.IsFinal != true) as value} as bugsOpen," +
                "tags," +
                "{Project.id, Project.name, Project.abbreviation, Project.color} as project," +
                "{attachments.Count() as value} as attachmentsCount," +
                "{tasks.Count() as value} as tasksTotal," +
                "assignedUser.Select({id,firstName,lastName,avatarUri}) as assignedUsers," +
                "name," +
                "{effort,units} as effortTotal," +
                "{comments.Count() as value} as commentsCount," +
                "Team.icon as teamIcon," +
                "entityType.name as type" +
                ",entityState.isFinal as isStateFinal" +
                "}";
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_user_story;
    }
}
