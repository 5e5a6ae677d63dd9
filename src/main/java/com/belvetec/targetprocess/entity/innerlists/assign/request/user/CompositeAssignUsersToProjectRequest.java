/*
 * Builds the list of users offered for assignment to one project. executeRequest fetches users
 * with a server-side filter for active, undeleted accounts, then fetches the project's member
 * records and turns them into a set of user ids, and passes both to
 * AssignUtils.getUsersForAssignment to fill the response. The loads run in sequence with retry,
 * and any exception ends the request.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.request.user;

import com.belvetec.targetprocess.common.data.model.ProjectMember;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.innerlists.assign.util.AssignUtils;
import com.belvetec.targetprocess.entity.main.request.ProjectMembersRequest;
import com.belvetec.targetprocess.entity.main.request.base.UserRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompositeAssignUsersToProjectRequest extends CompositeNetworkRequest<CompositeAssignUsersToProjectRequest.Response> {

    private final long mProjectId;

    public CompositeAssignUsersToProjectRequest(final long projectId) {
        super(Response.class);
        mProjectId = projectId;
    }

    @Override
    protected Response executeRequest() throws Exception {
        // create response
        final Response response = new Response();

        // load users
        final List<User> activeUsers = loadActiveUsers();

        // load project users
        final Set<Integer> projectUsersIds = loadProjectMembersIds(mProjectId);

        // get users for assignment
        response.addAll(AssignUtils.getUsersForAssignment(activeUsers, projectUsersIds));

        return response;
    }

    private List<User> loadActiveUsers() throws Exception {
        final UserRequest request = new UserRequest();
        // The filter text is sent as given: only users with isActive equal to 1 and no deleteDate
        // are returned.
        request.where("(isActive eq 1) and (deleteDate is null)");
        final UserRequest.UserResponse response = (UserRequest.UserResponse)
                request.loadDataFromNetworkWithRetry();
        return response.items;
    }

    private Set<Integer> loadProjectMembersIds(long projectId) throws Exception {
        final ProjectMembersRequest request = new ProjectMembersRequest();
        // Only member records for this project are requested.
        request.where("Project", projectId);
        final ProjectMembersRequest.ProjectMembersResponse response = (ProjectMembersRequest.ProjectMembersResponse) request.loadDataFromNetworkWithRetry();

        final Set<Integer> ids = new HashSet<>();
        for (ProjectMember projectMember : response.items) {
            // Each member record carries a user object whose id is kept; duplicate records
            // collapse in the set.
            ids.add(projectMember.user.id);
        }
        return ids;
    }

    /**
     * Concrete result class for the generic base.
     */
    public static class Response extends ArrayList<User> {
    }
}
