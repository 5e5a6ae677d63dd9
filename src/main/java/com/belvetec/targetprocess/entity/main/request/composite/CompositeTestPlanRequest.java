/*
 * Loads one test plan by id through the assignable-entity chain. The base request is narrowed to
 * the id and flagged for full info. Its retried result goes through handleEntityResponse into the
 * response, and then the superclass fills the rest.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.TestPlan;
import com.belvetec.targetprocess.entity.main.model.AssignableEntityData;
import com.belvetec.targetprocess.entity.main.request.base.TestPlanRequest;

public class CompositeTestPlanRequest extends CompositeAssignableEntityRequest<CompositeTestPlanRequest.TestPlanDataResponse> {

    public CompositeTestPlanRequest(Context context, long entityId) {
        super(context, TestPlanDataResponse.class, entityId, "TestPlan");
    }

    @Override
    protected TestPlanDataResponse createResponse() {
        return new TestPlanDataResponse();
    }

    @Override
    protected void loadData(TestPlanDataResponse response) throws Exception {
        TestPlanRequest request = new TestPlanRequest();
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    /**
     * Adds no fields of its own: it is AssignableEntityData typed to TestPlan, which gives the
     * response a concrete class to pass to the superclass.
     */
    public static class TestPlanDataResponse extends AssignableEntityData<TestPlan> {
        // empty
    }

}
