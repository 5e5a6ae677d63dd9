/*
 * Builds the detail screen for a program. After the base class setup it adds optional start and
 * end date pickers and a creation date text field, and it lists projects and relations as inner
 * lists. createCompositeEntityRequest makes the CompositeProgramRequest whose ProgramDataResponse
 * is what initViewsWithEntityData receives.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Program;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimePickerView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeProgramRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;

public class ProgramFragment extends GeneralEntityFragment<CompositeProgramRequest.ProgramDataResponse> {

    @Override
    protected void initViewsWithEntityData(CompositeProgramRequest.ProgramDataResponse entity) {
        super.initViewsWithEntityData(entity);

        final FragmentActivity context = (FragmentActivity) getActivity();
        final Program program = entity.entity;

        final DateTimePickerView startDate = new DateTimePickerView(context);
        // Both pickers get the program's start and end dates and a null third argument, and
        // required(false) marks each date as optional.
        startDate.startDate(program.getStartDate(), program.getEndDate(), null);
        startDate.title(R.string.entity_start_date);
        startDate.required(false);
        addInfoItem(startDate);

        final DateTimePickerView endDate = new DateTimePickerView(context);
        endDate.endDate(program.getStartDate(), program.getEndDate(), null);
        endDate.title(R.string.entity_end_date);
        endDate.required(false);
        addInfoItem(endDate);

        final AbsFieldView<Object> createDate = new TextFieldView<>(context);
        createDate.title(R.string.entity_creation_date);
        // The creation date goes in as the value returned by getCreateDate, with no formatting
        // call here.
        createDate.value(program.getCreateDate());
        addInfoItem(createDate);
    }

    @Override
    protected void initInnerLists() {
        // Base class lists come first, then Projects and Relations.
        super.initInnerLists();

        addInnerListItem("Projects");
        addInnerListItem("Relations");
    }

    @Override
    protected CompositeProgramRequest createCompositeEntityRequest(long entityId) {
        return new CompositeProgramRequest(getActivity(), entityId);
    }
}
