/*
 * Base for requests that combine several network calls into one result: executeRequest creates an
 * empty result through createResponse and passes it to loadData, which subclasses chain to fill
 * the result step by step. The context and entity id are kept for those steps to share.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.model.EntityData;

public abstract class CompositeEntityRequest<RESULT extends EntityData<? extends Entity>>
    extends CompositeNetworkRequest<RESULT> {

    protected final Context context;
    protected final long entityId;

    CompositeEntityRequest(Context context, Class<RESULT> responseClass, long entityId,
                           String entityName) {
        super(responseClass);
        this.context = context;
        this.entityId = entityId;
    }

    @Override
    protected final RESULT executeRequest() throws Exception {
        RESULT response = createResponse();
        loadData(response);
        return response;
    }

    protected abstract RESULT createResponse();

    @CallSuper
    @WorkerThread
    protected void loadData(RESULT response) throws Exception {
    }

    /**
     * Returns the first item, or null when the collection, its list or its first item is missing;
     * any further items are ignored.
     */
    @Nullable
    protected <ENTITY extends Entity> ENTITY handleEntityResponse(
            PagingCollection<ENTITY> collection) throws Exception {
        if (collection != null && collection.items != null && !collection.items.isEmpty()
                && collection.items.get(0) != null) {
            return collection.items.get(0);
        }
        return null;
    }

}
