/*
 * Fetches a team iteration by id into a typed general entity data response, using TeamIteration as
 * the entity type name. The general base request then completes the response.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.TeamIteration;
import com.belvetec.targetprocess.entity.main.model.GeneralEntityData;
import com.belvetec.targetprocess.entity.main.request.base.TeamIterationRequest;

public class CompositeTeamIterationRequest extends CompositeGeneralEntityRequest<CompositeTeamIterationRequest.TeamIterationDataResponse> {

    public CompositeTeamIterationRequest(Context context, long entityId) {
        super(context, TeamIterationDataResponse.class, entityId, "TeamIteration");
    }

    @Override
    protected TeamIterationDataResponse createResponse() {
        return new TeamIterationDataResponse();
    }

    @Override
    protected void loadData(TeamIterationDataResponse response) throws Exception {
        TeamIterationRequest request = new TeamIterationRequest();
        // The team iteration is filtered by its own id and loaded with fullInfo set. It passes
        // through handleEntityResponse into response.entity before super.loadData runs on the same
        // response.
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class TeamIterationDataResponse extends GeneralEntityData<TeamIteration> {
        // empty
    }

}
