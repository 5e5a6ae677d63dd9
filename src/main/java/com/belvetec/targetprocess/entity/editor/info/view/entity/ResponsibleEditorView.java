/*
 * Backs an editor field holding the responsible User of the edited entity, chosen among users of
 * that entity's project. Unlike the owner field, the scope comes from getEntity().project.id
 * rather than a caller-set project, and no team is passed. The open path shows the user in a
 * UserFragment, and RESPONSIBLE change events update the value.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.ResponsibleSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserFragment;

public class ResponsibleEditorView extends EntitySelectorFieldView<User> {
    public ResponsibleEditorView(Context context) {
        super(context);
    }

    /**
     * The inherited prefetch runs, then the responsible selector prefetches for the entity's
     * project id.
     */
    @Override
    protected void prefetch() {
        super.prefetch();
        ResponsibleSelectorFragment.prefetch(getEntity().project.id);
    }

    @Override
    protected Fragment getEditFragment() {
        ResponsibleSelectorFragment fragment = new ResponsibleSelectorFragment();
        // Passes the entity id, type name, the current user's id and the project id; value must be
        // non-null.
        fragment.arguments(getEntity().id, getEntity().type.name, value.id, getEntity().project.id);
        return fragment;
    }

    @Override
    protected Fragment getOpenFragment() {
        OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
        builder.requester("entity_screen");
        OpenEntityParams params = builder.build();
        UserFragment fragment = new UserFragment();
        // Opens under the fixed type "User", the same as the owner field.
        fragment.arguments(value.id, "User", value.name, params);
        return fragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent e) {
        // Only RESPONSIBLE events apply, taking e.responsible.
        if (e.what == EntityChangedEvent.What.RESPONSIBLE) {
            value(e.responsible);
        }
    }
}
