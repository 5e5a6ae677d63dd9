/*
 * Loads a bug by id with full info, stores the first match as response.entity, then lets the
 * assignable parent add the entity context and available roles. The entity is set before
 * super.loadData because the parent chain skips context and roles when it is null.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Bug;
import com.belvetec.targetprocess.entity.main.model.AssignableEntityData;
import com.belvetec.targetprocess.entity.main.request.base.BugRequest;

public class CompositeBugRequest extends CompositeAssignableEntityRequest<CompositeBugRequest.BugDataResponse> {

    public CompositeBugRequest(Context context, long entityId) {
        super(context, BugDataResponse.class, entityId, "Bug");
    }

    @Override
    protected BugDataResponse createResponse() {
        return new BugDataResponse();
    }

    @Override
    protected void loadData(BugDataResponse response) throws Exception {
        BugRequest request = new BugRequest();
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class BugDataResponse extends AssignableEntityData<Bug> {
        // empty
    }

}
