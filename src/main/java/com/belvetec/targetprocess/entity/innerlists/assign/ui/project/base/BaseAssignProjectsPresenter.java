/*
 * Saves the chosen projects for one entity. On save it runs the base save step, asks the subclass
 * for an update request built from the entity id, type and the view's current selection, then
 * executes that request through the RoboSpice manager. A failure is reported with the
 * assign-projects error message and the exception, and success goes to the base success hook.
 * Which entity field receives the ids is left to the subclass.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.project.base;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectContract;
import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectPresenter;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.entity.main.request.UpdateEntityRequest;

import java.util.List;

public abstract class BaseAssignProjectsPresenter extends BaseMultiSelectPresenter<Project, Integer> {

    public BaseAssignProjectsPresenter(BaseMultiSelectContract.View view, SpiceManager requestManager, long entityId, String entityType) {
        super(view, requestManager, entityId, entityType);
    }

    @Override
    public void saveSelection() {
        super.saveSelection();

        requestManager.execute(createSaveSelectionRequest(entityId, entityType, multiSelectorView.getCurrentSelection()), new RequestListener<UpdateEntityRequest.UpdateEntityResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                onSaveSelectionFailed(R.string.notification_error_assign_projects, e);
            }

            @Override
            public void onRequestSuccess(UpdateEntityRequest.UpdateEntityResponse updateEntityResponse) {
                onSaveSelectionSuccess();
            }
        });
    }

    /**
     * Subclasses must return a ready-to-execute update request that carries the selected project
     * ids; it is built again on every save.
     */
    protected abstract UpdateEntityRequest createSaveSelectionRequest(long entityId, String entityType, List<Integer> currentSelection);
}
