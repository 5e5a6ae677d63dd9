/*
 * Lets the user pick one user story for an entity, limited to the user stories of one project. The
 * caller configures it through arguments(), which adds a project id to the bundle the superclass
 * has already filled. requestEntitiesForSelection() then loads that project's stories, and
 * onRequestSuccess() hands the list to the base class, optionally headed by a "no user story"
 * entry. The chosen story is written back through EntityModel.changeUserStory, and the matching
 * change event type is USER_STORY.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.os.Bundle;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.UserStory;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.UserStoryRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.List;

public class UserStorySelectorFragment
        extends BaseSingleEntitySelectorFragment<UserStory>
        implements RequestListener<UserStoryRequest.UserStoryResponse> {

    private static final String ARGUMENT_PROJECT_ID = "ARGUMENT_PROJECT_ID";

    private long mEntityProjectId;

    /**
     * Builds the load request with a where clause on the Project field, so the list holds only the
     * stories of the given project.
     */
    private static EntityRequest<UserStoryRequest.UserStoryResponse> createLoadEntitiesRequest(long projectId) {
        UserStoryRequest entityRequest = new UserStoryRequest();
        entityRequest.where("Project", projectId);
        return entityRequest;
    }

    /**
     * Call this before the fragment is shown. super.arguments has to run first so that
     * getArguments() returns its bundle, and the project id is then added to that bundle under
     * ARGUMENT_PROJECT_ID.
     */
    public UserStorySelectorFragment arguments(long entityId,
                                         String entityType,
                                         long entitySelectedId,
                                         long entityProjectId,
                                         boolean hasNoEntity) {
        super.arguments(entityId, entityType, entitySelectedId, hasNoEntity);
        Bundle bundle = getArguments();
        bundle.putLong(ARGUMENT_PROJECT_ID, entityProjectId);
        setArguments(bundle);
        return this;
    }

    @Override
    protected void initFromArguments(Bundle savedInstanceState) {
        super.initFromArguments(savedInstanceState);
        // Without saved state only the superclass setup runs. The project id is read solely from
        // the saved-state bundle, under the same key that arguments() writes.
        if (savedInstanceState == null) {
            return;
        }
        mEntityProjectId = savedInstanceState.getLong(ARGUMENT_PROJECT_ID);
    }

    @Override
    public void onRequestSuccess(UserStoryRequest.UserStoryResponse response) {
        super.onRequestSuccess();
        List<UserStory> entities = response.items;
        // The empty choice is inserted at index 0 so it heads the list. This changes
        // response.items in place, so that list must accept insertions.
        if (hasNoEntity) {
            entities.add(0, UserStory.createNoUserStory());
        }
        setEntities(entities);
    }

    @Override
    protected void requestEntitiesForSelection() {
        super.requestEntitiesForSelection();
        // The filter uses mEntityProjectId as it stands when the request is built.
        request(createLoadEntitiesRequest(mEntityProjectId), this);
    }

    @Override
    protected void onEntitySelected(UserStory entity) {
        super.onEntitySelected(entity);
        EntityModel.changeUserStory(entityId, entityType, entity);
    }

    @Override
    protected EntityChangedEvent.What getEntityChangedEventType() {
        return EntityChangedEvent.What.USER_STORY;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_user_story_title);
    }

}
