/*
 * Detail screen for a user story. It requests the story through CompositeUserStoryRequest. After
 * the assignable-entity base has bound its common views, it appends a fixed sequence of field
 * editors to the info section. Each editor is created, given a title and value, and passed to
 * addInfoItem, and the order of these blocks is the order the rows appear. Owner and
 * team-iteration editors also receive related values such as the story's team, and each date
 * picker receives both ends of its range. Tasks, Bugs, Impediments and Relations are registered as
 * inner lists after the base ones.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Feature;
import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.common.data.model.Priority;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.UserStory;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimePickerView;
import com.belvetec.targetprocess.entity.editor.info.view.PriorityEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.FeatureEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.IterationEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.OwnerEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ProjectEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ReleaseEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.TeamEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.TeamIterationEditorView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeUserStoryRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.AssignableEntityFragment;

public class UserStoryFragment extends AssignableEntityFragment<CompositeUserStoryRequest.UserStoryDataResponse> {

    @Override
    protected void initViewsWithEntityData(CompositeUserStoryRequest.UserStoryDataResponse data) {
        super.initViewsWithEntityData(data);

        UserStory entity = data.entity;

        // The editors are built with a FragmentActivity, so this cast assumes the host is one; any
        // other Activity would throw ClassCastException here.
        FragmentActivity activity = (FragmentActivity) getActivity();

        AbsFieldView<Project> projectEditorView = new ProjectEditorView(activity);
        projectEditorView.title(R.string.entity_project);
        projectEditorView.value(entity.project);
        addInfoItem(projectEditorView);

        AbsFieldView<Team> teamEditorView = new TeamEditorView(activity);
        teamEditorView.title(R.string.entity_team);
        teamEditorView.value(entity.team);
        addInfoItem(teamEditorView);

        OwnerEditorView ownerEditorView = new OwnerEditorView(activity);
        // Team and project are handed to the owner editor before its value, so it holds them
        // alongside the current owner.
        ownerEditorView.team(entity.team);
        ownerEditorView.project(entity.project);
        ownerEditorView.title(R.string.entity_owner);
        ownerEditorView.value(entity.owner);
        addInfoItem(ownerEditorView);

        AbsFieldView<Priority> priorityEditorView = new PriorityEditorView(activity);
        priorityEditorView.title(R.string.entity_priority);
        priorityEditorView.value(entity.priority);
        addInfoItem(priorityEditorView);

        AbsFieldView<Feature> featureEditorView = new FeatureEditorView(activity);
        featureEditorView.title(R.string.entity_feature);
        featureEditorView.value(entity.feature);
        addInfoItem(featureEditorView);

        AbsFieldView<Release> releaseEditorView = new ReleaseEditorView(activity);
        releaseEditorView.title(R.string.entity_release);
        releaseEditorView.value(entity.release);
        addInfoItem(releaseEditorView);

        AbsFieldView<Iteration> iterationEditorView = new IterationEditorView(activity);
        iterationEditorView.title(R.string.entity_iteration);
        iterationEditorView.value(entity.iteration);
        addInfoItem(iterationEditorView);

        TeamIterationEditorView teamIterationEditorView = new TeamIterationEditorView(activity);
        // Only the team is passed as extra context here, not the project, and it is set before the
        // value.
        teamIterationEditorView.team(entity.team);
        teamIterationEditorView.title(R.string.entity_team_iteration);
        teamIterationEditorView.value(entity.teamIteration);
        addInfoItem(teamIterationEditorView);

        // Creation date uses the generic text field rather than a date picker. Unlike the date
        // rows below, it gets no other date and no entity state.
        AbsFieldView creationDateEditorView = new TextFieldView<>(activity);
        creationDateEditorView.title(R.string.entity_creation_date);
        creationDateEditorView.value(entity.getCreateDate());
        addInfoItem(creationDateEditorView);

        DateTimePickerView startDateEditorView = new DateTimePickerView(activity);
        // The start and end pickers both receive the same start date, end date and entity state.
        // They differ only in whether startDate or endDate is called on them.
        startDateEditorView.startDate(entity.getStartDate(), entity.getEndDate(), entity.entityState);
        startDateEditorView.title(R.string.entity_start_date);
        addInfoItem(startDateEditorView);

        DateTimePickerView endDateEditorView = new DateTimePickerView(activity);
        endDateEditorView.endDate(entity.getStartDate(), entity.getEndDate(), entity.entityState);
        endDateEditorView.title(R.string.entity_end_date);
        addInfoItem(endDateEditorView);

        DateTimePickerView plannedStartDateEditorView = new DateTimePickerView(activity);
        // Planned dates are paired the same way but without the entity state.
        plannedStartDateEditorView.plannedStartDate(entity.getPlannedStartDate(), entity.getPlannedEndDate());
        plannedStartDateEditorView.title(R.string.entity_planned_start_date);
        addInfoItem(plannedStartDateEditorView);

        DateTimePickerView plannedEndDateEditorView = new DateTimePickerView(activity);
        plannedEndDateEditorView.plannedEndDate(entity.getPlannedStartDate(), entity.getPlannedEndDate());
        plannedEndDateEditorView.title(R.string.entity_planned_end_date);
        addInfoItem(plannedEndDateEditorView);
    }

    @Override
    protected void initInnerLists() {
        super.initInnerLists();
        // Added after the base class's own inner lists, in this order.
        addInnerListItem("Tasks");
        addInnerListItem("Bugs");
        addInnerListItem("Impediments");
        addInnerListItem("Relations");
    }

    @Override
    protected CompositeUserStoryRequest createCompositeEntityRequest(long entityId) {
        // Each call builds a new request for the given id, with the hosting activity as Context.
        return new CompositeUserStoryRequest(getActivity(), entityId);
    }
}
