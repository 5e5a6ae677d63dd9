/*
 * Loads the states reachable from a given workflow state. It fetches that state with nextStates
 * expanded, then sorts those states by ascending numericPriority before returning them. Results
 * get a default cache duration of 300000.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

import java.util.Collections;
import java.util.Comparator;

public class EntityStatesRequest extends NetworkRequest<EntityStatesRequest.EntityStatesResponse> {

    private final long mCurrentStateId;

    public EntityStatesRequest(long currentStateId) {
        super(EntityStatesResponse.class);
        mCurrentStateId = currentStateId;
    }

    @Override
    protected EntityStatesResponse executeRequest() throws Exception {
        // The base request performs the fetch and parsing; the sort then reorders the parsed list
        // in place.
        EntityStatesResponse response = super.executeRequest();
        // sort states by numeric priority
        Collections.sort(response.states.items, new Comparator<EntityState>() {
            @Override
            public int compare(EntityState lhs, EntityState rhs) {
                // Orders by numeric priority, so 2.5 comes before 10. Collections.sort is stable,
                // so equal priorities keep their server order.
                return Double.compare(lhs.numericPriority, rhs.numericPriority);
            }
        });

        return response;
    }

    @Override
    protected GenericUrl buildUrl() {
        GenericUrl url = new GenericUrl(Data.getHost()+"/api/v1/EntityStates/"+mCurrentStateId);
        // Only nextStates is expanded, and its field list includes numericPriority because the
        // sort depends on it.
        url.put("include", "[nextStates[id,isCommentRequired,isFinal,isInitial,isPlanned,name,numericPriority,role[id]]]");
        return url;
    }

    @Override
    public long getDefaultCacheDuration() {
        return 300000L;
    }

    public static class EntityStatesResponse {
        /**
         * Maps the reply's NextStates key onto this field; if the key is absent, states stays null
         * and the sort above throws a NullPointerException.
         */
        @Key("NextStates")
        public PagingCollection<EntityState> states;
    }
}
