/*
 * Backs an editor field holding an Iteration, picked from the iterations of the edited entity's
 * project. Prefetch and the edit selector both take getEntity().project.id. The open path builds
 * an IterationFragment for the current value, and ITERATION change events refresh the value.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.IterationSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.IterationFragment;

public class IterationEditorView extends EntitySelectorFieldView<Iteration> {
    public IterationEditorView(Context context) {
        super(context);
    }

    /**
     * The superclass prefetch runs before the project-scoped iteration prefetch.
     */
    @Override
    protected void prefetch() {
        super.prefetch();
        IterationSelectorFragment.prefetch(getEntity().project.id);
    }

    @Override
    protected Fragment getEditFragment() {
        IterationSelectorFragment fragment = new IterationSelectorFragment();
        // Entity id and type name identify what is being edited, value.id marks the current
        // iteration, and the project id scopes the list; value must be non-null.
        fragment.arguments(getEntity().id, getEntity().type.name, value.id, getEntity().project.id);
        return fragment;
    }

    @Override
    protected Fragment getOpenFragment() {
        OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
        builder.requester("entity_screen");
        OpenEntityParams params = builder.build();
        IterationFragment fragment = new IterationFragment();
        // The type string is the literal "Iteration", not the value's own type.
        fragment.arguments(value.id, "Iteration", value.name, params);
        return fragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent e) {
        // An ITERATION event replaces the value with e.iteration; any other kind is ignored.
        if (e.what == EntityChangedEvent.What.ITERATION) {
            value(e.iteration);
        }
    }
}
