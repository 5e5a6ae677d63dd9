/*
 * Displays a test plan on an assignable-entity base: after the base setup it adds project, team,
 * owner, priority, run estimate and creation date, then actual start and end pickers and planned
 * start and end pickers. The owner field is scoped by both the team and the project shown above
 * it. The run estimate is the plan's initial estimate, formatted in units that EntityUtils derives
 * from the plan and the response context. TestCases, TestPlanRuns and Relations inner lists are
 * registered, and with no override here, quick add on them follows the base rule.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.TestPlan;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimePickerView;
import com.belvetec.targetprocess.entity.editor.info.view.PriorityEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.OwnerEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ProjectEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.TeamEditorView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeTestPlanRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.AssignableEntityFragment;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

public class TestPlanFragment extends AssignableEntityFragment<CompositeTestPlanRequest.TestPlanDataResponse> {
    @Override
    protected void initViewsWithEntityData(CompositeTestPlanRequest.TestPlanDataResponse response) {
        super.initViewsWithEntityData(response);

        FragmentActivity activity = (FragmentActivity) getActivity();
        TestPlan testPlan = response.entity;

        AbsFieldView projectEditorView = new ProjectEditorView(activity);
        projectEditorView.title(R.string.entity_project);
        projectEditorView.value(testPlan.project);
        addInfoItem(projectEditorView);

        AbsFieldView teamView = new TeamEditorView(activity);
        teamView.title(R.string.entity_team);
        teamView.value(testPlan.team);
        addInfoItem(teamView);

        OwnerEditorView ownerView = new OwnerEditorView(activity);
        // The owner field receives the plan's team and project, the same values shown in the two
        // fields above, before its own value is set.
        ownerView.team(testPlan.team);
        ownerView.project(testPlan.project);
        ownerView.title(R.string.entity_owner);
        ownerView.value(testPlan.owner);
        addInfoItem(ownerView);

        AbsFieldView priorityView = new PriorityEditorView(activity);
        priorityView.title(R.string.entity_priority);
        priorityView.value(testPlan.priority);
        addInfoItem(priorityView);

        AbsFieldView runEstimateView = new TextFieldView(activity);
        runEstimateView.title(R.string.entity_run_estimate);
        // The plan's initial estimate is the value this screen labels as the run estimate.
        runEstimateView.value(Formatter.getInstance().formatUnits(
                testPlan.initialEstimate,
                EntityUtils.getEstimateUnits(testPlan, response.context)));
        addInfoItem(runEstimateView);

        AbsFieldView createDateView = new TextFieldView(activity);
        createDateView.title(R.string.entity_creation_date);
        createDateView.value(testPlan.getCreateDate());
        addInfoItem(createDateView);

        DateTimePickerView startDateView = new DateTimePickerView(activity);
        // The actual start and end pickers each get the full start/end pair plus the entity state,
        // unlike the team iteration screen, which passes null for the state.
        startDateView.startDate(testPlan.getStartDate(), testPlan.getEndDate(), testPlan.entityState);
        startDateView.title(R.string.entity_start_date);
        addInfoItem(startDateView);

        DateTimePickerView endDateView = new DateTimePickerView(activity);
        endDateView.endDate(testPlan.getStartDate(), testPlan.getEndDate(), testPlan.entityState);
        endDateView.title(R.string.entity_end_date);
        addInfoItem(endDateView);

        DateTimePickerView plannedStartView = new DateTimePickerView(activity);
        // The planned pickers take only the planned pair, with no entity state, and are kept
        // separate from the actual dates above.
        plannedStartView.plannedStartDate(testPlan.getPlannedStartDate(), testPlan.getPlannedEndDate());
        plannedStartView.title(R.string.entity_planned_start_date);
        addInfoItem(plannedStartView);

        DateTimePickerView plannedEndView = new DateTimePickerView(activity);
        plannedEndView.plannedEndDate(testPlan.getPlannedStartDate(), testPlan.getPlannedEndDate());
        plannedEndView.title(R.string.entity_planned_end_date);
        addInfoItem(plannedEndView);
    }

    @Override
    protected void initInnerLists() {
        super.initInnerLists();
        addInnerListItem("TestCases");
        addInnerListItem("TestPlanRuns");
        addInnerListItem("Relations");
    }

    /**
     * The covariant return type ties this fragment to the test plan request whose nested response
     * the class is typed by.
     */
    @Override
    protected CompositeTestPlanRequest createCompositeEntityRequest(long entityId) {
        return new CompositeTestPlanRequest(getActivity(), entityId);
    }
}
