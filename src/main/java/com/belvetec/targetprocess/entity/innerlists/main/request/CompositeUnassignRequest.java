/*
 * Removes the link between an owner entity and one item of its inner list, such as a user in a
 * team or a project in a team. The request first looks up the id of the link record
 * (ProjectMember, TeamMember or TeamProject) with a filtered query that selects only ids. It then
 * sends a DeleteRequest to a URL nested under the owner. executeRequest picks one of six unassign
 * methods from the inner list type and the owner type. Each of those methods throws a localized
 * error when no link record matches.
 */
package com.belvetec.targetprocess.entity.innerlists.main.request;

import android.content.Context;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.ProjectMember;
import com.belvetec.targetprocess.common.data.model.TeamMember;
import com.belvetec.targetprocess.common.data.model.TeamProject;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;
import com.belvetec.targetprocess.entity.innerlists.main.model.InnerListData;
import com.belvetec.targetprocess.entity.main.request.ProjectMembersRequest;
import com.belvetec.targetprocess.entity.main.request.TeamMembersRequest;
import com.belvetec.targetprocess.entity.main.request.TeamProjectRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The result is whatever the delete request returns, typed as a plain Object.
 */
public class CompositeUnassignRequest extends CompositeNetworkRequest<Object> {
    /**
     * Supplies the inner list type, the owner entity type and the owner id that together choose
     * the unassign path.
     */
    private final InnerListData mData;
    /**
     * Id of the item being removed; it is a user, project or team id depending on the inner list
     * type.
     */
    private final long mEntityToUnassignId;
    /**
     * Used only to build localized error messages.
     */
    private final Context mContext;

    public CompositeUnassignRequest(Context context, InnerListData data, long entityToUnassignId) {
        super(Object.class);
        mContext = context;
        mData = data;
        mEntityToUnassignId = entityToUnassignId;
    }

    @Override
    protected Object executeRequest() throws Exception {
        // The list type is matched case-sensitively by the switch, while the owner type is
        // compared case-insensitively. For example, list "Projects" with owner "team" calls
        // unassignProjectFromTeam(ownerId, itemId).
        switch (mData.getInnerListType()) {
            case "Members":
                if ("Team".equalsIgnoreCase(mData.getEntityType())) {
                    return unassignUserFromTeam(mData.getEntityId(), mEntityToUnassignId);
                } else if ("Project".equalsIgnoreCase(mData.getEntityType())) {
                    return unassignUserFromProject(mData.getEntityId(), mEntityToUnassignId);
                }
                break;
            case "Projects":
                if ("User".equalsIgnoreCase(mData.getEntityType())) {
                    return unassignProjectFromUser(mData.getEntityId(), mEntityToUnassignId);
                } else if ("Team".equalsIgnoreCase(mData.getEntityType())) {
                    return unassignProjectFromTeam(mData.getEntityId(), mEntityToUnassignId);
                }
                break;
            case "Teams":
                if ("User".equalsIgnoreCase(mData.getEntityType())) {
                    return unassignTeamFromUser(mData.getEntityId(), mEntityToUnassignId);
                } else if ("Project".equalsIgnoreCase(mData.getEntityType())) {
                    return unassignTeamFromProject(mData.getEntityId(), mEntityToUnassignId);
                }
                break;
        }
        // Any other combination reaches this line and throws with no message, for example an
        // unknown list type or "Teams" under a "Team" owner.
        throw new RuntimeException();
    }

    /**
     * Finds the ProjectMember record for user id in projectId and deletes it under
     * Projects/{projectId}/ProjectMembers/{recordId}. The error message names the user type and
     * id.
     */
    private Object unassignUserFromProject(long projectId, long id) throws Exception {
        ArrayList<ProjectMember> items = loadProjectMembers(projectId, id);
        if (items.isEmpty()) {
            throw new RuntimeException(
                    mContext.getString(
                            R.string.notification_error_unknown_entity, mContext.getString(R.string.entity_type_name_user), id
                    )
            );
        } else {
            // If several link records match, only the first one is deleted.
            return new DeleteRequest(
                    generateDeleteUrl(
                            "Projects",
                            projectId,
                            "ProjectMembers",
                            items.get(0).id
                    )
            ).loadDataFromNetworkWithRetry();
        }
    }

    /**
     * Finds the TeamMember record for user id in teamId and deletes it under
     * Teams/{teamId}/TeamMembers/{recordId}.
     */
    private Object unassignUserFromTeam(long teamId, long id) throws Exception {
        ArrayList<TeamMember> items = loadTeamMembers(teamId, id);
        if (items.isEmpty()) {
            throw new RuntimeException(
                    mContext.getString(
                            R.string.notification_error_unknown_entity, mContext.getString(R.string.entity_type_name_user), id
                    )
            );
        } else {
            return new DeleteRequest(
                    generateDeleteUrl(
                            "Teams",
                            teamId,
                            "TeamMembers",
                            items.get(0).id
                    )
            ).loadDataFromNetworkWithRetry();
        }
    }

    /**
     * Uses the same ProjectMember lookup as unassignUserFromProject with the roles swapped: id is
     * the project. The delete URL is nested under Users/{userId} instead.
     */
    private Object unassignProjectFromUser(long userId, long id) throws Exception {
        ArrayList<ProjectMember> items = loadProjectMembers(id, userId);
        if (items.isEmpty()) {
            throw new RuntimeException(
                    mContext.getString(
                            R.string.notification_error_unknown_entity, mContext.getString(R.string.entity_type_name_project), id
                    )
            );
        } else {
            return new DeleteRequest(
                    generateDeleteUrl(
                            "Users",
                            userId,
                            "ProjectMembers",
                            items.get(0).id
                    )
            ).loadDataFromNetworkWithRetry();
        }
    }

    /**
     * Finds the TeamProject record that links project id to teamId and deletes it under
     * Teams/{teamId}/TeamProjects/{recordId}.
     */
    private Object unassignProjectFromTeam(long teamId, long id) throws Exception {
        ArrayList<TeamProject> items = loadTeamProjects(teamId, id);
        if (items.isEmpty()) {
            throw new RuntimeException(
                    mContext.getString(
                            R.string.notification_error_unknown_entity, mContext.getString(R.string.entity_type_name_project), id
                    )
            );
        } else {
            return new DeleteRequest(
                    generateDeleteUrl(
                            "Teams",
                            teamId,
                            "TeamProjects",
                            items.get(0).id
                    )
            ).loadDataFromNetworkWithRetry();
        }
    }

    /**
     * Uses the TeamMember lookup with id as the team and deletes the record under
     * Users/{userId}/TeamMembers/{recordId}.
     */
    private Object unassignTeamFromUser(long userId, long id) throws Exception {
        ArrayList<TeamMember> items = loadTeamMembers(id, userId);
        if (items.isEmpty()) {
            throw new RuntimeException(
                    mContext.getString(
                            R.string.notification_error_unknown_entity, mContext.getString(R.string.entity_type_name_team), id
                    )
            );
        } else {
            return new DeleteRequest(
                    generateDeleteUrl(
                            "Users",
                            userId,
                            "TeamMembers",
                            items.get(0).id
                    )
            ).loadDataFromNetworkWithRetry();
        }
    }

    /**
     * Uses the TeamProject lookup with id as the team and deletes the record under
     * Projects/{projectId}/TeamProjects/{recordId}.
     */
    private Object unassignTeamFromProject(long projectId, long id) throws Exception {
        ArrayList<TeamProject> items = loadTeamProjects(id, projectId);
        if (items.isEmpty()) {
            throw new RuntimeException(
                    mContext.getString(
                            R.string.notification_error_unknown_entity, mContext.getString(R.string.entity_type_name_team), id
                    )
            );
        } else {
            return new DeleteRequest(
                    generateDeleteUrl(
                            "Projects",
                            projectId,
                            "TeamProjects",
                            items.get(0).id
                    )
            ).loadDataFromNetworkWithRetry();
        }
    }

    /**
     * Overriding the data selector to "[id]" means the server returns only record ids, which is
     * all the delete URL needs.
     */
    private ArrayList<ProjectMember> loadProjectMembers(long projectId, long userId) throws Exception {
        ProjectMembersRequest request = new ProjectMembersRequest() {
            @Override
            public String getDataSelector() {
                return "[id]";
            }
        };
        // For userId 7 and projectId 3 this gives "(User.id eq 7) and (Project.id eq 3)".
        // Locale.US keeps the digits ASCII on any device locale.
        String where = String.format(Locale.US, "(User.id eq %d) and (Project.id eq %d)", userId, projectId);
        request.where(where);
        ProjectMembersRequest.ProjectMembersResponse response = request.loadDataFromNetworkWithRetry();
        return response.items;
    }

    /**
     * Works like loadProjectMembers but for TeamMember records; the filter for userId 7 and teamId
     * 2 reads "(User.id eq 7) and (Team.id eq 2)".
     */
    private ArrayList<TeamMember> loadTeamMembers(long teamId, long userId) throws Exception {
        TeamMembersRequest request = new TeamMembersRequest() {
            @Override
            public String getDataSelector() {
                return "[id]";
            }
        };
        request.where(String.format(Locale.US, "(User.id eq %d) and (Team.id eq %d)", userId, teamId));
        TeamMembersRequest.TeamMembersResponse response = request.loadDataFromNetworkWithRetry();
        return response.items;
    }

    /**
     * Parameter order is team first, then project. Callers pass the team id first even when the
     * project is the owner.
     */
    private ArrayList<TeamProject> loadTeamProjects(long teamId, long projectId) throws Exception {
        TeamProjectRequest request = new TeamProjectRequest() {
            @Override
            public String getDataSelector() {
                return "[id]";
            }
        };
        request.where(String.format(Locale.US, "(Team.id eq %d) and (Project.id eq %d)", teamId, projectId));
        TeamProjectRequest.TeamProjectsResponse response = request.loadDataFromNetworkWithRetry();
        return response.items;
    }

    /**
     * For parentType "Projects", parentId 3, type "ProjectMembers" and id 42 this returns
     * "{host}/api/v1/Projects/3/ProjectMembers/42".
     */
    private String generateDeleteUrl(String parentType, long parentId, String type, long id) {
        return String.format(
                Locale.US,
                "%s/api/v1/%s/%d/%s/%d",
                Data.getHost(),
                parentType,
                parentId,
                type,
                id
        );
    }

    /**
     * Sends a delete to one fixed URL with an empty body. Failures are left to FailFastRequest's
     * handling.
     */
    public class DeleteRequest extends FailFastRequest<Object> {
        private GenericUrl mUrl;

        public DeleteRequest(String url) {
            super(Object.class);
            mUrl = new GenericUrl(url);
        }

        @Override
        protected GenericUrl buildUrl() {
            return mUrl;
        }

        @Override
        protected HttpRequest getCommonRequest() throws Exception {
            HttpRequest request = super.getCommonRequest();
            // The override header asks the server to process the call as a DELETE, whatever HTTP
            // verb the base request uses.
            request.getHeaders().put("X-HTTP-Method-Override", "DELETE");
            return request;
        }

        @Override
        protected String getRequestContent() {
            return "";
        }
    }
}
