/*
 * Describes a test plan run card: its parts, badge style, layout and the definition string of
 * fields to request, all as fixed values.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public class TestPlanRunCard extends Card {
    /**
     * Shares its first nine parts with TestPlanCard, but shows a TEST_PLAN_ID part where
     * TestPlanCard shows its run and total case counts.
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

            CardPart.TEST_PLAN_ID,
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
        return R.style.Card_Badge_TestPlanRun;
    }

    @Override
    public String getDefinition() {
        // Unlike TestPlanCard, the case counts come from the run's own PassedCount, FailedCount
        // and NotRunCount fields instead of counting testCases. NotRunCount is aliased
        // testCasesIgnored, and the parent plan's id comes through as testPlanId.
        return "{id, effort, startDate, endDate, plannedStartDate, plannedEndDate, entityType.name as type," +
                "{FailedCount as value} as testCasesFailed," +
                "{Project.id, Project.name, Project.abbreviation, Project.color} as project," +
                "{PassedCount as value} as testCasesPassed," +
                "tags," +
                "{attachments.Count() as value} as attachmentsCount," +
                "testPlan.id as testPlanId," +
                "name," +
                "{owner.avatarUri,owner.fullName,owner.email} as owner," +
                "Team.icon as teamIcon," +
                "{comments.Count() as value} as commentsCount," +
                "createDate," +
                "{NotRunCount as value} as testCasesIgnored" +
                ",entityState.isFinal as isStateFinal" +
                "}";
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_test_plan_run;
    }
}
