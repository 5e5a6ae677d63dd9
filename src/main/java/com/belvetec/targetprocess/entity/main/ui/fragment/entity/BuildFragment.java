/*
 * Shows a build's details on top of GeneralEntityFragment. After the base setup, it adds project,
 * owner, release, iteration and build-date views filled from the loaded Build. It registers only a
 * Relations inner list and creates the CompositeBuildRequest, whose BuildDataResponse feeds
 * initViewsWithEntityData.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Build;
import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimePickerView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.IterationEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.OwnerEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ProjectEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ReleaseEditorView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeBuildRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;

public class BuildFragment extends GeneralEntityFragment<CompositeBuildRequest.BuildDataResponse> {

    @Override
    protected void initViewsWithEntityData(CompositeBuildRequest.BuildDataResponse data) {
        super.initViewsWithEntityData(data);

        FragmentActivity activity = (FragmentActivity) getActivity();
        Build entity = data.entity;

        AbsFieldView<Project> projectEditorView = new ProjectEditorView(activity);
        projectEditorView.title(R.string.entity_project);
        projectEditorView.value(entity.project);
        // In this document only the build's project view is made read-only, and the flag is set
        // before the view is added.
        projectEditorView.editable(false);
        addInfoItem(projectEditorView);

        // The owner view here is given only the project; no team is passed, unlike in the bug,
        // epic and feature fragments.
        OwnerEditorView ownerEditorView = new OwnerEditorView(activity);
        ownerEditorView.project(entity.project);
        ownerEditorView.title(R.string.entity_owner);
        ownerEditorView.value(entity.owner);
        addInfoItem(ownerEditorView);

        AbsFieldView<Release> releaseEditorView = new ReleaseEditorView(activity);
        releaseEditorView.title(R.string.entity_release);
        releaseEditorView.value(entity.release);
        addInfoItem(releaseEditorView);

        AbsFieldView<Iteration> iterationEditorView = new IterationEditorView(activity);
        iterationEditorView.title(R.string.entity_iteration);
        iterationEditorView.value(entity.iteration);
        addInfoItem(iterationEditorView);

        // The build date uses buildDate with a single date. It has no paired date or entityState,
        // unlike the start and end pickers in the other fragments.
        DateTimePickerView issuedDateView = new DateTimePickerView(activity);
        issuedDateView.buildDate(entity.getBuildDate());
        issuedDateView.title(R.string.entity_build_date);
        addInfoItem(issuedDateView);
    }

    @Override
    protected void initInnerLists() {
        super.initInnerLists();
        // After the base lists, a build registers only the Relations list.
        addInnerListItem("Relations");
    }

    @Override
    protected CompositeBuildRequest createCompositeEntityRequest(long entityId) {
        return new CompositeBuildRequest(getActivity(), entityId);
    }
}
