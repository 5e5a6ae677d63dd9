/*
 * Loads the active projects linked to an entity and picks the query by entity type. A release is
 * fetched with its projects nested, and the inactive ones are dropped locally. Teams and users go
 * through link tables whose query already requires an active project. Any other type queries
 * projects directly by the entity's id. executeRequest adds the chosen list to a new Response, and
 * errors propagate to the caller.
 */
package com.belvetec.targetprocess.entity.innerlists.main.request;

import android.content.Context;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.ProjectMember;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.common.data.model.TeamProject;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.request.ProjectMembersRequest;
import com.belvetec.targetprocess.entity.main.request.TeamProjectRequest;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.ProjectRequest;
import com.belvetec.targetprocess.entity.main.request.base.ReleaseRequest;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CompositeProjectsInnerListRequest extends CompositeNetworkRequest<CompositeProjectsInnerListRequest.Response> {

    private final Context mContext;
    private final long mEntityId;
    private final String mEntityType;

    public CompositeProjectsInnerListRequest(Context context, long entityId, String entityType) {
        super(Response.class);

        mContext = context;
        mEntityId = entityId;
        mEntityType = entityType;
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = new Response();
        response.items.addAll(loadProjects(mEntityId, mEntityType));
        return response;
    }

    private List<Project> loadProjects(long entityId, String entityType) throws Exception {
        // The exact type name picks the path. A null type throws NullPointerException from the
        // string switch, and any type not listed falls through to the generic project query.
        switch (entityType) {
            case "Release":
                return loadProjectsForRelease(entityId);

            case "Team":
                return loadProjectsForTeam(entityId, entityType);

            case "User":
                return loadProjectsForUser(entityId, entityType);

            default:
                ProjectRequest request = new ProjectRequest();
                // Locale.US keeps the id in plain ASCII digits. For type Feature and id 7 the
                // filter reads (Feature.id eq 7) and (isActive eq 1).
                String where = String.format(Locale.US, "(%s.id eq %d) and (isActive eq 1)", entityType, entityId);
                request.where(where);

                ProjectRequest.ProjectResponse response = request.loadDataFromNetworkWithRetry();
                return response.items;
        }
    }

    private List<Project> loadProjectsForRelease(long entityId) throws Exception {
        List<Project> projects = new ArrayList<>();

        ReleaseRequest.ReleaseResponse response = createReleaseRequest(entityId).loadDataFromNetworkWithRetry();
        List<Release> releases = response.items;
        // When no release matches, the load fails with a localized error rather than returning an
        // empty list.
        if (releases.isEmpty()) {
            throw new RuntimeException(mContext.getString(R.string.entity_error_load_projects));
        }

        // Only the first release is read. Its inactive projects are dropped here because the
        // release query carries no active-project condition.
        for (Project project : releases.get(0).projects.items) {
            if (project.isActive) {
                projects.add(project);
            }
        }

        return projects;
    }

    private List<Project> loadProjectsForTeam(long entityId, String entityType) throws Exception {
        List<Project> projects = new ArrayList<>();

        TeamProjectRequest.TeamProjectsResponse response = createTeamProjectsRequest(entityId, entityType).loadDataFromNetworkWithRetry();
        List<TeamProject> teamProjects = response.items;
        for (TeamProject teamProject : teamProjects) {
            Project project = teamProject.project;
            // Links without a project are skipped, and isActive is checked locally even though the
            // query already asks for active projects.
            if (project != null && project.isActive) {
                projects.add(project);
            }
        }

        return projects;
    }

    private List<Project> loadProjectsForUser(long entityId, String entityType) throws Exception {
        List<ProjectMember> projectMembers = createProjectMembersRequest(entityId, entityType).loadDataFromNetworkWithRetry().items;

        List<Project> projects = new ArrayList<>();
        for (ProjectMember projectMember : projectMembers) {
            // Each membership link adds its project with no local isActive check, because the
            // query already filters for active projects.
            projects.add(projectMember.project);
        }

        // Only this path sorts, using the EntityUtils name comparator, and the other paths keep
        // the order of the response.
        Collections.sort(projects, EntityUtils.COMPARATOR_ENTITY_NAME_ASC);

        return projects;
    }

    private EntityRequest<ReleaseRequest.ReleaseResponse> createReleaseRequest(long entityId) {
        // The overridden selector returns the release with its projects nested, each carrying id,
        // color, isActive, name, type and state fields, so isActive is available for the local
        // filter.
        EntityRequest<ReleaseRequest.ReleaseResponse> releaseRequest = new ReleaseRequest() {
            @Override
            public String getDataSelector() {
                return "[Projects[id,color,isActive,name,entityType[id,name],entityState[numericPriority,isInitial,id,isCommentRequired,name,role[id],isFinal,isPlanned]]]";
            }
        };
        releaseRequest.where(entityId);
        return releaseRequest;
    }

    private EntityRequest<TeamProjectRequest.TeamProjectsResponse> createTeamProjectsRequest(long id, String type) {
        EntityRequest<TeamProjectRequest.TeamProjectsResponse> teamMembersRequest = new TeamProjectRequest();
        // The filter combines an active-project condition with the entity id. Type Team and id 3
        // give (project.isActive eq 1) and (Team.id eq 3).
        String where = String.format(Locale.US, "(project.isActive eq 1) and (%s.id eq %s)", type, id);
        teamMembersRequest.where(where);
        return teamMembersRequest;
    }

    private EntityRequest<ProjectMembersRequest.ProjectMembersResponse> createProjectMembersRequest(long id, String type) {
        EntityRequest<ProjectMembersRequest.ProjectMembersResponse> projectMembersRequest = new ProjectMembersRequest();
        // For the user path, type User and id 5 give (project.isActive eq 1) and (User.id eq 5).
        String where = String.format(Locale.US, "(project.isActive eq 1) and (%s.id eq %s)", type, id);
        projectMembersRequest.where(where);
        return projectMembersRequest;
    }

    public static class Response extends PagingCollection<Project> {

    }
}
