/*
 * Backs an editor field holding a Release, chosen among the releases of the edited entity's
 * project. Prefetch and the edit selector both read getEntity().project.id, and the selector also
 * gets a flag derived from whether the field is required. The open path shows the value in a
 * ReleaseFragment, and RELEASE change events replace it.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.ReleaseSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ReleaseFragment;

public class ReleaseEditorView extends EntitySelectorFieldView<Release> {
    public ReleaseEditorView(Context context) {
        super(context);
    }

    /**
     * The inherited prefetch runs first, then releases are prefetched for the entity's project.
     */
    @Override
    protected void prefetch() {
        super.prefetch();
        ReleaseSelectorFragment.prefetch(getEntity().project.id);
    }

    @Override
    protected Fragment getEditFragment() {
        ReleaseSelectorFragment fragment = new ReleaseSelectorFragment();
        // The last argument is the negation of isRequired(): a required field sends false and an
        // optional one sends true.
        fragment.arguments(getEntity().id, getEntity().type.name, value.id, getEntity().project.id, !isRequired());
        return fragment;
    }

    @Override
    protected Fragment getOpenFragment() {
        OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
        builder.requester("entity_screen");
        OpenEntityParams params = builder.build();
        ReleaseFragment fragment = new ReleaseFragment();
        // Uses the fixed type name "Release" and the requester 'entity_screen'.
        fragment.arguments(value.id, "Release", value.name, params);
        return fragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent e) {
        // Other event kinds are ignored.
        if (e.what == EntityChangedEvent.What.RELEASE) {
            value(e.release);
        }
    }
}
