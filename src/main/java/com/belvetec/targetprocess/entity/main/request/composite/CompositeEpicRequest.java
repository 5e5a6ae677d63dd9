/*
 * Loads an epic by id with full info, stores the first match as response.entity, then calls the
 * assignable parent, which adds the entity context and the roles from the matching workflow. If no
 * epic comes back, the parent checks whether it was converted to another type and may throw.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Epic;
import com.belvetec.targetprocess.entity.main.model.AssignableEntityData;
import com.belvetec.targetprocess.entity.main.request.base.EpicRequest;

public class CompositeEpicRequest extends CompositeAssignableEntityRequest<CompositeEpicRequest.EpicDataResponse> {

    public CompositeEpicRequest(Context context, long entityId) {
        super(context, EpicDataResponse.class, entityId, "Epic");
    }

    @Override
    protected EpicDataResponse createResponse() {
        return new EpicDataResponse();
    }

    @Override
    protected void loadData(EpicDataResponse response) throws Exception {
        EpicRequest request = new EpicRequest();
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class EpicDataResponse extends AssignableEntityData<Epic> {
        // empty
    }

}
