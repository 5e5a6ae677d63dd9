/*
 * Presenter for choosing projects to assign to a user. loadSelectionData runs
 * CompositeAssignProjectsToUserRequest through the SpiceManager and hands the result or the
 * failure to base-class callbacks; saving goes through createSaveSelectionRequest, which builds an
 * UpdateEntityRequest with the chosen project ids.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.project;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectContract;
import com.belvetec.targetprocess.entity.innerlists.assign.request.project.CompositeAssignProjectsToUserRequest;
import com.belvetec.targetprocess.entity.innerlists.assign.ui.project.base.BaseAssignProjectsPresenter;
import com.belvetec.targetprocess.entity.main.EntityServiceNames;
import com.belvetec.targetprocess.entity.main.request.UpdateEntityRequest;

import java.util.Collections;
import java.util.List;

public class AssignProjectsToUserPresenter extends BaseAssignProjectsPresenter {

    public AssignProjectsToUserPresenter(BaseMultiSelectContract.View view, SpiceManager requestManager, long entityId, String entityType) {
        super(view, requestManager, entityId, entityType);
    }

    @Override
    public void loadSelectionData() {
        // The base step runs before the composite request is queued.
        super.loadSelectionData();
        requestManager.execute(new CompositeAssignProjectsToUserRequest(entityId),
                new RequestListener<CompositeAssignProjectsToUserRequest.Response>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // Failure is reported with the project-loading error text and the exception.
                onLoadSelectionDataFailed(R.string.entity_error_load_projects, e);
            }

            @Override
            public void onRequestSuccess(CompositeAssignProjectsToUserRequest.Response result) {
                // An empty set goes in as the second argument, so no project ids are supplied
                // there.
                onLoadSelectionDataSuccess(result, Collections.<Integer>emptySet());
            }
        });
    }

    @Override
    protected UpdateEntityRequest createSaveSelectionRequest(long entityId, String entityType, List<Integer> selectedData) {
        // The service name comes from entityType, so one update request type covers every entity
        // kind.
        UpdateEntityRequest request = new UpdateEntityRequest(EntityServiceNames.resolveServiceName(entityType), entityId);
        // The selected ids are attached as the user's project list.
        request.projectsForUser(selectedData);
        return request;
    }
}
