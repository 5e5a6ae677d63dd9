/*
 * Loads the stated entities of one inner list of a parent entity into a single list, choosing the
 * source by inner list type. executeRequest runs exactly one sub-request per call, synchronously
 * and with retries, and copies its items into the Response. Bugs and TestPlans go through other
 * composite requests that need the Context. Every other type filters a base request by the
 * parent's type and id.
 */
package com.belvetec.targetprocess.entity.innerlists.main.request;

import android.content.Context;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.StatedEntity;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.request.base.EpicRequest;
import com.belvetec.targetprocess.entity.main.request.base.FeatureRequest;
import com.belvetec.targetprocess.entity.main.request.base.ImpedimentRequest;
import com.belvetec.targetprocess.entity.main.request.base.TaskRequest;
import com.belvetec.targetprocess.entity.main.request.base.TestPlanRunRequest;
import com.belvetec.targetprocess.entity.main.request.base.UserStoryRequest;

import java.util.ArrayList;

public class LoadStatedInnerListRequest extends CompositeNetworkRequest<LoadStatedInnerListRequest.Response> {

    /**
     * Passed to the composite sub-requests, and used to localize the error for an unknown list
     * type.
     */
    private final Context mContext;
    private final long mEntityId;
    private final String mEntityType;
    private final String mInnerListType;

    public LoadStatedInnerListRequest(Context context, long entityId, String entityType, String innerListType) {
        super(Response.class);
        mContext = context;
        mEntityId = entityId;
        mEntityType = entityType;
        mInnerListType = innerListType;
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = new Response();
        // Matched exactly and case-sensitively against the labels below. A null list type makes
        // the switch throw a NullPointerException, as Java switches on strings do.
        switch (mInnerListType) {
            case "Bugs":
                response.addAll(new CompositeBugsInnerListRequest(mContext, mEntityId, mEntityType).loadDataFromNetworkWithRetry().items);
                break;
            case "UserStories":
                UserStoryRequest userStoryRequest = new UserStoryRequest();
                userStoryRequest.where(mEntityType, mEntityId);
                response.addAll(userStoryRequest.loadDataFromNetworkWithRetry().items);
                break;
            case "Tasks":
                TaskRequest taskRequest = new TaskRequest();
                taskRequest.where(mEntityType, mEntityId);
                response.addAll(taskRequest.loadDataFromNetworkWithRetry().items);
                break;
            case "Features":
                FeatureRequest featureRequest = new FeatureRequest();
                featureRequest.where(mEntityType, mEntityId);
                response.addAll(featureRequest.loadDataFromNetworkWithRetry().items);
                break;
            case "Impediments":
                ImpedimentRequest impedimentRequest = new ImpedimentRequest();
                // Unlike the other cases, the filter field here is fixed to Assignable instead of
                // the parent's entity type, so only the id comes from the parent.
                impedimentRequest.where("Assignable", mEntityId);
                response.addAll(impedimentRequest.loadDataFromNetworkWithRetry().items);
                break;
            case "TestPlanRuns":
                TestPlanRunRequest testPlanRunRequest = new TestPlanRunRequest();
                testPlanRunRequest.where(mEntityType, mEntityId);
                response.addAll(testPlanRunRequest.loadDataFromNetworkWithRetry().items);
                break;
            case "TestPlans":
                response.addAll(new CompositeTestPlansInnerListRequest(mContext, mEntityId, mEntityType).loadDataFromNetworkWithRetry().items);
                break;
            case "Epic":
                EpicRequest epicRequest = new EpicRequest();
                epicRequest.where(mEntityType, mEntityId);
                response.addAll(epicRequest.loadDataFromNetworkWithRetry().items);
                break;
            // Any other list type fails the whole request with a RuntimeException carrying the
            // localized unknown-type message, before any network call is made.
            default:
                throw new RuntimeException(mContext.getString(R.string.entity_error_unknown_type));
        }
        return response;
    }

    /**
     * A plain list of StatedEntity, so the composite request can return it as one typed result. It
     * is empty when the chosen sub-request returns no items.
     */
    public static class Response extends ArrayList<StatedEntity> {

    }
}
