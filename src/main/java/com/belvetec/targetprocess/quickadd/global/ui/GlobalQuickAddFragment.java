/*
 * Runs the global quick-add screen. onCreate builds one GlobalQuickAddStorage and gives it to a
 * GlobalQuickAddPresenter, so the fragment and the presenter share the same storage object.
 * Field-change events from the event bus write the chosen projects and teams into that storage,
 * and the presenter reads them back later to prefill fields. A newly created entity is opened at
 * once.
 */
package com.belvetec.targetprocess.quickadd.global.ui;

import android.os.Bundle;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.quickadd.base.GlobalQuickAddStorage;
import com.belvetec.targetprocess.quickadd.base.QaFieldUtils;
import com.belvetec.targetprocess.quickadd.base.event.QuickAddFieldChangedEvent;
import com.belvetec.targetprocess.quickadd.base.model.CreatedEntityData;
import com.belvetec.targetprocess.quickadd.base.ui.fragment.BaseQuickAddFragment;

import org.greenrobot.eventbus.Subscribe;

public class GlobalQuickAddFragment extends BaseQuickAddFragment {

    private GlobalQuickAddStorage mDataStorage;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The storage has to exist before the presenter is built, because the presenter keeps this
        // same instance for its whole life.
        mDataStorage = GlobalQuickAddStorage.newInstance(getActivity());
        setPresenter(new GlobalQuickAddPresenter(getActivity(), this, requestManager, analytics, mDataStorage));
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_global_quick_add;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return false;
    }

    @Override
    protected void logOpenEvent() {
        analytics.logOpenQuickAddEvent("global");
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.quick_add_title);
    }

    @Override
    public void onEntityCreated(final CreatedEntityData entityData) {
        openEntity(entityData);
    }

    /**
     * Being sticky, the subscription also receives the latest event posted before registration.
     * The branches are tested in order and only the first match writes. An event that matches none
     * of them is ignored. Drop-down fields store the single getSelectedValueId, and multi-select
     * fields store the getSelectedEntitiesIds collection.
     */
    @Subscribe(sticky = true)
    public void onEvent(QuickAddFieldChangedEvent event) {
        if (QaFieldUtils.isProjectDropDownListField(event.getFieldId(), event.getFieldType())) {
            mDataStorage.setProjectId(event.getSelectedValueId());
        } else if (QaFieldUtils.isProjectsMultiSelectField(event.getFieldId(), event.getFieldType())) {
            mDataStorage.setProjectsIds(event.getSelectedEntitiesIds());
        } else if (QaFieldUtils.isTeamDropDownListField(event.getFieldId(), event.getFieldType())) {
            mDataStorage.setTeamId(event.getSelectedValueId());
        } else if (QaFieldUtils.isTeamsMultiSelectField(event.getFieldId(), event.getFieldType())) {
            mDataStorage.setTeamsIds(event.getSelectedEntitiesIds());
        } else if (QaFieldUtils.isTeamsForProjectMultiSelectField(event.getFieldId(), event.getFieldType())) {
            mDataStorage.setTeamsForProjectIds(event.getSelectedEntitiesIds());
        } else if (QaFieldUtils.isProjectsForTeamMultiSelectField(event.getFieldId(), event.getFieldType())) {
            mDataStorage.setProjectsForTeamIds(event.getSelectedEntitiesIds());
        } else if (QaFieldUtils.isProjectsForUserMultiSelectField(event.getFieldId(), event.getFieldType())) {
            mDataStorage.setProjectsForUserIds(event.getSelectedEntitiesIds());
        } else if (QaFieldUtils.isTeamsForUserMultiSelectField(event.getFieldId(), event.getFieldType())) {
            mDataStorage.setTeamsForUserIds(event.getSelectedEntitiesIds());
        }
    }
}
