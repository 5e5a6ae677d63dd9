/*
 * Builds the detail screen for a task on top of the assignable-entity base. After the base setup
 * it adds project, team, owner, team iteration, a required user story, the creation date and four
 * date pickers. initInnerLists adds Impediments and Relations after the base lists.
 * createCompositeEntityRequest supplies the CompositeTaskRequest whose TaskDataResponse the field
 * setup receives. Quick add is left entirely to the base class.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Task;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.UserStory;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimePickerView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.OwnerEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ProjectEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.TeamEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.TeamIterationEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.UserStoryEditorView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeTaskRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.AssignableEntityFragment;

public class TaskFragment extends AssignableEntityFragment<CompositeTaskRequest.TaskDataResponse> {

    @Override
    protected void initViewsWithEntityData(CompositeTaskRequest.TaskDataResponse entity) {
        super.initViewsWithEntityData(entity);

        final FragmentActivity context = (FragmentActivity) getActivity();
        final Task task = entity.entity;

        final AbsFieldView<Project> project = new ProjectEditorView(context);
        project.title(R.string.entity_project);
        project.value(task.project);
        // The project field is marked not editable; the team and user story fields below are left
        // without that call.
        project.editable(false);
        addInfoItem(project);

        final AbsFieldView<Team> team = new TeamEditorView(context);
        team.title(R.string.entity_team);
        team.value(task.team);
        addInfoItem(team);

        final OwnerEditorView owner = new OwnerEditorView(context);
        // The owner view receives the task's team and project before its value is set.
        owner.team(task.team);
        owner.project(task.project);
        owner.title(R.string.entity_owner);
        owner.value(task.owner);
        addInfoItem(owner);

        final TeamIterationEditorView teamIteration = new TeamIterationEditorView(context);
        // The team iteration view is given the task's team, the same one shown in the team field,
        // before its value is set.
        teamIteration.team(task.team);
        teamIteration.title(R.string.entity_team_iteration);
        teamIteration.value(task.teamIteration);
        addInfoItem(teamIteration);

        final AbsFieldView<UserStory> userStory = new UserStoryEditorView(context);
        userStory.title(R.string.entity_user_story);
        userStory.value(task.userStory);
        // The user story is the only field this method marks required.
        userStory.required(true);
        addInfoItem(userStory);

        final AbsFieldView<Object> createDate = new TextFieldView<>(context);
        createDate.title(R.string.entity_creation_date);
        createDate.value(task.getCreateDate());
        addInfoItem(createDate);

        final DateTimePickerView startDate = new DateTimePickerView(context);
        // Actual dates are passed with the task's entity state; the planned pickers below receive
        // only the planned start and end dates.
        startDate.startDate(task.getStartDate(), task.getEndDate(), task.entityState);
        startDate.title(R.string.entity_start_date);
        addInfoItem(startDate);

        final DateTimePickerView endDate = new DateTimePickerView(context);
        endDate.endDate(task.getStartDate(), task.getEndDate(), task.entityState);
        endDate.title(R.string.entity_end_date);
        addInfoItem(endDate);

        final DateTimePickerView plannedStartDate = new DateTimePickerView(context);
        plannedStartDate.plannedStartDate(task.getPlannedStartDate(), task.getPlannedEndDate());
        plannedStartDate.title(R.string.entity_planned_start_date);
        addInfoItem(plannedStartDate);

        final DateTimePickerView plannedEndDate = new DateTimePickerView(context);
        plannedEndDate.plannedEndDate(task.getPlannedStartDate(), task.getPlannedEndDate());
        plannedEndDate.title(R.string.entity_planned_end_date);
        addInfoItem(plannedEndDate);
    }

    @Override
    protected void initInnerLists() {
        super.initInnerLists();

        // Impediments and Relations are appended after the base class lists.
        addInnerListItem("Impediments");
        addInnerListItem("Relations");
    }

    @Override
    protected CompositeTaskRequest createCompositeEntityRequest(long entityId) {
        // The entity id passed in goes straight to the request together with the current activity.
        return new CompositeTaskRequest(getActivity(), entityId);
    }
}
