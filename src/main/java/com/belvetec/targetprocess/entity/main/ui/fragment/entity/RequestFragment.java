/*
 * Builds the detail screen for a request on top of the assignable-entity base. After the base
 * setup it adds project, team, owner, priority, private flag, request type, source, creation date
 * and four date pickers through addInfoItem. Only Relations is added as an inner list.
 * isQuickAddOnInnerListAvailable returns false for every list without consulting the base class.
 * createCompositeEntityRequest supplies the CompositeRequestRequest whose RequestDataResponse the
 * field setup receives.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Priority;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Request;
import com.belvetec.targetprocess.common.data.model.RequestType;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimePickerView;
import com.belvetec.targetprocess.entity.editor.info.view.PriorityEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.RequestSourceEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.RequestTypeEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.OwnerEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ProjectEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.TeamEditorView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeRequestRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.AssignableEntityFragment;

public class RequestFragment extends AssignableEntityFragment<CompositeRequestRequest.RequestDataResponse> {

    @Override
    protected void initViewsWithEntityData(CompositeRequestRequest.RequestDataResponse entity) {
        super.initViewsWithEntityData(entity);

        // Field views are built with the activity cast to FragmentActivity, so an activity of
        // another type would throw ClassCastException.
        final FragmentActivity context = (FragmentActivity) getActivity();
        final Request request = entity.entity;

        final AbsFieldView<Project> project = new ProjectEditorView(context);
        project.title(R.string.entity_project);
        project.value(request.project);
        // editable is not called on the project field here, and no field in this method is marked
        // required.
        addInfoItem(project);

        final AbsFieldView<Team> team = new TeamEditorView(context);
        team.title(R.string.entity_team);
        team.value(request.team);
        addInfoItem(team);

        final OwnerEditorView owner = new OwnerEditorView(context);
        // The owner view is handed the request's team and project before its value is set; these
        // are the same pair the team and project fields above show.
        owner.team(request.team);
        owner.project(request.project);
        owner.title(R.string.entity_owner);
        owner.value(request.owner);
        addInfoItem(owner);

        final AbsFieldView<Priority> priority = new PriorityEditorView(context);
        priority.title(R.string.entity_priority);
        priority.value(request.priority);
        addInfoItem(priority);

        final AbsFieldView<Object> isPrivate = new TextFieldView<>(context);
        isPrivate.title(R.string.entity_private);
        // The private flag goes in as the raw field value of a text view.
        isPrivate.value(request.isPrivate);
        addInfoItem(isPrivate);

        final AbsFieldView<RequestType> requestType = new RequestTypeEditorView(context);
        requestType.title(R.string.entity_request_type);
        requestType.value(request.requestType);
        addInfoItem(requestType);

        final AbsFieldView<String> source = new RequestSourceEditorView(context);
        source.title(R.string.entity_source);
        // The source is a String handled by its own editor view, not by a plain text field.
        source.value(request.source);
        addInfoItem(source);

        final AbsFieldView<Object> createDate = new TextFieldView<>(context);
        createDate.title(R.string.entity_creation_date);
        createDate.value(request.getCreateDate());
        addInfoItem(createDate);

        final DateTimePickerView startDate = new DateTimePickerView(context);
        // The actual start and end pickers take the entity state as a third argument; the planned
        // pickers take only the planned start and end dates.
        startDate.startDate(request.getStartDate(), request.getEndDate(), request.entityState);
        startDate.title(R.string.entity_start_date);
        addInfoItem(startDate);

        final DateTimePickerView endDate = new DateTimePickerView(context);
        endDate.endDate(request.getStartDate(), request.getEndDate(), request.entityState);
        endDate.title(R.string.entity_end_date);
        addInfoItem(endDate);

        final DateTimePickerView plannedStartDate = new DateTimePickerView(context);
        plannedStartDate.plannedStartDate(request.getPlannedStartDate(), request.getPlannedEndDate());
        plannedStartDate.title(R.string.entity_planned_start_date);
        addInfoItem(plannedStartDate);

        final DateTimePickerView plannedEndDate = new DateTimePickerView(context);
        plannedEndDate.plannedEndDate(request.getPlannedStartDate(), request.getPlannedEndDate());
        plannedEndDate.title(R.string.entity_planned_end_date);
        addInfoItem(plannedEndDate);
    }

    @Override
    protected void initInnerLists() {
        super.initInnerLists();

        // Base class lists come first, and Relations is the only one added here.
        addInnerListItem("Relations");
    }

    @Override
    protected CompositeRequestRequest createCompositeEntityRequest(long entityId) {
        return new CompositeRequestRequest(getActivity(), entityId);
    }

    @Override
    protected boolean isQuickAddOnInnerListAvailable(CompositeRequestRequest.RequestDataResponse entity, String innerList) {
        // Quick add is refused for every list, including Relations, whatever the entity or list
        // name.
        return false;
    }
}
