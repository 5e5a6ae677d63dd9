/*
 * Loads the users who belong to a project or a team. executeRequest passes the entity type to
 * loadMembers, which queries the project-member or team-member links and keeps the user from each
 * link, in response order. Any other type fails with a localized unknown-type error, and network
 * errors propagate unchanged to the caller.
 */
package com.belvetec.targetprocess.entity.innerlists.main.request;

import android.content.Context;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.ProjectMember;
import com.belvetec.targetprocess.common.data.model.TeamMember;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.request.ProjectMembersRequest;
import com.belvetec.targetprocess.entity.main.request.TeamMembersRequest;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

import java.util.ArrayList;
import java.util.List;

public class CompositeMembersInnerListRequest extends CompositeNetworkRequest<CompositeMembersInnerListRequest.Response> {

    private final Context mContext;
    private final long mEntityId;
    private final String mEntityType;

    public CompositeMembersInnerListRequest(Context context, long entityId, String entityType) {
        super(Response.class);

        mContext = context;
        mEntityId = entityId;
        mEntityType = entityType;
    }

    @Override
    protected Response executeRequest() throws Exception {
        // The loaded users are appended to the items of a new Response, which is the paging
        // collection the caller receives.
        Response response = new Response();
        response.items.addAll(loadMembers(mEntityId, mEntityType));
        return response;
    }

    private List<User> loadMembers(long entityId, String entityType) throws Exception {
        // Only the exact strings Project and Team are accepted, and a null type throws
        // NullPointerException from the string switch.
        switch (entityType) {
            case "Project":
                return loadProjectMembers(entityId, entityType);

            case "Team":
                return loadTeamMembers(entityId, entityType);

            default:
                throw new RuntimeException(mContext.getString(R.string.entity_error_unknown_type));
        }
    }

    private List<User> loadProjectMembers(long entityId, String entityType) throws Exception {
        List<User> members = new ArrayList<>();

        ProjectMembersRequest.ProjectMembersResponse response = createProjectMembersRequest(entityId, entityType).loadDataFromNetworkWithRetry();
        List<ProjectMember> projectMembers = response.items;
        // Each link adds its user, so a user with two links appears twice. The list is neither
        // filtered nor sorted.
        for (ProjectMember projectMember : projectMembers) {
            members.add(projectMember.user);
        }

        return members;
    }

    private List<User> loadTeamMembers(long entityId, String entityType) throws Exception {
        List<User> members = new ArrayList<>();

        TeamMembersRequest.TeamMembersResponse response = createTeamMembersRequest(entityId, entityType).loadDataFromNetworkWithRetry();
        List<TeamMember> teamMembers = response.items;
        for (TeamMember teamMember : teamMembers) {
            members.add(teamMember.user);
        }

        return members;
    }

    private EntityRequest<ProjectMembersRequest.ProjectMembersResponse> createProjectMembersRequest(long id, String type) {
        EntityRequest<ProjectMembersRequest.ProjectMembersResponse> projectMembersRequest = new ProjectMembersRequest();
        // The filter keeps only links to active projects and matches the entity by id. For
        // example, type Project and id 42 give (project.isActive eq 1) and (Project.id eq 42).
        String where = String.format("(project.isActive eq 1) and (%s.id eq %s)", type, id);
        projectMembersRequest.where(where);
        return projectMembersRequest;
    }

    private EntityRequest<TeamMembersRequest.TeamMembersResponse> createTeamMembersRequest(long entityId, String entityType) {
        EntityRequest<TeamMembersRequest.TeamMembersResponse> teamMembersRequest = new TeamMembersRequest();
        // Team links use the two-argument where, and unlike the project query no active-project
        // condition is added here.
        teamMembersRequest.where(entityType, entityId);
        return teamMembersRequest;
    }

    public static class Response extends PagingCollection<User> {

    }
}
