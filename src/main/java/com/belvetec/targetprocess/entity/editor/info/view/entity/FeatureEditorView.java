/*
 * Backs an editor field holding a Feature of the edited entity, with the choices limited to that
 * entity's project. The selector is prefetched and later built with getEntity().project.id. The
 * open path shows the chosen feature in a FeatureFragment, and FEATURE change events overwrite the
 * value shown.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Feature;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.FeatureSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.FeatureFragment;

public class FeatureEditorView extends EntitySelectorFieldView<Feature> {
    public FeatureEditorView(Context context) {
        super(context);
    }

    /**
     * Calls the inherited prefetch before prefetching features for the entity's project id.
     */
    @Override
    protected void prefetch() {
        super.prefetch();
        FeatureSelectorFragment.prefetch(getEntity().project.id);
    }

    @Override
    protected Fragment getEditFragment() {
        FeatureSelectorFragment fragment = new FeatureSelectorFragment();
        // Arguments in order: entity id, entity type name, current feature id, project id; reading
        // value.id needs a value to be set.
        fragment.arguments(getEntity().id, getEntity().type.name, value.id, getEntity().project.id);
        return fragment;
    }

    @Override
    protected Fragment getOpenFragment() {
        OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
        builder.requester("entity_screen");
        OpenEntityParams params = builder.build();
        FeatureFragment fragment = new FeatureFragment();
        // Opens by the value's id and name with the fixed type "Feature", tagged as requested from
        // 'entity_screen'.
        fragment.arguments(value.id, "Feature", value.name, params);
        return fragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent e) {
        // Other change kinds leave the value untouched.
        if (e.what == EntityChangedEvent.What.FEATURE) {
            value(e.feature);
        }
    }
}
