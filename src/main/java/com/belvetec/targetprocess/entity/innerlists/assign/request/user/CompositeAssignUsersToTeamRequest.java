/*
 * Builds the list of users offered for assignment to one team. executeRequest fetches active,
 * undeleted users, then this team's membership records as a set of user ids, and passes both to
 * AssignUtils.getUsersForAssignment to fill the response. The loads run in sequence with retry,
 * and an exception from either aborts the request.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.request.user;

import com.belvetec.targetprocess.common.data.model.TeamMember;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.innerlists.assign.util.AssignUtils;
import com.belvetec.targetprocess.entity.main.request.TeamMembersRequest;
import com.belvetec.targetprocess.entity.main.request.base.UserRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompositeAssignUsersToTeamRequest extends CompositeNetworkRequest<CompositeAssignUsersToTeamRequest.Response> {

    private final long mTeamId;

    public CompositeAssignUsersToTeamRequest(final long teamId) {
        super(Response.class);
        mTeamId = teamId;
    }

    @Override
    protected Response executeRequest() throws Exception {
        // create response
        final Response response = new Response();

        // load users
        final List<User> activeUsers = loadActiveUsers();

        // load team users
        final Set<Integer> teamUsersIds = loadTeamMembersIds(mTeamId);

        // get users for assignment
        response.addAll(AssignUtils.getUsersForAssignment(activeUsers, teamUsersIds));

        return response;
    }

    private List<User> loadActiveUsers() throws Exception {
        final UserRequest request = new UserRequest();
        // Same filter string as for project assignment: isActive equal to 1 and deleteDate null.
        request.where("(isActive eq 1) and (deleteDate is null)");
        final UserRequest.UserResponse response = (UserRequest.UserResponse)
                request.loadDataFromNetworkWithRetry();
        return response.items;
    }

    private Set<Integer> loadTeamMembersIds(long teamId) throws Exception {
        final TeamMembersRequest request = new TeamMembersRequest();
        // Memberships are filtered on the Team field here, unlike the per-user team request that
        // filters on User.
        request.where("Team", teamId);
        final TeamMembersRequest.TeamMembersResponse response = (TeamMembersRequest.TeamMembersResponse) request.loadDataFromNetworkWithRetry();

        final Set<Integer> ids = new HashSet<>();
        for (TeamMember teamMember : response.items) {
            // The user id is taken from each membership, so the set holds the ids of users listed
            // in this team.
            ids.add(teamMember.user.id);
        }
        return ids;
    }

    public static class Response extends ArrayList<User> {
    }
}
