/*
 * Loads the bugs of one entity in a single background call and returns them as a paging
 * collection. executeRequest passes the type to loadBugs. A test plan run is fetched with its bugs
 * nested, and the first result is used. Any other type asks the bug endpoint directly, filtered by
 * entity type and id. Network errors and the missing-run error propagate out of executeRequest.
 */
package com.belvetec.targetprocess.entity.innerlists.main.request;

import android.content.Context;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Bug;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.TestPlanRun;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.request.base.BugRequest;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.TestPlanRunRequest;

import java.util.List;

public class CompositeBugsInnerListRequest extends CompositeNetworkRequest<CompositeBugsInnerListRequest.Response> {

    private final Context mContext;
    private final long mEntityId;
    private final String mEntityType;

    public CompositeBugsInnerListRequest(Context context, long entityId, String entityType) {
        super(Response.class);

        mContext = context;
        mEntityId = entityId;
        mEntityType = entityType;
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = new Response();
        response.items.addAll(loadBugs(mEntityId, mEntityType));
        return response;
    }

    private List<Bug> loadBugs(long entityId, String entityType) throws Exception {
        // The type is matched as an exact string, and a null entityType throws
        // NullPointerException from the switch.
        switch (entityType) {
            case "TestPlanRun":
                return loadBugsForTestPlanRun(entityId);

            default:
                BugRequest bugRequest = new BugRequest();
                bugRequest.where(mEntityType, mEntityId);

                BugRequest.BugResponse response = bugRequest.loadDataFromNetworkWithRetry();
                return response.items;
        }
    }

    private List<Bug> loadBugsForTestPlanRun(long entityId) throws Exception {

        TestPlanRunRequest.TestPlanRunResponse response = createTestPlanRunRequest(entityId).loadDataFromNetworkWithRetry();
        List<TestPlanRun> items = response.items;
        if (items.isEmpty()) {
            // With no matching run the bugs cannot be read, so the load fails with a localized
            // message instead of returning an empty list.
            throw new RuntimeException(mContext.getString(R.string.entity_error_load_bugs));
        }

        // Only the first run in the response is read.
        return items.get(0).bugs.items;
    }

    private EntityRequest<TestPlanRunRequest.TestPlanRunResponse> createTestPlanRunRequest(long entityId) {
        // This anonymous subclass replaces the data selector so the run comes back with its bugs
        // nested, each with id, name, state and type.
        EntityRequest<TestPlanRunRequest.TestPlanRunResponse> request = new TestPlanRunRequest() {
            @Override
            public String getDataSelector() {
                return "[Bugs[id,name,entityState[id,name],entityType[id,name]]]";
            }
        };
        request.where(entityId);
        return request;
    }

    public static class Response extends PagingCollection<Bug> {

    }
}
