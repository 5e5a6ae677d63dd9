/*
 * Fetches a request entity by id into an assignable entity data response.
 * CompositeAssignableEntityRequest then loads the remaining assignable data.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Request;
import com.belvetec.targetprocess.entity.main.model.AssignableEntityData;
import com.belvetec.targetprocess.entity.main.request.base.RequestRequest;

public class CompositeRequestRequest extends CompositeAssignableEntityRequest<CompositeRequestRequest.RequestDataResponse> {

    public CompositeRequestRequest(Context context, long entityId) {
        super(context, RequestDataResponse.class, entityId, "Request");
    }

    @Override
    protected RequestDataResponse createResponse() {
        return new RequestDataResponse();
    }

    @Override
    protected void loadData(RequestDataResponse response) throws Exception {
        RequestRequest request = new RequestRequest();
        // The request is loaded with fullInfo set and stored as response.entity. Only then does
        // the assignable base class continue with super.loadData on the same response.
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class RequestDataResponse extends AssignableEntityData<Request> {
        // empty
    }

}
