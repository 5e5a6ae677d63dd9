/*
 * Saves a user selection for an entity by sending an update request and reporting the outcome.
 * saveSelection runs the base step, reads the selected ids from multiSelectorView, and has the
 * subclass build the request through createSaveSelectionRequest. A failure is reported with the
 * assign-people error message, and a success goes to onSaveSelectionSuccess.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.ui.user.base;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectContract;
import com.belvetec.targetprocess.common.controls.multiselector.base.fragment.BaseMultiSelectPresenter;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.entity.main.request.UpdateEntityRequest;

import java.util.List;

public abstract class BaseAssignUsersPresenter extends BaseMultiSelectPresenter<User, Integer> {

    public BaseAssignUsersPresenter(BaseMultiSelectContract.View view, SpiceManager requestManager, long entityId, String entityType) {
        super(view, requestManager, entityId, entityType);
    }

    @Override
    public void saveSelection() {
        super.saveSelection();

        // The selection is read once, when saveSelection runs, so anything changed in the view
        // afterwards is not part of this request.
        requestManager.execute(createSaveSelectionRequest(entityId, entityType, multiSelectorView.getCurrentSelection()), new RequestListener<UpdateEntityRequest.UpdateEntityResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                onSaveSelectionFailed(R.string.notification_error_assign_people, spiceException);
            }

            @Override
            public void onRequestSuccess(UpdateEntityRequest.UpdateEntityResponse response) {
                onSaveSelectionSuccess();
            }
        });
    }

    /**
     * Subclasses decide which field of the update receives the selected ids. They get the same
     * entity id and type this presenter was created with.
     */
    protected abstract UpdateEntityRequest createSaveSelectionRequest(long entityId, String entityType, List<Integer> selection);
}
