/*
 * Loads everything the context selector needs in one composite request. It fetches the current
 * context by acid, then all available projects, then all available teams. Each is fetched in turn
 * with retry, and the results are gathered into a serializable Response.
 */
package com.belvetec.targetprocess.views.context.request;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.request.base.ProjectRequest;
import com.belvetec.targetprocess.entity.main.request.base.TeamRequest;
import com.belvetec.targetprocess.views.context.data.AppContext;

import java.io.Serializable;
import java.util.ArrayList;

public class CompositeContextRequest extends CompositeNetworkRequest<CompositeContextRequest.Response> {

    private final String mAcid;

    public CompositeContextRequest(@Nullable String acid) {
        super(Response.class);
        this.mAcid = acid;
    }

    /**
     * The available lists start empty but are replaced by whatever item lists the project and team
     * requests return.
     */
    public static class Response implements Serializable {
        public AppContext appContext;
        public ArrayList<Project> availableProjects = new ArrayList<>();
        public ArrayList<Team> availableTeams = new ArrayList<>();
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = new Response();
        response.appContext = new ContextRequest(mAcid).loadDataFromNetworkWithRetry();
        response.availableProjects = new ProjectRequest().loadDataFromNetworkWithRetry().items;
        response.availableTeams = new TeamRequest().loadDataFromNetworkWithRetry().items;
        // A no-team entry is appended only when at least one team came back, so an empty or null
        // team list is left as it is.
        if (response.availableTeams != null && !response.availableTeams.isEmpty()) {
            response.availableTeams.add(Team.createNoTeam());
        }
        return response;
    }
}
