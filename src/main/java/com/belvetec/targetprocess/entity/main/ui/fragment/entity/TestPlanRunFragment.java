/*
 * Displays a test plan run on an assignable-entity base: after the base setup it adds the run's
 * project, team, release, iteration, team iteration, test plan and build. It then adds the
 * creation date, the actual start and end run dates, and the planned start and end dates. The team
 * iteration field is scoped by the run's team, and the build field by its release and iteration,
 * the same values shown in the fields before them. Creation and actual run dates are locked
 * read-only; the planned dates are not locked here. Bugs and Relations inner lists are registered,
 * and quick add is refused on every inner list.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.TestPlanRun;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimePickerView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.BuildEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.IterationEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ProjectEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ReleaseEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.TeamEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.TeamIterationEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.TestPlanEditorView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeTestPlanRunRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.AssignableEntityFragment;

public class TestPlanRunFragment extends AssignableEntityFragment<CompositeTestPlanRunRequest.TestPlanRunDataResponse> {
    @Override
    protected void initViewsWithEntityData(CompositeTestPlanRunRequest.TestPlanRunDataResponse response) {
        super.initViewsWithEntityData(response);

        FragmentActivity activity = (FragmentActivity) getActivity();
        TestPlanRun testPlanRun = response.entity;

        AbsFieldView projectEditorView = new ProjectEditorView(activity);
        projectEditorView.title(R.string.entity_project);
        projectEditorView.value(testPlanRun.project);
        addInfoItem(projectEditorView);

        AbsFieldView teamView = new TeamEditorView(activity);
        teamView.title(R.string.entity_team);
        teamView.value(testPlanRun.team);
        addInfoItem(teamView);

        AbsFieldView releaseView = new ReleaseEditorView(activity);
        releaseView.title(R.string.entity_release);
        releaseView.value(testPlanRun.release);
        addInfoItem(releaseView);

        AbsFieldView iterationView = new IterationEditorView(activity);
        iterationView.title(R.string.entity_iteration);
        iterationView.value(testPlanRun.iteration);
        addInfoItem(iterationView);

        TeamIterationEditorView teamIterationView = new TeamIterationEditorView(activity);
        // The team iteration field receives the run's team before its value is set, the same team
        // shown in the field above.
        teamIterationView.team(testPlanRun.team);
        teamIterationView.title(R.string.entity_team_iteration);
        teamIterationView.value(testPlanRun.teamIteration);
        addInfoItem(teamIterationView);

        AbsFieldView testPlanView = new TestPlanEditorView(activity);
        testPlanView.title(R.string.entity_test_plan);
        testPlanView.value(testPlanRun.testPlan);
        addInfoItem(testPlanView);

        BuildEditorView buildView = new BuildEditorView(activity);
        // The build field receives both the release and the iteration shown above before its value
        // is set.
        buildView.release(testPlanRun.release);
        buildView.iteration(testPlanRun.iteration);
        buildView.title(R.string.entity_build);
        buildView.value(testPlanRun.build);
        addInfoItem(buildView);

        AbsFieldView createDateView = new TextFieldView(activity);
        createDateView.title(R.string.entity_creation_date);
        createDateView.value(testPlanRun.getCreateDate());
        // Locked here, whereas the test plan screen makes no editable call on its creation date
        // field.
        createDateView.editable(false);
        addInfoItem(createDateView);

        DateTimePickerView startDatePickerView = new DateTimePickerView(activity);
        // Both actual-run pickers get the same start/end pair and entity state, and both are
        // locked against editing.
        startDatePickerView.startDate(testPlanRun.getStartDate(), testPlanRun.getEndDate(), testPlanRun.entityState);
        startDatePickerView.title(R.string.entity_start_run_date);
        startDatePickerView.editable(false);
        addInfoItem(startDatePickerView);

        DateTimePickerView endDatePickerView = new DateTimePickerView(activity);
        endDatePickerView.endDate(testPlanRun.getStartDate(), testPlanRun.getEndDate(), testPlanRun.entityState);
        endDatePickerView.title(R.string.entity_end_run_date);
        endDatePickerView.editable(false);
        addInfoItem(endDatePickerView);

        DateTimePickerView startPlannedDatePickerView = new DateTimePickerView(activity);
        // The planned dates take only the planned pair and, with no editable call, keep whatever
        // editability the picker defaults to.
        startPlannedDatePickerView.plannedStartDate(testPlanRun.getPlannedStartDate(), testPlanRun.getPlannedEndDate());
        startPlannedDatePickerView.title(R.string.entity_planned_start_date);
        addInfoItem(startPlannedDatePickerView);

        DateTimePickerView endPlannedDatePickerView = new DateTimePickerView(activity);
        endPlannedDatePickerView.plannedEndDate(testPlanRun.getPlannedStartDate(), testPlanRun.getPlannedEndDate());
        endPlannedDatePickerView.title(R.string.entity_planned_end_date);
        addInfoItem(endPlannedDatePickerView);
    }

    @Override
    protected void initInnerLists() {
        super.initInnerLists();
        addInnerListItem("Bugs");
        addInnerListItem("Relations");
    }

    @Override
    protected boolean isQuickAddOnInnerListAvailable(CompositeTestPlanRunRequest.TestPlanRunDataResponse data, String name) {
        // Quick add is refused for every inner list without consulting the base rule, so Bugs,
        // Relations and any lists the base registers offer none.
        return false;
    }

    @Override
    protected CompositeTestPlanRunRequest createCompositeEntityRequest(long entityId) {
        return new CompositeTestPlanRunRequest(getActivity(), entityId);
    }
}
