/*
 * Backs an editor field holding a Program; unlike the project-scoped fields, its selector gets no
 * project id and is prefetched without arguments. getEditFragment passes the edited entity and the
 * current program id. getOpenFragment opens a ProgramFragment, and PROGRAM change events replace
 * the value.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Program;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.ProgramSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ProgramFragment;

public class ProgramEditorView extends EntitySelectorFieldView<Program> {
    public ProgramEditorView(Context context) {
        super(context);
    }

    /**
     * The inherited prefetch runs first; the program selector's prefetch needs no ids.
     */
    @Override
    protected void prefetch() {
        super.prefetch();
        ProgramSelectorFragment.prefetch();
    }

    @Override
    protected Fragment getEditFragment() {
        ProgramSelectorFragment fragment = new ProgramSelectorFragment();
        // Only the entity id, entity type name and current program id are passed; value must be
        // set.
        fragment.arguments(getEntity().id, getEntity().type.name, value.id);
        return fragment;
    }

    @Override
    protected Fragment getOpenFragment() {
        OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
        builder.requester("entity_screen");
        OpenEntityParams params = builder.build();
        ProgramFragment fragment = new ProgramFragment();
        // Opens under the literal type "Program" with the 'entity_screen' requester tag.
        fragment.arguments(value.id, "Program", value.name, params);
        return fragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent e) {
        // Ignores every event kind other than PROGRAM.
        if (e.what == EntityChangedEvent.What.PROGRAM) {
            value(e.program);
        }
    }
}
