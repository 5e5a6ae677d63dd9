/*
 * Loads the test cases linked to one entity through a single filtered test case request and wraps
 * them in a paging collection, with the filter field chosen from the entity type.
 */
package com.belvetec.targetprocess.entity.innerlists.main.request;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.TestCase;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.request.base.TestCaseRequest;

import java.util.List;

public class CompositeTestCasesInnerListRequest extends CompositeNetworkRequest<CompositeTestCasesInnerListRequest.Response> {

    private final long mEntityId;
    private final String mEntityType;

    public CompositeTestCasesInnerListRequest(long entityId, String entityType) {
        super(Response.class);
        mEntityId = entityId;
        mEntityType = entityType;
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = new Response();
        response.items.addAll(loadTestCases(mEntityId, mEntityType));
        return response;
    }

    private List<TestCase> loadTestCases(long entityId, String entityType) throws Exception {
        TestCaseRequest request;
        switch (entityType) {

            // For a test plan the filter field is the plural "TestPlans" rather than the entity
            // type; every other type is passed through unchanged as the filter name.
            case "TestPlan":
                request = new TestCaseRequest();
                request.where("TestPlans", entityId);
                return request.loadDataFromNetworkWithRetry().items;

            default:
                request = new TestCaseRequest();
                request.where(entityType, entityId);
                return request.loadDataFromNetworkWithRetry().items;
        }
    }

    public static class Response extends PagingCollection<TestCase> {
    }

}
