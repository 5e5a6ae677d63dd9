/*
 * Base fragment for assigning projects: a multi-select screen over Project items keyed by Integer
 * ids that uses AssignProjectsSelectorView as its selector and takes its toolbar title from the
 * assign-projects string. It is abstract, so only a concrete subclass can be shown.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.project.base;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectFragment;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.ProjectSelectorView;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.project.view.AssignProjectsSelectorView;

public abstract class BaseAssignProjectsFragment extends BaseMultiSelectFragment<Project, Integer> {

    @Override
    protected ProjectSelectorView createSelectorView() {
        return new AssignProjectsSelectorView(getActivity());
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_inner_list_assign_projects);
    }
}
