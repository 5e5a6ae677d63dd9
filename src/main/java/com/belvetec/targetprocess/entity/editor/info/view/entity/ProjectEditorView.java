/*
 * Backs an editor field holding the Project of the edited entity. Its selector is prefetched and
 * built without a project scope, taking the entity id, type name and current project id, and the
 * open path shows the value in a ProjectFragment. It also supplies its own empty text, and PROJECT
 * change events replace the value.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.ProjectSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ProjectFragment;

public class ProjectEditorView extends EntitySelectorFieldView<Project> {
    public ProjectEditorView(Context context) {
        super(context);
    }

    /**
     * The project selector's prefetch takes no arguments and runs after the inherited one.
     */
    @Override
    protected void prefetch() {
        super.prefetch();
        ProjectSelectorFragment.prefetch();
    }

    @Override
    protected Fragment getEditFragment() {
        ProjectSelectorFragment fragment = new ProjectSelectorFragment();
        // value.id is read directly, so a project must be set before editing.
        fragment.arguments(getEntity().id, getEntity().type.name, value.id);
        return fragment;
    }

    @Override
    protected Fragment getOpenFragment() {
        OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
        builder.requester("entity_screen");
        OpenEntityParams params = builder.build();
        ProjectFragment fragment = new ProjectFragment();
        // The type name is fixed to "Project".
        fragment.arguments(value.id, "Project", value.name, params);
        return fragment;
    }

    /**
     * Returns the no_project string resource, read from the view's resources, in place of the
     * inherited empty text.
     */
    @Override
    protected String getEmptyText() {
        return getResources().getString(R.string.no_project);
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent e) {
        // Only PROJECT events update the value, using e.project.
        if (e.what == EntityChangedEvent.What.PROJECT) {
            value(e.project);
        }
    }
}
