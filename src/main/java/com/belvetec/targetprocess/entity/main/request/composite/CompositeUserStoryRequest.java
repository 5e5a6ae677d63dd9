/*
 * Loads one user story by id. The base request is narrowed to the id, marked for full info and
 * retried on the network. handleEntityResponse stores the entity before the assignable-entity
 * superclass finishes the response.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.UserStory;
import com.belvetec.targetprocess.entity.main.model.AssignableEntityData;
import com.belvetec.targetprocess.entity.main.request.base.UserStoryRequest;

public class CompositeUserStoryRequest extends CompositeAssignableEntityRequest<CompositeUserStoryRequest.UserStoryDataResponse> {

    public CompositeUserStoryRequest(Context context, long entityId) {
        super(context, UserStoryDataResponse.class, entityId, "UserStory");
    }

    @Override
    protected UserStoryDataResponse createResponse() {
        return new UserStoryDataResponse();
    }

    @Override
    protected void loadData(UserStoryDataResponse response) throws Exception {
        UserStoryRequest request = new UserStoryRequest();
        request.where(entityId);
        // Same full-info flag as the other story-like requests.
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    /**
     * It has no fields of its own. It only fixes the entity type to UserStory for the assignable
     * response.
     */
    public static class UserStoryDataResponse extends AssignableEntityData<UserStory> {
        // empty
    }

}
