package com.belvetec.targetprocess.entity.main.request;

import android.content.Context;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.EntityServiceNames;
import com.belvetec.targetprocess.entity.main.request.base.GeneralEntityRequest;
import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;

import java.util.List;

/**
 * This request verifies if a given entity exists and loads it with more information
 * if it something else was provided in the notification.
 *
 */
public class ResolveGeneralEntityRequest extends CompositeNetworkRequest<General> {

    private final Context mContext;
    private final long mGeneralId;

    public ResolveGeneralEntityRequest(Context context, long generalId) {
        super(General.class);

        mContext = context;
        mGeneralId = generalId;
    }

    /**
     * Three lookups run in order and the first non-null result wins. The direct lookup goes first,
     * so the conversion lookup only runs, and only rewrites time-tracking rows, for ids that no
     * longer load directly.
     */
    @Override
    protected General executeRequest() throws Exception {
        // see if a requested ID belongs to an entity
        General entity = loadGeneralEntity(mGeneralId);
        if (entity != null) {
            return entity;
        }

        // see if a requested ID refers to an entity that was converted to something else
        entity = loadActualGeneralAfterConversion(mGeneralId);
        if (entity != null) {
            return entity;
        }

        // resolve the entity type first and load the entity through its own service
        entity = loadGeneralFallback(mGeneralId);
        if (entity != null) {
            return entity;
        }

        // the entity doesn't exist or the user doesn't have a right to see it
        final TimeTrackingDbManager manager = TimeTrackingDbManager.newInstance();
        // Any time tracking for this id is aborted before failing, since none of the three lookups
        // could find the entity.
        manager.abortTimeTrackingIfExists(0, mGeneralId);

        // The message embeds the requested id through the string resource's format argument.
        throw new RuntimeException(mContext.getString(R.string.notification_entity_not_found_error, mGeneralId));
    }

    @Nullable
    private General loadGeneralEntity(long generalId) throws Exception {
        GeneralEntityRequest<GeneralEntityRequest.GeneralResponse> request = new GeneralEntityRequest<>(
                GeneralEntityRequest.GeneralResponse.class
        );
        request.where(generalId);

        GeneralEntityRequest.GeneralResponse response = request.loadDataFromNetworkWithRetry();
        // Only the first match is used. An empty list is not an error: it returns null so the
        // caller moves on to the next lookup.
        if (!response.items.isEmpty()) {
            return response.items.get(0);
        }

        return null;
    }

    @Nullable
    private General loadActualGeneralAfterConversion(long generalId) throws Exception {
        GeneralEntityConversionsRequest.Response response = new GeneralEntityConversionsRequest(generalId).loadDataFromNetworkWithRetry();
        if (!response.items.isEmpty()) {
            final General entity = response.items.get(0).actualGeneral;

            // update the entity type/name stored in the DB
            final TimeTrackingDbManager manager = TimeTrackingDbManager.newInstance();
            // Local time-tracking rows for the old id are moved to the converted entity's id, type
            // and display name before it is returned.
            manager.updateTimeTrackingData(generalId, entity.id, entity.type.name, entity.getNameForUi());

            return entity;
        }

        return null;
    }

    @Nullable
    private General loadGeneralFallback(long generalId) throws Exception {
        final String entityType = new ParseEntityTypeByIdRequest(generalId).loadDataFromNetworkWithRetry();
        // A null type means the id could not be classified, so this lookup also reports not found.
        if (entityType != null) {
            final GeneralEntityRequest<?> request = EntityServiceNames.resolveEntityRequest(entityType);
            request.where(generalId);

            // The resolved request is wildcard-typed, so its response is cast to a raw
            // PagingCollection. A request with another response type would throw
            // ClassCastException here.
            PagingCollection response = (PagingCollection) request.loadDataFromNetworkWithRetry();
            final List items = response.items;

            if (!items.isEmpty()) {
                return (General) items.get(0);
            }
        }

        return null;
    }
}
