/*
 * Shows an impediment's details on top of StatedEntityFragment rather than the assignable base
 * used by bugs, epics and features. After the base setup, views filled from the Impediment are
 * passed to addInfoItem in order, including assignable and responsible fields found only here. The
 * end-date picker is titled as the resolved-on date. A Relations inner list is registered, and
 * createCompositeEntityRequest supplies the CompositeImpedimentRequest whose response this
 * fragment consumes.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.common.data.model.Impediment;
import com.belvetec.targetprocess.common.data.model.Priority;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimePickerView;
import com.belvetec.targetprocess.entity.editor.info.view.PriorityEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.AssignableEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.OwnerEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ProjectEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ResponsibleEditorView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeImpedimentRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.StatedEntityFragment;

public class ImpedimentFragment extends StatedEntityFragment<CompositeImpedimentRequest.ImpedimentDataResponse> {

    @Override
    protected void initViewsWithEntityData(CompositeImpedimentRequest.ImpedimentDataResponse data) {
        super.initViewsWithEntityData(data);

        FragmentActivity activity = (FragmentActivity) getActivity();
        Impediment entity = data.entity;

        AbsFieldView<Project> projectEditorView = new ProjectEditorView(activity);
        projectEditorView.title(R.string.entity_project);
        projectEditorView.value(entity.project);
        addInfoItem(projectEditorView);

        // The owner view receives only the project; no team is passed here.
        OwnerEditorView ownerEditorView = new OwnerEditorView(activity);
        ownerEditorView.project(entity.project);
        ownerEditorView.title(R.string.entity_owner);
        ownerEditorView.value(entity.owner);
        addInfoItem(ownerEditorView);

        AbsFieldView<Priority> priorityEditorView = new PriorityEditorView(activity);
        priorityEditorView.title(R.string.entity_priority);
        priorityEditorView.value(entity.priority);
        addInfoItem(priorityEditorView);

        // Assignable and responsible appear only in this fragment: AssignableEditorView is typed
        // on Assignable, and ResponsibleEditorView, added next, is typed on User.
        AbsFieldView<Assignable> assignableEditorView = new AssignableEditorView(activity);
        assignableEditorView.title(R.string.entity_assignable);
        assignableEditorView.value(entity.assignable);
        addInfoItem(assignableEditorView);

        AbsFieldView<User> responsibleEditorView = new ResponsibleEditorView(activity);
        responsibleEditorView.title(R.string.entity_responsible);
        responsibleEditorView.value(entity.responsible);
        addInfoItem(responsibleEditorView);

        // Creation date uses the raw AbsFieldView type and takes getCreateDate's result unchecked.
        AbsFieldView creationDateEditorView = new TextFieldView<>(activity);
        creationDateEditorView.title(R.string.entity_creation_date);
        creationDateEditorView.value(entity.getCreateDate());
        addInfoItem(creationDateEditorView);

        // Start and end pickers both get start date, end date and entityState; startDate or
        // endDate decides which one each view shows.
        DateTimePickerView startDateEditorView = new DateTimePickerView(activity);
        startDateEditorView.startDate(entity.getStartDate(), entity.getEndDate(), entity.entityState);
        startDateEditorView.title(R.string.entity_start_date);
        addInfoItem(startDateEditorView);

        // The view is built with endDate like the others, but its title resource is
        // entity_resolved_on instead of the end-date title.
        DateTimePickerView endDateEditorView = new DateTimePickerView(activity);
        endDateEditorView.endDate(entity.getStartDate(), entity.getEndDate(), entity.entityState);
        endDateEditorView.title(R.string.entity_resolved_on);
        addInfoItem(endDateEditorView);

        // Planned start and end reuse the same pairing with the planned dates, and pass no
        // entityState.
        DateTimePickerView plannedStartDateEditorView = new DateTimePickerView(activity);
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
        // After the base lists, an impediment adds only Relations.
        super.initInnerLists();
        addInnerListItem("Relations");
    }

    @Override
    protected CompositeImpedimentRequest createCompositeEntityRequest(long entityId) {
        return new CompositeImpedimentRequest(getActivity(), entityId);
    }
}
