/*
 * Loads the users that can be assigned to a team and saves the chosen user ids as the team's
 * members. loadSelectionData runs the base step first, then sends one composite request for the
 * entity id, and passes its result or failure to the base presenter's handlers. Saving goes
 * through the inherited saveSelection, which calls createSaveSelectionRequest below to build the
 * update.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.user;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectContract;
import com.belvetec.targetprocess.entity.innerlists.assign.request.user.CompositeAssignUsersToTeamRequest;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.user.base.BaseAssignUsersPresenter;
import com.belvetec.targetprocess.entity.main.EntityServiceNames;
import com.belvetec.targetprocess.entity.main.request.UpdateEntityRequest;

import java.util.Collections;
import java.util.List;

public class AssignUsersToTeamPresenter extends BaseAssignUsersPresenter {

    public AssignUsersToTeamPresenter(BaseMultiSelectContract.View view, SpiceManager requestManager, long entityId, String entityType) {
        super(view, requestManager, entityId, entityType);
    }

    @Override
    public void loadSelectionData() {
        super.loadSelectionData();

        // Only entityId goes into the load request, so the entity type has no effect on which
        // users are fetched here.
        requestManager.execute(new CompositeAssignUsersToTeamRequest(entityId), new RequestListener<CompositeAssignUsersToTeamRequest.Response>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                onLoadSelectionDataFailed(R.string.notification_error_available_users, spiceException);
            }

            @Override
            public void onRequestSuccess(CompositeAssignUsersToTeamRequest.Response response) {
                // The second argument is an empty set on every successful load of this list.
                onLoadSelectionDataSuccess(response, Collections.emptySet());
            }
        });
    }

    @Override
    protected UpdateEntityRequest createSaveSelectionRequest(long entityId, String entityType, List<Integer> selection) {
        // The endpoint name is resolved from the entity type, and teamMembers puts every id from
        // the current selection into the update as the team's members.
        UpdateEntityRequest request = new UpdateEntityRequest(EntityServiceNames.resolveServiceName(entityType), entityId);
        request.teamMembers(selection);
        return request;
    }
}
