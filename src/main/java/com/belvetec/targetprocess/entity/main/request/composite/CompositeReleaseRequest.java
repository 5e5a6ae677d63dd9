/*
 * Fetches a release by id into a typed general entity data response. The general base request then
 * fills in the remaining data.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.entity.main.model.GeneralEntityData;
import com.belvetec.targetprocess.entity.main.request.base.ReleaseRequest;

public class CompositeReleaseRequest extends CompositeGeneralEntityRequest<CompositeReleaseRequest.ReleaseDataResponse> {

    public CompositeReleaseRequest(Context context, long entityId) {
        super(context, ReleaseDataResponse.class, entityId, "Release");
    }

    @Override
    protected ReleaseDataResponse createResponse() {
        return new ReleaseDataResponse();
    }

    @Override
    protected void loadData(ReleaseDataResponse response) throws Exception {
        ReleaseRequest request = new ReleaseRequest();
        // The release result goes through handleEntityResponse into response.entity. Only after
        // that does super.loadData add the base class's data.
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class ReleaseDataResponse extends GeneralEntityData<Release> {
        // empty
    }

}
