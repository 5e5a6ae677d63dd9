/*
 * Loads releases for the shared entity selector. requestEntitiesForSelection runs the base step
 * first, builds a release request sorted by id and sends it with this fragment as the listener, so
 * onRequestSuccess later receives the response and hands its items to setEntities.
 */
package com.belvetec.targetprocess.quickadd.base.ui.selector;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.ReleaseRequest;

public class QaReleaseSelectorFragment extends QaBaseEntitySelectorFragment<Release> implements RequestListener<ReleaseRequest.ReleaseResponse> {

    @Override
    public void onRequestSuccess(ReleaseRequest.ReleaseResponse result) {
        super.onRequestSuccess();

        setEntities(result.items);
    }

    @Override
    protected void requestEntitiesForSelection() {
        super.requestEntitiesForSelection();

        EntityRequest request = new ReleaseRequest();

        // A projectId of -1 adds no Project condition, so the release list is not narrowed to one
        // project.
        if (projectId != -1) {
            request.where("Project", projectId);
        }

        request.orderBy("id", false);

        request(request, this);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_release_title);
    }
}
