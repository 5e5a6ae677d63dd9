/*
 * Describes the request card: its layout, badge style, fifteen parts and the field definition.
 * Next to the usual project, tags, assignees and effort, it requests reply status, request type,
 * source type, privacy, requester count and dependency counts.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class RequestCard extends Card {
    /**
     * The blank line inside the initialiser only separates groups of parts. Order is kept as
     * written, and getParts returns this shared array uncopied.
     */
    private static final CardPart[] sPart = new CardPart[] {
            CardPart.ID,
            CardPart.TAGS,
            CardPart.PROJECT,
            CardPart.TITLE,
            CardPart.ASSIGNED_USERS,
            CardPart.EFFORTS,
            CardPart.CREATE_DATE,
            CardPart.ATTACHMENTS,
            CardPart.COMMENTS,
            CardPart.VOTES,

            CardPart.REPLY_STATUS,
            CardPart.REQUEST_TYPE,
            CardPart.REQUEST_SOURCE,
            CardPart.IS_PRIVATE,
            CardPart.DEPENDENCIES,
    };

    @Override
    public CardPart[] getParts() {
        return sPart;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_request;
    }

    @Override
    public int getBadgeStyle() {
        return R.style.Card_Badge_Request;
    }

    @Override
    public String getDefinition() {
        // Dependencies arrive as one object holding an inbound count from master relations and an
        // outbound count from slave relations. Requesters and comments are counted as nested value
        // objects.
        return "{" +
                "isPrivate," +
                " id," +
                " requestType.name as requestType," +
                "endDate," +
                " priority.name as priorityName," +
                " priority.importance as priorityImportance," +
                " createDate," +
                " startDate," +
                " plannedStartDate," +
                " plannedEndDate," +
                " lastCommentDate," +
                " {Project.id, Project.name, Project.abbreviation, Project.color} as project," +
                "tags," +
                "{attachments.Count() as value} as attachmentsCount," +
                "isReplied," +
                "assignedUser.Select({id,firstName,lastName,avatarUri}) as assignedUsers," +
                "{requesters.Count() as value} as requestersCount," +
                "sourceType," +
                "name," +
                "{inbound:masterRelations.activeMasterRelationsCount,outbound:slaveRelations.activeSlaveRelationsCount} as dependencies," +
                "{comments.Count() as value} as commentsCount," +
                "createDate," +
                "{effort,units} as effortTotal," +
                "entityType.name as type," +
                "entityState.isFinal as isStateFinal" +
                "}";

    }
}
