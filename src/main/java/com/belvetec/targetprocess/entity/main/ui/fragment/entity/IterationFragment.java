/*
 * Builds the detail screen for an iteration from a CompositeIterationRequest response.
 * initViewsWithEntityData first runs the base class setup. It then adds project, release,
 * velocity, assigned effort and start and finish date fields through addInfoItem, and ends with
 * initProgress using the same response context. initInnerLists names the user story, bug and
 * relation lists. createCompositeEntityRequest supplies the request whose response type is the one
 * the field setup receives.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimePickerView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ProjectEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ReleaseEditorView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeIterationRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;
import com.belvetec.targetprocess.entity.main.util.EffortUtils;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

public class IterationFragment extends GeneralEntityFragment<CompositeIterationRequest.IterationDataResponse> {

    @Override
    protected void initViewsWithEntityData(CompositeIterationRequest.IterationDataResponse entity) {
        super.initViewsWithEntityData(entity);

        // The activity is cast to FragmentActivity because each field view is built with it; an
        // activity of any other type would throw ClassCastException here.
        final FragmentActivity context = (FragmentActivity) getActivity();
        final Iteration iteration = entity.entity;
        final AbsFieldView<Project> project = new ProjectEditorView(context);
        project.title(R.string.entity_project);
        project.value(iteration.project);
        // The project field is marked not editable, while the release below keeps its editability
        // and is marked required.
        project.editable(false);
        addInfoItem(project);

        final AbsFieldView<Release> release = new ReleaseEditorView(context);
        release.title(R.string.entity_release);
        release.value(iteration.release);
        release.required(true);
        addInfoItem(release);

        // Units are looked up once from the iteration and the response context and shared by the
        // velocity and assigned effort values, so both are formatted in the same unit.
        String estimateUnits = EntityUtils.getEstimateUnits(iteration, entity.context);

        final AbsFieldView<Object> velocity = new TextFieldView<>(context);
        velocity.title(R.string.entity_velocity);
        velocity.value(Formatter.getInstance().formatUnits(iteration.velocity, estimateUnits));
        addInfoItem(velocity);


        final AbsFieldView<Object> assignedEffort = new TextFieldView<>(context);
        assignedEffort.title(R.string.entity_assigned_effort);
        assignedEffort.value(Formatter.getInstance().formatUnits(EffortUtils.getTotalAssignedEffort(iteration), estimateUnits));
        addInfoItem(assignedEffort);

        final DateTimePickerView startDate = new DateTimePickerView(context);
        // Each date picker receives both the start and the end date, with null passed as the third
        // argument.
        startDate.startDate(iteration.getStartDate(), iteration.getEndDate(), null);
        startDate.title(R.string.entity_start_date);
        addInfoItem(startDate);

        final DateTimePickerView endDate = new DateTimePickerView(context);
        endDate.endDate(iteration.getStartDate(), iteration.getEndDate(), null);
        endDate.title(R.string.entity_finish_date);
        addInfoItem(endDate);

        // Progress is set up last, after every info field, from the iteration and the response
        // context.
        initProgress(iteration, entity.context);
    }

    @Override
    protected void initInnerLists() {
        // Base class lists are set up first, then these three names are added in order.
        super.initInnerLists();

        addInnerListItem("UserStories");
        addInnerListItem("Bugs");
        addInnerListItem("Relations");
    }

    @Override
    protected CompositeIterationRequest createCompositeEntityRequest(long entityId) {
        // The id passed in goes straight into the request together with the current activity.
        return new CompositeIterationRequest(getActivity(), entityId);
    }
}
