/*
 * Loads the teams linked to a user or a project and returns them as a single collection.
 * executeRequest picks the branch by entity type, runs one team-member or team-project request
 * filtered by that entity, and takes the team from each result item. Teams of a user are sorted by
 * display name, while teams of a project keep the order the request returned. Any other entity
 * type fails with a localized error, which is why a Context is required.
 */
package com.belvetec.targetprocess.entity.innerlists.main.request;

import android.content.Context;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.TeamMember;
import com.belvetec.targetprocess.common.data.model.TeamProject;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.request.TeamMembersRequest;
import com.belvetec.targetprocess.entity.main.request.TeamProjectRequest;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CompositeTeamsInnerListRequest extends CompositeNetworkRequest<CompositeTeamsInnerListRequest.Response> {

    private final Context mContext;
    private final long mEntityId;
    private final String mEntityType;

    /**
     * Case-insensitive ascending order by display name, e.g. "alpha", "Beta", "gamma".
     */
    private static final Comparator<Entity> COMPARATOR_ENTITY_NAME_ASC = new Comparator<Entity>() {
        @Override
        public int compare(Entity lhs, Entity rhs) {
            return lhs.getNameForUi().compareToIgnoreCase(rhs.getNameForUi());
        }
    };

    public CompositeTeamsInnerListRequest(Context context, long entityId, String entityType) {
        super(Response.class);
        mContext = context;
        mEntityId = entityId;
        mEntityType = entityType;
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = new Response();
        response.items.addAll(loadTeams(mEntityId, mEntityType));
        return response;
    }

    private List<Team> loadTeams(long entityId, String entityType) throws Exception {
        List<Team> teams;
        // A null type throws NullPointerException from the string switch before either branch
        // runs.
        switch (entityType) {
            case "User":
                teams = loadTeamsForUser(entityId, entityType);
                break;

            case "Project":
                teams = loadTeamsForProject(entityId, entityType);
                break;

            default:
                // Localized message from resources; the exception aborts the whole request.
                throw new RuntimeException(mContext.getString(R.string.entity_error_unknown_type));
        }
        return teams;
    }

    private List<Team> loadTeamsForProject(long entityId, String entityType) throws Exception {
        List<Team> teams = new ArrayList<>();
        TeamProjectRequest.TeamProjectsResponse response = createTeamProjectsRequest(entityId, entityType).loadDataFromNetworkWithRetry();
        // One team per link row, so duplicates appear if the response holds several links to the
        // same team.
        for (TeamProject teamProject : response.items) {
            teams.add(teamProject.team);
        }
        return teams;
    }

    private List<Team> loadTeamsForUser(long entityId, String entityType) throws Exception {
        List<Team> teams = new ArrayList<>();
        TeamMembersRequest.TeamMembersResponse response = createTeamMembersRequest(entityId, entityType).loadDataFromNetworkWithRetry();
        for (TeamMember teamMember : response.items) {
            teams.add(teamMember.team);
        }
        // Only the user branch sorts; project teams keep response order.
        Collections.sort(teams, COMPARATOR_ENTITY_NAME_ASC);
        return teams;
    }

    private EntityRequest<TeamMembersRequest.TeamMembersResponse> createTeamMembersRequest(long entityId, String entityType) {
        EntityRequest<TeamMembersRequest.TeamMembersResponse> request = new TeamMembersRequest();
        // Filters the link request by the given entity type and id, e.g. ("User", 42) for the
        // memberships of user 42.
        request.where(entityType, entityId);
        return request;
    }

    private EntityRequest<TeamProjectRequest.TeamProjectsResponse> createTeamProjectsRequest(long entityId, String entityType) {
        EntityRequest<TeamProjectRequest.TeamProjectsResponse> request = new TeamProjectRequest();
        request.where(entityType, entityId);
        return request;
    }

    public static class Response extends PagingCollection<Team> {
    }

}
