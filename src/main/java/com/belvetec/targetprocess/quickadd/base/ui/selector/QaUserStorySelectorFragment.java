/*
 * Loads user stories for the shared entity selector. requestEntitiesForSelection runs the base
 * step first, builds a user story request sorted by id and sends it with this fragment as the
 * listener, so onRequestSuccess later receives the response and passes its items to setEntities.
 */
package com.belvetec.targetprocess.quickadd.base.ui.selector;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.UserStory;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.UserStoryRequest;

public class QaUserStorySelectorFragment extends QaBaseEntitySelectorFragment<UserStory> implements RequestListener<UserStoryRequest.UserStoryResponse> {

    @Override
    public void onRequestSuccess(UserStoryRequest.UserStoryResponse result) {
        super.onRequestSuccess();

        setEntities(result.items);
    }

    @Override
    protected void requestEntitiesForSelection() {
        super.requestEntitiesForSelection();

        EntityRequest request = new UserStoryRequest();

        // When projectId is -1 the Project condition is left out, so user stories are requested
        // without a project filter.
        if (projectId != -1) {
            request.where("Project", projectId);
        }

        request.orderBy("id", false);

        request(request, this);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_user_story_title);
    }
}
