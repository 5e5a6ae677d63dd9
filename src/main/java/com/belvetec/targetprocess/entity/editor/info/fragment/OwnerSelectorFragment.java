/*
 * Builds the list of possible owners for an entity from two sources, the members of its project
 * and the members of its team, and writes the chosen user back through EntityModel.changeOwner.
 * requestEntitiesForSelection resets a shared list and id set, then starts up to two requests.
 * Each response listener merges its users into that shared state and republishes the whole list
 * with setEntities, so the list grows as responses arrive, in either order. A user is kept once
 * per id, and only if active.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.os.Bundle;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.ProjectMember;
import com.belvetec.targetprocess.common.data.model.TeamMember;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.ProjectMembersRequest;
import com.belvetec.targetprocess.entity.main.request.TeamMembersRequest;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OwnerSelectorFragment extends BaseSingleEntitySelectorFragment<User> {
    private static final String ARGUMENT_TEAM_ID = "ARGUMENT_TEAM_ID";
    private static final String ARGUMENT_PROJECT_ID = "ARGUMENT_PROJECT_ID";

    private long mEntityTeamId;
    private long mEntityProjectId;

    /**
     * Ids already present in mAvailableOwners; together the two fields form the merge state shared
     * by both response listeners.
     */
    private Set<Integer> mUniqueOwnersIds;
    private List<User> mAvailableOwners;

    /**
     * Each id equal to -1 skips its request, so one call may issue zero, one or two requests at
     * priority 100.
     */
    public static void prefetch(long projectId, long teamId) {
        if (projectId != -1L) {
            EntityRequest entityRequest = createLoadProjectMembersRequest(projectId);
            entityRequest.setPriority(100);
            EntityModel.request(entityRequest, 300000L, null);
        }
        if (teamId != -1L) {
            EntityRequest entityRequest = createLoadTeamMembersRequest(teamId);
            entityRequest.setPriority(100);
            EntityModel.request(entityRequest, 300000L, null);
        }
    }

    private static EntityRequest<TeamMembersRequest.TeamMembersResponse> createLoadTeamMembersRequest(long teamId) {
        EntityRequest<TeamMembersRequest.TeamMembersResponse> entityRequest = new TeamMembersRequest();
        entityRequest.where("Team", teamId);
        return entityRequest;
    }

    private static EntityRequest<ProjectMembersRequest.ProjectMembersResponse> createLoadProjectMembersRequest(long projectId) {
        EntityRequest<ProjectMembersRequest.ProjectMembersResponse> entityRequest = new ProjectMembersRequest();
        entityRequest.where("Project", projectId);
        return entityRequest;
    }

    /**
     * Relies on the three-argument overload having stored a Bundle; the project and team ids are
     * added to that same Bundle.
     */
    public OwnerSelectorFragment arguments(long entityId, String entityType,
                                           long entityOwnerId, long entityProjectId, long entityTeamId) {
        arguments(entityId, entityType, entityOwnerId);
        Bundle args = getArguments();
        args.putLong(ARGUMENT_PROJECT_ID, entityProjectId);
        args.putLong(ARGUMENT_TEAM_ID, entityTeamId);
        setArguments(args);
        return this;
    }

    @Override
    protected void initFromArguments(Bundle args) {
        super.initFromArguments(args);

        if (args == null) {
            return;
        }

        mEntityProjectId = args.getLong(ARGUMENT_PROJECT_ID);
        mEntityTeamId = args.getLong(ARGUMENT_TEAM_ID);
    }

    @Override
    protected void requestEntitiesForSelection() {
        super.requestEntitiesForSelection();

        // Fresh containers on every load, so a repeated load does not stack users from an earlier
        // round.
        mAvailableOwners = new ArrayList<>();
        mUniqueOwnersIds = new HashSet<>();

        requestProjectMembers(mEntityProjectId);
        requestTeamMembers(mEntityTeamId);
    }

    private void requestProjectMembers(long projectId) {
        // -1 means the entity has no project, so no project members are requested.
        if (mEntityProjectId == -1L) {
            return;
        }
        request(createLoadProjectMembersRequest(projectId), mProjectMembersRequestListener);
    }

    private void requestTeamMembers(long teamId) {
        // -1 means the entity has no team, so no team members are requested.
        if (mEntityTeamId == -1L) {
            return;
        }
        request(createLoadTeamMembersRequest(teamId), mTeamMembersRequestListener);
    }

    /**
     * Both listeners are field initializers, so they exist before any request is issued.
     */
    private RequestListener<ProjectMembersRequest.ProjectMembersResponse> mProjectMembersRequestListener =
            new RequestListener<ProjectMembersRequest.ProjectMembersResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    OwnerSelectorFragment.this.onRequestFailure(spiceException);
                }

                @Override
                public void onRequestSuccess(ProjectMembersRequest.ProjectMembersResponse response) {
                    // The base completion call runs once for each of the two responses, before
                    // that response's users are merged.
                    OwnerSelectorFragment.this.onRequestSuccess();

                    for (ProjectMember member : response.items) {
                        addUser(member.user);
                    }

                    // Republishes the accumulated list, which may already hold team members if
                    // that response arrived first.
                    setEntities(mAvailableOwners);
                }
            };

    private RequestListener<TeamMembersRequest.TeamMembersResponse> mTeamMembersRequestListener =
            new RequestListener<TeamMembersRequest.TeamMembersResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    OwnerSelectorFragment.this.onRequestFailure(spiceException);
                }

                @Override
                public void onRequestSuccess(TeamMembersRequest.TeamMembersResponse response) {
                    OwnerSelectorFragment.this.onRequestSuccess();

                    for (TeamMember member : response.items) {
                        addUser(member.user);
                    }

                    setEntities(mAvailableOwners);
                }
            };

    /**
     * Worked example: project members 1, 2 (inactive) and 3, followed by team members 3 and 4,
     * leave owners 1, 3 and 4 in arrival order; 3 is dropped the second time as a duplicate and 2
     * as inactive.
     */
    private void addUser(User user) {
        if (mUniqueOwnersIds.contains(user.id)) {
            return;
        }

        if (!user.isActive) {
            return;
        }

        // The list and the id set are updated together, so the duplicate check always matches the
        // list's contents.
        mAvailableOwners.add(user);
        mUniqueOwnersIds.add(user.id);
    }

    @Override
    protected void onEntitySelected(User selectedEntity) {
        super.onEntitySelected(selectedEntity);

        EntityModel.changeOwner(
                entityId,
                entityType,
                selectedEntity
        );
    }

    @Override
    protected EntityChangedEvent.What getEntityChangedEventType() {
        return EntityChangedEvent.What.OWNER;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_owner_title);
    }
}
