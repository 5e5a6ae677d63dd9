/*
 * Project selector presenter for the assignment screens that changes only the sort order of the
 * listed items. It returns the comparator that puts programs ahead of other entries, and takes all
 * other behaviour from ProjectSelectorPresenter.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.project.view;

import com.belvetec.targetprocess.common.controls.multiselector.project.view.ProjectSelectorContract;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.ProjectSelectorPresenter;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectAdapterItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.util.BuildProjectsListUtils;

import java.util.Comparator;

public class AssignProjectsSelectorPresenter extends ProjectSelectorPresenter {

    public AssignProjectsSelectorPresenter(ProjectSelectorContract.View view) {
        super(view);
    }

    @Override
    protected Comparator<ProjectAdapterItem> createProjectsComparator() {
        return BuildProjectsListUtils.ProjectListComparator.programsFirstComparator();
    }
}
