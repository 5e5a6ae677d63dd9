/*
 * Backs an editor field holding an Epic, scoped to the edited entity's project. prefetch and
 * getEditFragment both pass getEntity().project.id, so the entity and its project must be
 * available before either runs. getOpenFragment opens an EpicFragment for the current value, and
 * EPIC change events replace the value.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Epic;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.EpicSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.EpicFragment;

public class EpicEditorView extends EntitySelectorFieldView<Epic> {
    public EpicEditorView(Context context) {
        super(context);
    }

    /**
     * The inherited prefetch runs first, then epics for the entity's project are prefetched.
     */
    @Override
    protected void prefetch() {
        super.prefetch();
        EpicSelectorFragment.prefetch(getEntity().project.id);
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent e) {
        // Only EPIC events apply; e.epic becomes the new value.
        if (e.what == EntityChangedEvent.What.EPIC) {
            value(e.epic);
        }
    }

    @Override
    protected Fragment getEditFragment() {
        EpicSelectorFragment fragment = new EpicSelectorFragment();
        // Sends the entity id, entity type name, the current epic's id and the project id; value
        // must be non-null here.
        fragment.arguments(getEntity().id, getEntity().type.name, value.id, getEntity().project.id);
        return fragment;
    }

    @Override
    protected Fragment getOpenFragment() {
        OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
        builder.requester("entity_screen");
        OpenEntityParams params = builder.build();
        EpicFragment fragment = new EpicFragment();
        // The type name is fixed to "Epic" and the requester tag to 'entity_screen'.
        fragment.arguments(value.id, "Epic", value.name, params);
        return fragment;
    }
}
