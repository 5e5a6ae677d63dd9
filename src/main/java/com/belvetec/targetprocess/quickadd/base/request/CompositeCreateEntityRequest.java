/*
 * Creates an entity through one of two requests, chosen by whether a parent id was given, and
 * returns the created entity's id, name and type.
 */
package com.belvetec.targetprocess.quickadd.base.request;

import android.content.Context;

import com.google.gson.JsonArray;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.quickadd.base.model.CreatedEntityData;
import com.belvetec.targetprocess.quickadd.entity.request.EntityQuickAddCreateRequest;
import com.belvetec.targetprocess.quickadd.global.request.GlobalQuickAddCreateRequest;

public class CompositeCreateEntityRequest extends CompositeNetworkRequest<CreatedEntityData> {

    private final Context mContext;
    private final String mEntityType;
    private final JsonArray mValues;
    /**
     * -1 means no parent; the five-argument constructor overwrites it, and passing -1 there still
     * selects the global path.
     */
    private long mParentEntityId = -1;
    private String mParentEntityType;

    public CompositeCreateEntityRequest(Context context, String entityType, JsonArray values) {
        super(CreatedEntityData.class);
        mContext = context;
        mEntityType = entityType;
        mValues = values;
    }

    public CompositeCreateEntityRequest(Context context, String entityType, JsonArray values, long parentId, String parentType) {
        this(context, entityType, values);
        mParentEntityId = parentId;
        mParentEntityType = parentType;
    }

    @Override
    protected CreatedEntityData executeRequest() throws Exception {
        if (mParentEntityId != -1) { // entity created with a parent entity
            // With a parent, the entity request's result is returned as is.
            return new EntityQuickAddCreateRequest(mEntityType, mValues, mParentEntityId, mParentEntityType).loadDataFromNetworkWithRetry();
        }
        else { // global quick add
            final GlobalQuickAddCreateRequest.Response result = new GlobalQuickAddCreateRequest(mEntityType, mValues).loadDataFromNetworkWithRetry();
            // The global request returns a list; an empty list becomes an IllegalStateException
            // with a localized message, otherwise only the first element's data is returned.
            if (result.isEmpty()) {
                throw new IllegalStateException(mContext.getString(R.string.quick_add_error_empty_data));
            }
            return result.get(0).item.data;
        }
    }
}
