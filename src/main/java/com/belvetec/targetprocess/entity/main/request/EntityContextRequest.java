/*
 * Fetches the context resource with only its acid and id fields, narrowed to one entity when an id
 * is given. Results get a default cache duration of 60000.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.entity.main.model.EntityContext;

public class EntityContextRequest extends NetworkRequest<EntityContext> {

    /**
     * The constructor always replaces the -1 default; passing -1 explicitly selects the unfiltered
     * context.
     */
    private long mEntityId = -1;

    public EntityContextRequest(long entityId) {
        super(EntityContext.class);
        mEntityId = entityId;
    }

    @Override
    protected GenericUrl buildUrl() {
        GenericUrl url = new GenericUrl(Data.getHost() + "/api/v1/context");
        url.put("include", "[acid,id]");
        // For -1 the ids parameter is left out, so the request carries no entity filter.
        if (mEntityId != -1) {
            url.put("ids", mEntityId);
        }
        return url;
    }

    @Override
    public long getDefaultCacheDuration() {
        return 60000;
    }
}
