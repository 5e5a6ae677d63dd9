/*
 * Builds the list of teams offered for assignment to one user. executeRequest fetches teams
 * through TeamRequest, then fetches the user's team memberships and turns them into a set of team
 * ids, and passes both to AssignUtils.getTeamsForAssignment to fill the response. The two loads
 * run one after the other with retry, and an exception from either stops the request.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.request.team;

import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.TeamMember;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.innerlists.assign.util.AssignUtils;
import com.belvetec.targetprocess.entity.main.request.TeamMembersRequest;
import com.belvetec.targetprocess.entity.main.request.base.TeamRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompositeAssignTeamsToUserRequest extends CompositeNetworkRequest<CompositeAssignTeamsToUserRequest.Response> {

    private final long mUserId;

    public CompositeAssignTeamsToUserRequest(final long userId) {
        super(Response.class);
        mUserId = userId;
    }

    @Override
    protected Response executeRequest() throws Exception {
        // create response
        final Response response = new Response();

        // load teams
        final List<Team> activeTeams = loadActiveTeams();

        // load assigned teams
        final Set<Integer> assignedTeamsIds = loadTeamsIdsForUser(mUserId);

        // get teams for assignment
        response.addAll(AssignUtils.getTeamsForAssignment(activeTeams, assignedTeamsIds));

        return response;
    }

    private List<Team> loadActiveTeams() throws Exception {
        final TeamRequest request = new TeamRequest();
        final TeamRequest.TeamResponse response = (TeamRequest.TeamResponse)
                request.loadDataFromNetworkWithRetry();
        return response.items;
    }

    private Set<Integer> loadTeamsIdsForUser(long userId) throws Exception {
        final TeamMembersRequest request = new TeamMembersRequest();
        // Membership records are filtered on the User field, so only this user's memberships come
        // back.
        request.where("User", userId);
        final TeamMembersRequest.TeamMembersResponse response = (TeamMembersRequest.TeamMembersResponse) request.loadDataFromNetworkWithRetry();

        // With a hash set, a user listed twice in one team still contributes that team id once.
        final Set<Integer> ids = new HashSet<>();
        for (TeamMember teamMember : response.items) {
            // Each membership is read for its team id; the user side is not used here.
            ids.add(teamMember.team.id);
        }
        return ids;
    }

    /**
     * Concrete list of Team, passed as Response.class to the base constructor.
     */
    public static class Response extends ArrayList<Team> {
    }
}
