/*
 * Describes how a test plan appears as a board card: the card parts to show, the badge style, the
 * layout, and a definition string listing the fields to request for it. Each getter returns a
 * fixed value, so every instance behaves the same.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class TestPlanCard extends Card {
    /**
     * Static and shared by all instances; getParts returns this same array rather than a copy, so
     * writing into the returned array changes the parts of every TestPlanCard.
     */
    private static CardPart[] sPart = {
            CardPart.ID,
            CardPart.TAGS,
            CardPart.TEAM_ICON,
            CardPart.PROJECT,
            CardPart.TITLE,
            CardPart.OWNER,
            CardPart.CREATE_DATE,
            CardPart.ATTACHMENTS,
            CardPart.COMMENTS,

            CardPart.TEST_PLAN_RUNS_NUMBER,
            CardPart.TEST_CASES_NUMBER,
            CardPart.TEST_CASES_PASSED,
            CardPart.TEST_CASES_FAILED,
            CardPart.TEST_CASES_IGNORED
    };

    @Override
    public CardPart[] getParts() {
        return sPart;
    }

    @Override
    public int getBadgeStyle() {
        return R.style.Card_Badge_TestPlan;
    }

    @Override
    public String getDefinition() {
        // Each entry is either a field or an 'expression as alias' pair. Counts are wrapped as
        // {... as value}, so the alias holds an object with one value field. Test cases are split
        // three ways by lastStatus: true counts as passed, false as failed and null as ignored.
        // testPlanRunsOpen counts only the runs whose state is not final.
        return "{id," +
                "{testPlanRuns.Count() as value} as testPlanRunsTotal," +
                " effort," +
                " priority.name as priorityName," +
                " priority.importance as priorityImportance," +
                " name," +
                " createDate," +
                " startDate," +
                " endDate," +
                " plannedStartDate," +
                " plannedEndDate," +
                " {Project.id, Project.name, Project.abbreviation, Project.color} as project," +
                "{testCases.Count(lastStatus == true) as value} as testCasesPassed," +
                "tags," +
                "{attachments.Count() as value} as attachmentsCount," +
                "{testPlanRuns.Where(entityState.isFinal != true).Count() as value} as testPlanRunsOpen," +
                "{testCases.Count(lastStatus == false) as value} as testCasesFailed," +
                "{testCases.Count(lastStatus == null) as value} as testCasesIgnored," +
                "name," +
                "{owner.avatarUri,owner.fullName,owner.email} as owner," +
                "{comments.Count() as value} as commentsCount," +
                "createDate," +
                "{testCases.Count() as value} as testCasesTotal," +
                "entityType.name as type," +
                "entityState.isFinal as isStateFinal" +
                "}";
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_test_plan;
    }
}
