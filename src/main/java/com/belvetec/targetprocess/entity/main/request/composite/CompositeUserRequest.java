/*
 * Loads a user by id together with that user's open assignments. The user request is narrowed to
 * the id without the full-info flag the other composite requests set. Its result goes through
 * handleEntityResponse. The assignments request is made only when that yields a user, and the
 * superclass loader runs last in either case.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.StatedEntity;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.entity.main.model.EntityData;
import com.belvetec.targetprocess.entity.main.request.CompositeOpenAssignmentsRequest;
import com.belvetec.targetprocess.entity.main.request.base.UserRequest;

import java.util.ArrayList;

public class CompositeUserRequest extends CompositeEntityRequest<CompositeUserRequest.UserDataResponse> {

    public CompositeUserRequest(Context context, long entityId) {
        super(context, UserDataResponse.class, entityId, "User");
    }

    @Override
    protected UserDataResponse createResponse() {
        return new UserDataResponse();
    }

    @Override
    protected void loadData(UserDataResponse response) throws Exception {
        UserRequest request = new UserRequest();
        request.where(entityId);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        // When no user came back, the second network call is skipped and openAssignments stays at
        // its initial empty list.
        if (response.entity != null) {
            response.openAssignments = new CompositeOpenAssignmentsRequest(entityId).loadDataFromNetworkWithRetry().items;
        }
        super.loadData(response);
    }

    public static class UserDataResponse extends EntityData<User> {
        /**
         * Starts as an empty list, so a response with no user still carries an empty list rather
         * than null.
         */
        public ArrayList<StatedEntity> openAssignments = new ArrayList<>();
    }

}
