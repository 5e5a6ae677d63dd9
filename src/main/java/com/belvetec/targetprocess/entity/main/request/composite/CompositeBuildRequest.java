/*
 * Loads a build by id with full info and stores the first match as response.entity; the general
 * parent then adds the entity context. Builds go through CompositeGeneralEntityRequest, so no role
 * lookup or conversion check happens, and a missing build leaves both entity and context null.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Build;
import com.belvetec.targetprocess.entity.main.model.GeneralEntityData;
import com.belvetec.targetprocess.entity.main.request.base.BuildRequest;

public class CompositeBuildRequest extends CompositeGeneralEntityRequest<CompositeBuildRequest.BuildDataResponse> {

    public CompositeBuildRequest(Context context, long entityId) {
        super(context, BuildDataResponse.class, entityId, "Build");
    }

    @Override
    protected BuildDataResponse createResponse() {
        return new BuildDataResponse();
    }

    @Override
    protected void loadData(BuildDataResponse response) throws Exception {
        BuildRequest request = new BuildRequest();
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class BuildDataResponse extends GeneralEntityData<Build> {
        // empty
    }

}
