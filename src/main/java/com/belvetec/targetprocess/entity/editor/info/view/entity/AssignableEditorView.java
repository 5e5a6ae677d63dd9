/*
 * Backs an editor field whose value is an Assignable, and links it to a selector screen for
 * changing the value and to an entity screen for opening it. prefetch warms the selector, and
 * getEditFragment builds it from the edited entity and the current value. getOpenFragment picks a
 * screen class from the value's runtime type name, and handleEntityChangedEvent keeps the shown
 * value in step with ASSIGNABLE change events.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.AssignableSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;

public class AssignableEditorView extends EntitySelectorFieldView<Assignable> {
    public AssignableEditorView(Context context) {
        super(context);
    }

    /**
     * Runs the inherited prefetch first, then the selector's own prefetch, which is called without
     * any ids.
     */
    @Override
    protected void prefetch() {
        super.prefetch();
        AssignableSelectorFragment.prefetch();
    }

    /**
     * Passes the edited entity's id and type name plus value.id, so a value must be set before the
     * field is edited.
     */
    @Override
    protected Fragment getEditFragment() {
        AssignableSelectorFragment fragment = new AssignableSelectorFragment();
        fragment.arguments(getEntity().id, getEntity().type.name, value.id);
        return fragment;
    }

    @Override
    protected Fragment getOpenFragment() {
        // The fragment class depends on the concrete type of the assignable; unknown types yield null
        EntityFragment entityFragment = EntityFragment.resolveEntityFragment(value.type.name);
        // The params carry the requester tag 'entity_screen' and are built even when no fragment
        // class matches.
        OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
        builder.requester("entity_screen");
        OpenEntityParams params = builder.build();
        if (entityFragment != null) {
            entityFragment.arguments(value.id, value.type.name, value.name, params);
        }
        return entityFragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent e) {
        // Events about other fields are ignored; only an ASSIGNABLE event replaces the value, with
        // e.assignable.
        if (e.what == EntityChangedEvent.What.ASSIGNABLE) {
            value(e.assignable);
        }
    }
}
