/*
 * Builds the v1 entityStates query that lists entity states with their id, name and entity type,
 * optionally limited to a set of process ids. MergedEntityStatesRequest in this package creates
 * and runs it, and the response is a PagingCollection of EntityState.
 */
package com.belvetec.targetprocess.search.filter.request;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

import java.util.Collection;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

class EntityStatesRequest extends NetworkRequest<EntityStatesRequest.Response> {

    private static final String URL = "/api/v1/entityStates";
    private Collection<Integer> mProcessIds;

    EntityStatesRequest(Collection<Integer> processIds) {
        super(Response.class);
        mProcessIds = processIds;
    }

    @Override
    protected GenericUrl buildUrl() {
        GenericUrl genericUrl = new GenericUrl(Data.getHost() + URL);
        genericUrl.put("skip", 0);
        // Paging is fixed at skip 0 and take 999, so one page of at most 999 states is requested.
        genericUrl.put("take", 999);
        genericUrl.put("include", "[id,name,entityType[id,name]]");

        // mProcessIds must not be null, because isEmpty is called on it. An empty collection
        // leaves out the where clause, while ids [3, 7] give where=(process.id in (3,7)).
        if (!mProcessIds.isEmpty()) {
            genericUrl.put("where", String.format(Locale.US, "(process.id in (%s))", StringUtils.join(mProcessIds, ",")));
        }
        return genericUrl;
    }

    public static class Response extends PagingCollection<EntityState> {
    }
}
