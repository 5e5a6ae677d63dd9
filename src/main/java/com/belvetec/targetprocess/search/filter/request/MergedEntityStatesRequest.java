/*
 * Loads entity states for the given process ids and folds states that share a name across
 * processes into single MergedEntityState entries. executeRequest runs an EntityStatesRequest with
 * retry. createMergedEntitiesMap then groups the returned states by name into lists of (state id,
 * entity type id) pairs, and createMergedEntityStatesResponse turns each group into one item and
 * sorts the items by name, ignoring case. createBaseEntityStateRequest is package visible so tests
 * can substitute the inner request.
 */
package com.belvetec.targetprocess.search.filter.request;

import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.search.filter.model.MergedEntityState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergedEntityStatesRequest extends CompositeNetworkRequest<MergedEntityStatesRequest.Response> {

    /**
     * Passed unchanged to EntityStatesRequest, where an empty collection means no process filter.
     */
    private Collection<Integer> mAvailableProcessesIds;

    public MergedEntityStatesRequest(Collection<Integer> availableProcessesIds) {
        super(Response.class);
        mAvailableProcessesIds = availableProcessesIds;
    }

    @Override
    protected Response executeRequest() throws Exception {
        EntityStatesRequest entityStatesRequest = createBaseEntityStateRequest(mAvailableProcessesIds);
        // Any exception thrown by the inner request propagates out of executeRequest unchanged.
        EntityStatesRequest.Response response = entityStatesRequest.loadDataFromNetworkWithRetry();
        return createMergedEntityStatesResponse(response.items);
    }

    @VisibleForTesting
    EntityStatesRequest createBaseEntityStateRequest(Collection<Integer> processIds) {
        return new EntityStatesRequest(processIds);
    }

    /**
     * The HashMap iterates in no defined order, so the sort below is what gives the result its
     * name order.
     */
    private Response createMergedEntityStatesResponse(List<EntityState> items) {
        Response response = new Response();
        response.items = new ArrayList<>();
        for (Map.Entry<String, List<MergedEntityState.EntityStateData>> entry : createMergedEntitiesMap(items).entrySet()) {
            MergedEntityState mergedEntityState = new MergedEntityState();
            mergedEntityState.name = entry.getKey();
            mergedEntityState.data = entry.getValue();
            response.items.add(mergedEntityState);
        }

        Collections.sort(response.items, new Comparator<MergedEntityState>() {
            @Override
            public int compare(MergedEntityState lhs, MergedEntityState rhs) {
                // Grouping used the exact name, so "Open" and "open" stay separate entries that
                // sort next to each other. For example, "Open", "Done" and "in progress" sort as
                // Done, in progress, Open.
                return lhs.name.compareToIgnoreCase(rhs.name);
            }
        });

        return response;
    }

    // Groups entity states of all processes by their name
    private Map<String, List<MergedEntityState.EntityStateData>> createMergedEntitiesMap(List<EntityState> items) {
        Map<String, List<MergedEntityState.EntityStateData>> entitiesMap = new HashMap<>();
        for (EntityState item : items) {
            // Example: states (1,"Open",type 4), (2,"Done",type 4) and (5,"Open",type 9) produce
            // Open -> [(1,4),(5,9)] and Done -> [(2,4)]. Pairs keep their input order within a
            // name.
            if (entitiesMap.containsKey(item.name)) {
                // The stored list is copied, extended and put back under the same key. Every state
                // must carry an entityType, because its id is read unconditionally.
                List<MergedEntityState.EntityStateData> existedDataList = new ArrayList<>(entitiesMap.get(item.name));
                existedDataList.add(new MergedEntityState.EntityStateData(item.id, item.entityType.id));
                entitiesMap.put(item.name, existedDataList);
            } else {
                List<MergedEntityState.EntityStateData> stateDataList = new ArrayList<>();
                stateDataList.add(new MergedEntityState.EntityStateData(item.id, item.entityType.id));
                entitiesMap.put(item.name, stateDataList);
            }
        }
        return entitiesMap;
    }

    public static class Response extends PagingCollection<MergedEntityState> {
    }
}
