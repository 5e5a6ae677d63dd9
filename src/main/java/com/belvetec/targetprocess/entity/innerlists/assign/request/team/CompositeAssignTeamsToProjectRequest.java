/*
 * Builds the list of teams offered for assignment to one project. executeRequest first fetches
 * teams through TeamRequest with no filter set here, then fetches the team-project links for the
 * project and reduces them to a set of team ids, and hands both to
 * AssignUtils.getTeamsForAssignment, whose result fills the response. Both fetches run one after
 * the other and use the retrying load, and an exception from either ends the whole request.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.request.team;

import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.TeamProject;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.innerlists.assign.util.AssignUtils;
import com.belvetec.targetprocess.entity.main.request.TeamProjectRequest;
import com.belvetec.targetprocess.entity.main.request.base.TeamRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompositeAssignTeamsToProjectRequest extends CompositeNetworkRequest<CompositeAssignTeamsToProjectRequest.Response> {

    private final long mProjectId;

    public CompositeAssignTeamsToProjectRequest(long projectId) {
        super(Response.class);
        mProjectId = projectId;
    }

    @Override
    protected Response executeRequest() throws Exception {
        // create response
        final Response response = new Response();

        // load teams
        final List<Team> activeTeams = loadActiveTeams();

        // load assigned teams
        final Set<Integer> assignedTeamsIds = loadTeamsIdsForProject(mProjectId);

        // get teams for assignment
        response.addAll(AssignUtils.getTeamsForAssignment(activeTeams, assignedTeamsIds));

        return response;
    }

    private List<Team> loadActiveTeams() throws Exception {
        final TeamRequest request = new TeamRequest();
        // The load returns a general type, so it is cast; a different response type would raise
        // ClassCastException here.
        final TeamRequest.TeamResponse response = (TeamRequest.TeamResponse)
                request.loadDataFromNetworkWithRetry();
        return response.items;
    }

    private Set<Integer> loadTeamsIdsForProject(long projectId) throws Exception {
        final TeamProjectRequest request = new TeamProjectRequest();
        // Only links whose Project field equals the given id are requested.
        request.where("Project", projectId);
        final TeamProjectRequest.TeamProjectsResponse response = (TeamProjectRequest.TeamProjectsResponse) request.loadDataFromNetworkWithRetry();

        // A set collapses duplicate links, so a team linked twice yields one id.
        final Set<Integer> ids = new HashSet<>();
        for (TeamProject teamProject : response.items) {
            ids.add(teamProject.team.id);
        }
        return ids;
    }

    /**
     * Concrete subclass gives the base class a non-generic result type.
     */
    public static class Response extends ArrayList<Team> {
    }
}
