/*
 * Fetches all entity types with only their id and name, in a single page.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.EntityType;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

public class EntityTypesRequest extends NetworkRequest<EntityTypesRequest.Response> {

    private static final String URL = "/api/v1/entityTypes";

    public EntityTypesRequest() {
        super(Response.class);
    }

    @Override
    protected GenericUrl buildUrl() {
        GenericUrl url = new GenericUrl(Data.getHost() + URL);
        // skip 0 with take 999 requests one page, so more than 999 types would be cut off, since
        // no further page is requested.
        url.put("skip", 0);
        url.put("take", 999);
        url.put("include", "[id, name]");
        return url;
    }

    public static class Response extends PagingCollection<EntityType> {}
}
