/*
 * Adds a tappable workflow-state label to the entity screen. Its view is found with the parent's
 * views, and after the parent fills them on each data load, the label shows the state name and
 * opens a state selector when tapped.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity.base;

import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.common.data.model.StatedEntity;
import com.belvetec.targetprocess.entity.editor.info.fragment.BaseSingleEntitySelectorFragment;
import com.belvetec.targetprocess.entity.editor.info.fragment.StateSelectorFragment;
import com.belvetec.targetprocess.entity.main.model.GeneralEntityData;

public abstract class StatedEntityFragment<DATA extends GeneralEntityData<? extends StatedEntity>> extends GeneralEntityFragment<DATA> {

    private TextView mStateView;

    @Override
    protected void findViews(View containerView) {
        super.findViews(containerView);
        mStateView = findView(containerView, R.id.fragment_entity_state);
    }

    @Override
    protected void initViewsWithEntityData(final DATA entityData) {
        super.initViewsWithEntityData(entityData);
        initStateView(entityData.entity);
    }

    /**
     * With no entity or no state the label is hidden. Otherwise the selector data for the current
     * state is prefetched, the label text comes from getNameForUi, and the view is shown.
     */
    private void initStateView(final StatedEntity entity) {
        if(entity == null || entity.entityState == null) {
            mStateView.setVisibility(View.GONE);
            return;
        }

        StateSelectorFragment.prefetch(entity.entityState.id);

        mStateView.setText(entity.entityState.getNameForUi());
        mStateView.setVisibility(View.VISIBLE);
        // A new listener replaces the old one on each load, so a tap always uses the latest
        // entity. The selector gets the entity id, type name and current state id, and is shown
        // through showFragment.
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSingleEntitySelectorFragment<EntityState> fragment = new StateSelectorFragment();
                fragment.arguments(entity.id, entity.type.name, entity.entityState.id);
                showFragment(fragment);
            }
        });
    }
}
