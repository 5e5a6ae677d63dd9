/*
 * Supplies the base quick-add presenter with requests bound to one parent entity. The template
 * request is given the parent id, the parent type and the type to create. The creation request
 * sends the submitted values with the parent id and type. Every successful creation is logged to
 * analytics together with the parent type before the base handling runs.
 */
package com.belvetec.targetprocess.quickadd.entity.ui;

import android.content.Context;

import com.google.gson.JsonArray;
import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.quickadd.base.model.CreatedEntityData;
import com.belvetec.targetprocess.quickadd.base.request.CompositeCreateEntityRequest;
import com.belvetec.targetprocess.quickadd.base.ui.fragment.BaseQuickAddPresenter;
import com.belvetec.targetprocess.quickadd.base.ui.fragment.QuickAddContract;
import com.belvetec.targetprocess.quickadd.entity.request.CompositeEntityQuickAddTemplatesRequest;

public class EntityQuickAddPresenter extends BaseQuickAddPresenter {

    /**
     * Fixed at construction and reused by every template and creation request this presenter
     * builds.
     */
    private final long mParentEntityId;
    private final String mParentEntityType;
    private final String mNewEntityType;

    public EntityQuickAddPresenter(Context context, QuickAddContract.View view, SpiceManager requestManager,
                                   Analytics analytics, long parentEntityId, String parentEntityType, String newEntityType) {
        super(context, view, requestManager, analytics);

        mParentEntityId = parentEntityId;
        mParentEntityType = parentEntityType;
        mNewEntityType = newEntityType;
    }

    @Override
    protected CompositeEntityQuickAddTemplatesRequest createDataTemplatesRequest() {
        return new CompositeEntityQuickAddTemplatesRequest(context, mParentEntityId, mParentEntityType,
                mNewEntityType);
    }

    @Override
    protected CompositeCreateEntityRequest createEntityCreationRequest(JsonArray values) {
        // The type comes from the shared state.selectedEntityType, not from mNewEntityType, so the
        // created entity has whichever type is selected when values are submitted.
        return new CompositeCreateEntityRequest(context, state.selectedEntityType, values,
                mParentEntityId, mParentEntityType);
    }

    @Override
    protected void onEntityCreated(CreatedEntityData createdEntity) {
        // The analytics event is recorded first, with the created type and the parent type, and
        // then the base presenter carries on with its own handling.
        analytics.logCreateEntityFromInnerListQuickAddEvent(createdEntity.type, mParentEntityType);
        super.onEntityCreated(createdEntity);
    }
}
