/*
 * Lets the user pick an entity's feature from the features of its project, with a "no feature"
 * choice first, and writes the pick back through EntityModel.changeFeature. The base selector
 * calls requestEntitiesForSelection to load the list, receives the result in onRequestSuccess and
 * calls onEntitySelected when the user picks. prefetch issues the same project-filtered request
 * ahead of time at priority 100, with no listener.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.os.Bundle;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Feature;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.FeatureRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.List;

public class FeatureSelectorFragment extends BaseSingleEntitySelectorFragment<Feature> implements RequestListener<FeatureRequest.FeatureResponse> {
    private static final String ARGUMENT_PROJECT_ID = "ARGUMENT_PROJECT_ID";

    private long mEntityProjectId;

    public static void prefetch(long projectId) {
        EntityRequest entityRequest = createLoadEntitiesRequest(projectId);
        entityRequest.setPriority(100);
        EntityModel.request(entityRequest, 300000L, null);
    }

    private static EntityRequest<FeatureRequest.FeatureResponse> createLoadEntitiesRequest(long projectId) {
        EntityRequest<FeatureRequest.FeatureResponse> entityRequest = new FeatureRequest();
        entityRequest.where("Project", projectId);
        return entityRequest;
    }

    /**
     * Relies on the three-argument overload having stored a Bundle, since getArguments is not
     * null-checked; the project id is then added to it.
     */
    public FeatureSelectorFragment arguments(long entityId, String entityType, long entityFeatureId, long entityProjectId) {
        arguments(entityId, entityType, entityFeatureId);
        Bundle args = getArguments();
        args.putLong(ARGUMENT_PROJECT_ID, entityProjectId);
        setArguments(args);
        return this;
    }

    @Override
    protected void initFromArguments(Bundle args) {
        super.initFromArguments(args);

        if (args == null) {
            return;
        }

        // A missing key gives 0 here, not -1.
        mEntityProjectId = args.getLong(ARGUMENT_PROJECT_ID);
    }

    @Override
    public void onRequestSuccess(FeatureRequest.FeatureResponse response) {
        super.onRequestSuccess();

        List<Feature> features = response.items;
        // The placeholder is placed at index 0 of the response list, so "no feature" always heads
        // the choices.
        features.add(0, Feature.createNoFeature());
        setEntities(features);
    }

    @Override
    protected void requestEntitiesForSelection() {
        super.requestEntitiesForSelection();

        // A project id of -1 stands for no project; the list is then not requested at all.
        if (mEntityProjectId == -1L) {
            return;
        }

        // The same project filter as prefetch is used, with this fragment as the listener.
        request(createLoadEntitiesRequest(mEntityProjectId), this);
    }

    @Override
    protected void onEntitySelected(Feature selectedFeature) {
        super.onEntitySelected(selectedFeature);

        EntityModel.changeFeature(
                entityId,
                entityType,
                selectedFeature
        );
    }

    @Override
    protected EntityChangedEvent.What getEntityChangedEventType() {
        return EntityChangedEvent.What.FEATURE;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_feature_title);
    }
}
