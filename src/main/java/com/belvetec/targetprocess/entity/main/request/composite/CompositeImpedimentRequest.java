/*
 * Loads an impediment by id, with fullInfo set, into a general entity data response. It then lets
 * the base class load the rest.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Impediment;
import com.belvetec.targetprocess.entity.main.model.GeneralEntityData;
import com.belvetec.targetprocess.entity.main.request.base.ImpedimentRequest;

public class CompositeImpedimentRequest extends CompositeGeneralEntityRequest<CompositeImpedimentRequest.ImpedimentDataResponse> {

    public CompositeImpedimentRequest(Context context, long entityId) {
        // Impediment is the entity type name given to the base request along with the id.
        super(context, ImpedimentDataResponse.class, entityId, "Impediment");
    }

    @Override
    protected ImpedimentDataResponse createResponse() {
        return new ImpedimentDataResponse();
    }

    @Override
    protected void loadData(ImpedimentDataResponse response) throws Exception {
        ImpedimentRequest request = new ImpedimentRequest();
        // The entity is stored in the response before super.loadData runs, so the base class's
        // loading works on a response that already holds it.
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class ImpedimentDataResponse extends GeneralEntityData<Impediment> {
        // empty
    }

}
