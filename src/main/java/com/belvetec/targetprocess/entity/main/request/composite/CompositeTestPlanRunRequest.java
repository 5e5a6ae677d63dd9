/*
 * Loads one test plan run by id. The entity is fetched with full info and retry, stored through
 * handleEntityResponse, and then the assignable-entity superclass completes the response.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.TestPlanRun;
import com.belvetec.targetprocess.entity.main.model.AssignableEntityData;
import com.belvetec.targetprocess.entity.main.request.base.TestPlanRunRequest;

public class CompositeTestPlanRunRequest extends CompositeAssignableEntityRequest<CompositeTestPlanRunRequest.TestPlanRunDataResponse> {

    public CompositeTestPlanRunRequest(Context context, long entityId) {
        super(context, TestPlanRunDataResponse.class, entityId, "TestPlanRun");
    }

    @Override
    protected TestPlanRunDataResponse createResponse() {
        return new TestPlanRunDataResponse();
    }

    @Override
    protected void loadData(TestPlanRunDataResponse response) throws Exception {
        TestPlanRunRequest request = new TestPlanRunRequest();
        request.where(entityId);
        request.fullInfo(true);
        // If the retrying load throws, loadData exits here, so the superclass step after it never
        // runs for a failed fetch.
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class TestPlanRunDataResponse extends AssignableEntityData<TestPlanRun> {
        // empty
    }

}
