/*
 * Loads one team by id for the entity screen. A base team request is narrowed to the id and asked
 * for full info, then sent with retry. Its result goes through handleEntityResponse into a
 * TeamDataResponse before the superclass loader runs.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.entity.main.model.GeneralEntityData;
import com.belvetec.targetprocess.entity.main.request.base.TeamRequest;

public class CompositeTeamRequest extends CompositeGeneralEntityRequest<CompositeTeamRequest.TeamDataResponse> {

    public CompositeTeamRequest(Context context, long entityId) {
        super(context, TeamDataResponse.class, entityId, "Team");
    }

    @Override
    protected TeamDataResponse createResponse() {
        return new TeamDataResponse();
    }

    @Override
    protected void loadData(TeamDataResponse response) throws Exception {
        TeamRequest request = new TeamRequest();
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        // The superclass step runs only after response.entity has been filled here.
        super.loadData(response);
    }

    public static class TeamDataResponse extends GeneralEntityData<Team> {
        // empty
    }

}
