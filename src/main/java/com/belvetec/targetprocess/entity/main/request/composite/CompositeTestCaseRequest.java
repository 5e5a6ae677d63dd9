/*
 * Loads one test case by id. The base request is narrowed to the id, flagged for full info and
 * sent with retry. handleEntityResponse turns the result into the response's entity before the
 * general superclass loading runs.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.TestCase;
import com.belvetec.targetprocess.entity.main.model.GeneralEntityData;
import com.belvetec.targetprocess.entity.main.request.base.TestCaseRequest;

public class CompositeTestCaseRequest extends CompositeGeneralEntityRequest<CompositeTestCaseRequest.TestCaseDataResponse> {

    public CompositeTestCaseRequest(Context context, long entityId) {
        super(context, TestCaseDataResponse.class, entityId, "TestCase");
    }

    @Override
    protected TestCaseDataResponse createResponse() {
        // Returns an empty response, because loadData returns nothing and fills the object it is
        // given in place.
        return new TestCaseDataResponse();
    }

    @Override
    protected void loadData(TestCaseDataResponse response) throws Exception {
        TestCaseRequest request = new TestCaseRequest();
        request.where(entityId);
        request.fullInfo(true);
        response.entity = handleEntityResponse(request.loadDataFromNetworkWithRetry());
        super.loadData(response);
    }

    public static class TestCaseDataResponse extends GeneralEntityData<TestCase> {
        // empty
    }

}
