/*
 * Displays a team iteration: after the base setup it adds a read-only team field, velocity and
 * assigned effort as text, and start and finish date pickers, then sets up progress through
 * initProgress. Velocity and assigned effort share one unit label, worked out once from the
 * iteration and the response context, so both figures read in the same units.
 * createCompositeEntityRequest builds the request for an entity id, and that request's nested
 * response type is what initViewsWithEntityData receives.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.TeamIteration;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimePickerView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.TeamEditorView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeTeamIterationRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;
import com.belvetec.targetprocess.entity.main.util.EffortUtils;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

public class TeamIterationFragment extends GeneralEntityFragment<CompositeTeamIterationRequest.TeamIterationDataResponse> {
    @Override
    protected void initViewsWithEntityData(CompositeTeamIterationRequest.TeamIterationDataResponse data) {
        super.initViewsWithEntityData(data);

        FragmentActivity activity = (FragmentActivity) getActivity();
        TeamIteration teamIteration = data.entity;

        AbsFieldView teamView = new TeamEditorView(activity);
        teamView.title(R.string.entity_team);
        teamView.value(teamIteration.team);
        // The team is shown but cannot be changed from this screen.
        teamView.editable(false);
        addInfoItem(teamView);

        // Computed once and reused on both the velocity line and the assigned effort line below.
        String velocityUnits = EntityUtils.getEstimateUnits(teamIteration, data.context);

        AbsFieldView velocityView = new TextFieldView(activity);
        velocityView.title(R.string.entity_velocity);
        velocityView.value(Formatter.getInstance().formatUnits(teamIteration.velocity, velocityUnits));
        addInfoItem(velocityView);

        AbsFieldView assignedEffortView = new TextFieldView(activity);
        assignedEffortView.title(R.string.entity_assigned_effort);
        // The effort figure comes from EffortUtils.getTotalAssignedEffort applied to the whole
        // iteration, not from a single field of it.
        assignedEffortView.value(Formatter.getInstance().formatUnits(EffortUtils.getTotalAssignedEffort(teamIteration), velocityUnits));
        addInfoItem(assignedEffortView);

        DateTimePickerView startDatePickerView = new DateTimePickerView(activity);
        // Both pickers get the same start and end pair, so each sees the full range; null is
        // passed where the test plan screens pass the entity state.
        startDatePickerView.startDate(teamIteration.getStartDate(), teamIteration.getEndDate(), null);
        startDatePickerView.title(R.string.entity_start_date);
        addInfoItem(startDatePickerView);

        DateTimePickerView finishDatePickerView = new DateTimePickerView(activity);
        finishDatePickerView.endDate(teamIteration.getStartDate(), teamIteration.getEndDate(), null);
        finishDatePickerView.title(R.string.entity_finish_date);
        addInfoItem(finishDatePickerView);

        // Runs after all info fields are added, using the same context the units were derived
        // from.
        initProgress(teamIteration, data.context);

    }

    @Override
    protected void initInnerLists() {
        super.initInnerLists();
        addInnerListItem("UserStories");
        addInnerListItem("Bugs");
        addInnerListItem("Relations");
    }

    @Override
    protected CompositeTeamIterationRequest createCompositeEntityRequest(long entityId) {
        return new CompositeTeamIterationRequest(getActivity(), entityId);
    }
}
