/*
 * Fetches an iteration by id into a typed general entity data response. It then hands the same
 * response to the general base request to complete.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.entity.main.model.GeneralEntityData;
import com.belvetec.targetprocess.entity.main.request.base.IterationRequest;

public class CompositeIterationRequest extends CompositeGeneralEntityRequest<CompositeIterationRequest.IterationDataResponse> {

    public CompositeIterationRequest(Context context, long entityId) {
        super(context, IterationDataResponse.class, entityId, "Iteration");
    }

    @Override
    protected IterationDataResponse createResponse() {
        return new IterationDataResponse();
    }

    @Override
    protected void loadData(IterationDataResponse response) throws Exception {
        IterationRequest request = new IterationRequest();
        // The network result passes through handleEntityResponse before it becomes
        // response.entity. Only then does super.loadData run, so that order must stay.
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class IterationDataResponse extends GeneralEntityData<Iteration> {
        // empty
    }

}
