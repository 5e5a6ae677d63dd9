/*
 * Describes the impediment card: its layout, badge style, the parts it shows and the fields it
 * requests. In place of assignees and effort it carries a responsible person, a creation date, a
 * priority and the entity it is attached to.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class ImpedimentCard extends Card {
    /**
     * A static array shared by all impediment cards. getParts returns this same reference every
     * time.
     */
    private static final CardPart[] sPart = new CardPart[] {
            CardPart.ID,
            CardPart.TAGS,
            CardPart.PROJECT,
            CardPart.TITLE,
            CardPart.RESPONSIBLE_PERSON,
            CardPart.CREATE_DATE,
            CardPart.PRIORITY_NAME,
            CardPart.ATTACHMENTS,
            CardPart.COMMENTS,
            CardPart.RELATED_ENTITY,
    };

    @Override
    public CardPart[] getParts() {
        return sPart;
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_impediment;
    }

    @Override
    public int getBadgeStyle() {
        return R.style.Card_Badge_Impediment;
    }

    @Override
    public String getDefinition() {
        // The responsible person is requested as one nested object with id, avatar, full name and
        // email. The assignable's type and name come back under the aliases releatedEntityType and
        // releatedEntityName.
        return "{" +
                "id," +
                " startDate," +
                " endDate," +
                " plannedStartDate," +
                " plannedEndDate," +
                " {responsible.id,responsible.avatarUri,responsible.fullName,responsible.email} as responsiblePerson," +
                "{Project.id, Project.name, Project.abbreviation, Project.color} as project," +
                "tags," +
                "priority.name as priorityName, priority.importance as priorityImportance," +
                "{attachments.Count() as value} as attachmentsCount," +
                "assignable.entityType.name as releatedEntityType," +
                "name," +
                "createDate," +
                "{comments.Count() as value} as commentsCount," +
                "assignable.name as releatedEntityName," +
                "entityType.name as type," +
                "entityState.isFinal as isStateFinal" +
                "}";
    }
}
