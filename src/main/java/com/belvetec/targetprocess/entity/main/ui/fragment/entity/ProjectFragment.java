/*
 * Builds the detail screen for a project on top of the stated-entity base. After the base setup
 * and initTime, it adds the owner, an optional abbreviation, colour and company, the active and
 * product flags, the program, the process and four date pickers, then calls initProgress.
 * initInnerLists names eight inner lists. isQuickAddOnInnerListAvailable turns quick add off for
 * Teams and Members and leaves the rest to the base class. createCompositeEntityRequest supplies
 * the CompositeProjectRequest whose response feeds the field setup.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Program;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.ColorFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimePickerView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.OwnerEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ProgramEditorView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeProjectRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.StatedEntityFragment;

public class ProjectFragment extends StatedEntityFragment<CompositeProjectRequest.ProjectDataResponse> {

    @Override
    protected void initViewsWithEntityData(CompositeProjectRequest.ProjectDataResponse entity) {
        super.initViewsWithEntityData(entity);
        // initTime runs right after the base setup and before any field below, using the project
        // and the response context.
        initTime(entity.entity, entity.context);

        final FragmentActivity context = (FragmentActivity) getActivity();
        final Project project = entity.entity;

        final OwnerEditorView owner = new OwnerEditorView(context);
        // The owner view is given the project before its title and value are set.
        owner.project(project);
        owner.title(R.string.entity_owner);
        owner.value(project.owner);
        addInfoItem(owner);

        // Abbreviation, colour and company rows are added only when notEmpty passes, so a project
        // without them gets no row for them; process below has no such check.
        if (notEmpty(project.abbreviation)) {
            final AbsFieldView<Object> abbreviation = new TextFieldView<>(context);
            abbreviation.title(R.string.entity_abbreviation);
            abbreviation.value(project.abbreviation);
            addInfoItem(abbreviation);
        }

        if (notEmpty(project.color)) {
            final AbsFieldView<String> color = new ColorFieldView(context);
            color.title(R.string.entity_color);
            color.value(project.color);
            addInfoItem(color);
        }

        final AbsFieldView<Object> active = new TextFieldView<>(context);
        active.title(R.string.entity_active);
        // The active and product flags are passed as values to plain text fields.
        active.value(project.isActive);
        addInfoItem(active);

        final AbsFieldView<Object> product = new TextFieldView<>(context);
        product.title(R.string.entity_product);
        product.value(project.isProduct);
        addInfoItem(product);

        final AbsFieldView<Program> program = new ProgramEditorView(context);
        program.title(R.string.entity_program);
        program.value(project.program);
        addInfoItem(program);

        if (notEmpty(project.company)) {
            final AbsFieldView<Object> company = new TextFieldView<>(context);
            company.title(R.string.entity_company);
            // Company and process are shown by the name getEntityName returns, not as the objects
            // themselves.
            company.value(getEntityName(project.company));
            addInfoItem(company);
        }

        final AbsFieldView<Object> process = new TextFieldView<>(context);
        process.title(R.string.entity_process);
        process.value(getEntityName(project.process));
        addInfoItem(process);

        final DateTimePickerView startDate = new DateTimePickerView(context);
        // The actual start and end pickers also receive the entity state; the planned pickers
        // below take only the two planned dates.
        startDate.startDate(project.getStartDate(), project.getEndDate(), project.entityState);
        startDate.title(R.string.entity_start_date);
        addInfoItem(startDate);

        final DateTimePickerView endDate = new DateTimePickerView(context);
        endDate.endDate(project.getStartDate(), project.getEndDate(), project.entityState);
        endDate.title(R.string.entity_end_date);
        addInfoItem(endDate);

        final DateTimePickerView plannedStartDate = new DateTimePickerView(context);
        plannedStartDate.plannedStartDate(project.getPlannedStartDate(), project.getPlannedEndDate());
        plannedStartDate.title(R.string.entity_planned_start_date);
        addInfoItem(plannedStartDate);

        final DateTimePickerView plannedEndDate = new DateTimePickerView(context);
        plannedEndDate.plannedEndDate(project.getPlannedStartDate(), project.getPlannedEndDate());
        plannedEndDate.title(R.string.entity_planned_end_date);
        addInfoItem(plannedEndDate);

        // Progress is set up last, after every info field, from the project and the response
        // context.
        initProgress(project, entity.context);
    }

    @Override
    protected void initInnerLists() {
        super.initInnerLists();

        addInnerListItem("Releases");
        addInnerListItem("Epic");
        addInnerListItem("Features");
        addInnerListItem("UserStories");
        addInnerListItem("Bugs");
        addInnerListItem("Teams");
        addInnerListItem("Members");
        addInnerListItem("Relations");
    }

    @Override
    protected CompositeProjectRequest createCompositeEntityRequest(long entityId) {
        return new CompositeProjectRequest(getActivity(), entityId);
    }

    @Override
    protected boolean isQuickAddOnInnerListAvailable(CompositeProjectRequest.ProjectDataResponse entity, String innerList) {
        // A switch on a String throws NullPointerException for a null list name, and matching is
        // exact, so only "Teams" and "Members" as written return false.
        switch (innerList) {
            case "Teams":
            case "Members":
                return false;
            default:
                return super.isQuickAddOnInnerListAvailable(entity, innerList);
        }
    }
}
