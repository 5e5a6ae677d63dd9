/*
 * Fetches a program by id into a typed general entity data response. The general base request then
 * fills in the remaining data.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Program;
import com.belvetec.targetprocess.entity.main.model.GeneralEntityData;
import com.belvetec.targetprocess.entity.main.request.base.ProgramRequest;

public class CompositeProgramRequest extends CompositeGeneralEntityRequest<CompositeProgramRequest.ProgramDataResponse> {

    public CompositeProgramRequest(Context context, long entityId) {
        super(context, ProgramDataResponse.class, entityId, "Program");
    }

    @Override
    protected ProgramDataResponse createResponse() {
        return new ProgramDataResponse();
    }

    @Override
    protected void loadData(ProgramDataResponse response) throws Exception {
        ProgramRequest request = new ProgramRequest();
        // The program is loaded with fullInfo set and placed in response.entity first.
        // super.loadData runs afterwards, on the same response object.
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class ProgramDataResponse extends GeneralEntityData<Program> {
        // empty
    }

}
