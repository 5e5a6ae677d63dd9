/*
 * Presenter for assigning teams to a user. Loading runs the base load step first, then executes a
 * composite request keyed by the entity id. A successful response goes to the base success hook,
 * and a failure reports the load-teams error. Saving uses the inherited flow from
 * BaseAssignTeamsPresenter and the request built here, which targets the service resolved from the
 * entity type and writes the selected ids as the user's teams.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.team;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectContract;
import com.belvetec.targetprocess.entity.innerlists.assign.request.team.CompositeAssignTeamsToUserRequest;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.team.base.BaseAssignTeamsPresenter;
import com.belvetec.targetprocess.entity.main.EntityServiceNames;
import com.belvetec.targetprocess.entity.main.request.UpdateEntityRequest;

import java.util.Collections;
import java.util.List;

public class AssignTeamsToUserPresenter extends BaseAssignTeamsPresenter {

    public AssignTeamsToUserPresenter(BaseMultiSelectContract.View view,
                                      SpiceManager requestManager,
                                      long entityId, String entityType) {
        super(view, requestManager, entityId, entityType);
    }

    @Override
    public void loadSelectionData() {
        super.loadSelectionData();

        requestManager.execute(new CompositeAssignTeamsToUserRequest(entityId), new RequestListener<CompositeAssignTeamsToUserRequest.Response>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                onLoadSelectionDataFailed(R.string.entity_error_load_teams, e);
            }

            @Override
            public void onRequestSuccess(CompositeAssignTeamsToUserRequest.Response compositeAssignTeamsToUserData) {
                // The second argument is an empty set, so nothing is supplied there for this
                // screen.
                onLoadSelectionDataSuccess(compositeAssignTeamsToUserData, Collections.emptySet());
            }
        });
    }

    @Override
    protected UpdateEntityRequest createSaveSelectionRequest(long entityId, String entityType, List<Integer> currentSelection) {
        UpdateEntityRequest request = new UpdateEntityRequest(EntityServiceNames.resolveServiceName(entityType), entityId);
        // Selected ids go in through teamsForUser rather than teamsForProject, which is what
        // separates this from the project variant.
        request.teamsForUser(currentSelection);
        return request;
    }
}
