/*
 * Loads the entities shown in one inner list of an owner entity and returns them as one flat list.
 * The list type picks the request. Iterations and Releases use a single request filtered by owner
 * type and id. TestCases, Members, Projects and Teams delegate to their own composite requests.
 * Any other type throws an error with a localized message.
 */
package com.belvetec.targetprocess.entity.innerlists.main.request;

import android.content.Context;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.request.base.IterationRequest;
import com.belvetec.targetprocess.entity.main.request.base.ReleaseRequest;

import java.util.ArrayList;

public class LoadInnerListRequest extends CompositeNetworkRequest<LoadInnerListRequest.Response> {

    /**
     * Passed on to the Members, Projects and Teams requests and used for the unknown-type message.
     */
    private final Context mContext;
    private final long mEntityId;
    private final String mEntityType;
    private final String mInnerListType;

    public LoadInnerListRequest(Context context, long entityId, String entityType, String innerListType) {
        super(Response.class);
        mContext = context;
        mEntityId = entityId;
        mEntityType = entityType;
        mInnerListType = innerListType;
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = new Response();
        // The match is case-sensitive, and a null list type makes the switch throw
        // NullPointerException.
        switch (mInnerListType) {
            case "Iterations":
                IterationRequest iterationRequest = new IterationRequest();
                // Filters iterations by the owner's type and id together, so the same request
                // serves any owner type the server accepts.
                iterationRequest.where(mEntityType, mEntityId);
                IterationRequest.IterationResponse iterationResponse = iterationRequest.loadDataFromNetworkWithRetry();
                response.addAll(iterationResponse.items);
                break;

            case "Releases":
                ReleaseRequest releaseRequest = new ReleaseRequest();
                releaseRequest.where(mEntityType, mEntityId);
                ReleaseRequest.ReleaseResponse releaseResponse = releaseRequest.loadDataFromNetworkWithRetry();
                response.addAll(releaseResponse.items);
                break;
            case "TestCases":
                // Unlike the other composite requests, this one takes no Context.
                CompositeTestCasesInnerListRequest testCasesInnerListRequest = new CompositeTestCasesInnerListRequest(mEntityId, mEntityType);
                CompositeTestCasesInnerListRequest.Response testCasesInnerListResponse = testCasesInnerListRequest.loadDataFromNetworkWithRetry();
                response.addAll(testCasesInnerListResponse.items);
                break;
            case "Members":
                CompositeMembersInnerListRequest membersInnerListRequest = new CompositeMembersInnerListRequest(mContext, mEntityId, mEntityType);
                CompositeMembersInnerListRequest.Response membersInnerListResponse = membersInnerListRequest.loadDataFromNetworkWithRetry();
                response.addAll(membersInnerListResponse.items);
                break;
            case "Projects":
                CompositeProjectsInnerListRequest projectsInnerListRequest = new CompositeProjectsInnerListRequest(mContext, mEntityId, mEntityType);
                CompositeProjectsInnerListRequest.Response projectsInnerListResponse = projectsInnerListRequest.loadDataFromNetworkWithRetry();
                response.addAll(projectsInnerListResponse.items);
                break;
            case "Teams":
                CompositeTeamsInnerListRequest teamsInnerListRequest = new CompositeTeamsInnerListRequest(mContext, mEntityId, mEntityType);
                CompositeTeamsInnerListRequest.Response teamsInnerListResponse = teamsInnerListRequest.loadDataFromNetworkWithRetry();
                response.addAll(teamsInnerListResponse.items);
                break;
            default:
                // Reached for any list type not handled above, including ones that
                // InnerListCountersRequest can count, such as Bugs or Tasks.
                throw new RuntimeException(mContext.getString(R.string.entity_error_unknown_type));
        }
        return response;
    }


    /**
     * A plain list of Entity, so items from any of the request kinds above can be returned through
     * the same type.
     */
    public static class Response extends ArrayList<Entity> {

    }
}
