/*
 * Gathers the users who can still be assigned to an item. It loads project members and then team
 * members, one request after the other, and returns each active, not-yet-assigned user once. Both
 * member loads come from package-visible factory methods, so tests can substitute their own
 * requests. The set of users already added is an instance field that executeRequest never clears,
 * so a second run of the same object returns only users that the first run did not add.
 */
package com.belvetec.targetprocess.entity.main.request;

import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.common.data.model.ProjectMember;
import com.belvetec.targetprocess.common.data.model.TeamMember;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AssignmentsSelectorRequest extends CompositeNetworkRequest<AssignmentsSelectorRequest.Response> {

    private final long mProjectId;
    private final long mTeamId;
    private final Set<Integer> mAssignedUsersIds;
    private final Set<Integer> mCurrentUserIds;

    public AssignmentsSelectorRequest(long projectId, long teamId, Set<Integer> assignedUsersIds) {
        super(Response.class);
        mProjectId = projectId;
        mTeamId = teamId;
        // Copied, so later changes to the caller's set do not change the filtering.
        mAssignedUsersIds = new HashSet<>(assignedUsersIds);
        mCurrentUserIds = new HashSet<>();
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response users = new Response();

        // A project id of -1 skips the project step, so only team members are collected, if a team
        // is given.
        if(mProjectId != -1) {
            EntityRequest<ProjectMembersRequest.ProjectMembersResponse> request = createLoadProjectMembersRequest(mProjectId);
            ProjectMembersRequest.ProjectMembersResponse response = (ProjectMembersRequest.ProjectMembersResponse) request.loadDataFromNetworkWithRetry();
            for (ProjectMember member : response.items) {
                // The membership's role is copied onto the user object. When a user appears in
                // both lists, the team copy is rejected as a duplicate, so the returned User keeps
                // its project role.
                member.user.role = member.role;
                addUserToResponse(users, member.user);
            }
        }

        if(mTeamId != -1) {
            EntityRequest<TeamMembersRequest.TeamMembersResponse> request = createLoadTeamMembersRequest(mTeamId);
            TeamMembersRequest.TeamMembersResponse response = (TeamMembersRequest.TeamMembersResponse) request.loadDataFromNetworkWithRetry();
            for (TeamMember member : response.items) {
                member.user.role = member.role;
                addUserToResponse(users, member.user);
            }
        }

        return users;
    }

    private void addUserToResponse(Response response, User user) {
        // A user is skipped when already collected or already assigned; for example, user 7 in the
        // assigned set is dropped even if active.
        if (!mCurrentUserIds.contains(user.id) && !mAssignedUsersIds.contains(user.id)) {
            // Inactive users return before being recorded, so they are checked and dropped again
            // if they appear in the team list.
            if (!user.isActive) return;
            response.add(user);
            mCurrentUserIds.add(user.id);
        }    }

    /**
     * Overridable in tests to supply canned team members instead of a network call.
     */
    @VisibleForTesting
    EntityRequest<TeamMembersRequest.TeamMembersResponse> createLoadTeamMembersRequest(long teamId) {
        EntityRequest<TeamMembersRequest.TeamMembersResponse> request = new TeamMembersRequest();
        request.where("Team", teamId);
        return request;
    }

    @VisibleForTesting
    EntityRequest<ProjectMembersRequest.ProjectMembersResponse> createLoadProjectMembersRequest(long projectId) {
        EntityRequest<ProjectMembersRequest.ProjectMembersResponse> request = new ProjectMembersRequest();
        request.where("Project", projectId);
        return request;
    }

    public static class Response extends ArrayList<User> {}

}
