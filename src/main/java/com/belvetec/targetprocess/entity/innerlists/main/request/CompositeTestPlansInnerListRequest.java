/*
 * Loads the test plans linked to an entity. For a test case it fetches that test case with a
 * selector limited to its test plans and returns the plans nested in the first result. For any
 * other type it runs one test plan request filtered by the entity type and id. A Context supplies
 * the localized error used when the test case is not found.
 */
package com.belvetec.targetprocess.entity.innerlists.main.request;

import android.content.Context;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.TestCase;
import com.belvetec.targetprocess.common.data.model.TestPlan;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.TestCaseRequest;
import com.belvetec.targetprocess.entity.main.request.base.TestPlanRequest;

import java.util.List;

public class CompositeTestPlansInnerListRequest extends CompositeNetworkRequest<CompositeTestPlansInnerListRequest.Response> {

    private final Context mContext;
    private final long mEntityId;
    private final String mEntityType;

    public CompositeTestPlansInnerListRequest(Context context, long entityId, String entityType) {
        super(Response.class);
        mContext = context;
        mEntityId = entityId;
        mEntityType = entityType;
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = new Response();
        response.items.addAll(loadTestPlans(mEntityId, mEntityType));
        return response;
    }

    private List<TestPlan> loadTestPlans(long entityId, String entityType) throws Exception {
        switch (entityType) {

            case "TestCase":
                return loadTestPlansForTestCase(entityId);

            default:
                TestPlanRequest request = new TestPlanRequest();
                // Uses the fields, which hold the same values executeRequest passed in.
                request.where(mEntityType, mEntityId);
                return request.loadDataFromNetworkWithRetry().items;
        }
    }

    private List<TestPlan> loadTestPlansForTestCase(long entityId) throws Exception {
        List<TestPlan> testPlans;
        List<TestCase> testCases = createTestCaseRequest(entityId).loadDataFromNetworkWithRetry().items;
        // An empty result means the test case id matched nothing, so the request fails instead of
        // returning an empty list.
        if (testCases.isEmpty()) {
            throw new RuntimeException(mContext.getString(R.string.entity_error_load_test_plans));
        }
        // The request filters by a single id, so only the first item is read.
        TestCase testCase = testCases.get(0);
        testPlans = testCase.testPlans.items;
        return testPlans;
    }

    private EntityRequest<TestCaseRequest.TestCaseResponse> createTestCaseRequest(long entityId) {
        // Selector narrowed to the nested test plans with their id, name, entity type and entity
        // state.
        EntityRequest<TestCaseRequest.TestCaseResponse> request = new TestCaseRequest() {
            @Override
            public String getDataSelector() {
                return "[TestPlans[id,name,entityType[id,name],entityState[id,name]]]";
            }
        };
        request.where(entityId);
        return request;
    }

    public static class Response extends PagingCollection<TestPlan> {
    }

}
