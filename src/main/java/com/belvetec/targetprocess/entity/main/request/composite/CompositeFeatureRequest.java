/*
 * Loads a feature by id with full info and stores the first match in response.entity before
 * calling the assignable parent. That order matters: the parent fetches the entity context and
 * then the workflow roles only when the entity is present, and a missing feature leads to a
 * conversion check that may throw EntityConvertedException.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Feature;
import com.belvetec.targetprocess.entity.main.model.AssignableEntityData;
import com.belvetec.targetprocess.entity.main.request.base.FeatureRequest;

public class CompositeFeatureRequest extends CompositeAssignableEntityRequest<CompositeFeatureRequest.FeatureDataResponse> {

    public CompositeFeatureRequest(Context context, long entityId) {
        super(context, FeatureDataResponse.class, entityId, "Feature");
    }

    @Override
    protected FeatureDataResponse createResponse() {
        return new FeatureDataResponse();
    }

    @Override
    protected void loadData(FeatureDataResponse response) throws Exception {
        FeatureRequest request = new FeatureRequest();
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class FeatureDataResponse extends AssignableEntityData<Feature> {
        // empty
    }

}
