/*
 * Creates a new entity through the viewAddData endpoint in a single fail-fast request. The
 * constructor builds the whole JSON body once: the base64 flag, the entity type, the caller's
 * field values and a definition that names the parent entity. getRequestContent serialises that
 * body on each call, and the cache duration is set to -1.
 */
package com.belvetec.targetprocess.quickadd.entity.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;
import com.belvetec.targetprocess.quickadd.base.model.CreatedEntityData;

public class EntityQuickAddCreateRequest extends FailFastRequest<CreatedEntityData> {

    private final JsonObject mParams = new JsonObject();

    /**
     * tpId and tpType identify the parent entity. dataValues is added by reference, so changes
     * made to that array before the body is serialised appear in the request.
     */
    public EntityQuickAddCreateRequest(String entityType,
                                       JsonArray dataValues,
                                       long tpId,
                                       String tpType) {
        super(CreatedEntityData.class);
        mParams.addProperty("base64", true);
        mParams.addProperty("entityType", entityType);
        mParams.add("values", dataValues);
        mParams.add("definition", buildDefinition(entityType, tpId, tpType));
    }

    /**
     * The definition has a single cell item whose id is the type being created. For example, a Bug
     * under release 42 gives
     * {"cells":{"items":[{"id":"Bug"}]},"entityId":42,"entityType":"Release"}.
     */
    private JsonObject buildDefinition(String entityType, long tpId, String tpType) {
        JsonObject definition = new JsonObject();

        JsonObject cells = new JsonObject();
        JsonArray items = new JsonArray();

        JsonObject item = new JsonObject();
        item.addProperty("id", entityType);
        items.add(item);
        cells.add("items", items);
        definition.add("cells", cells);


        definition.addProperty("entityId", tpId);
        definition.addProperty("entityType", tpType);

        return definition;
    }

    @Override
    protected GenericUrl buildUrl() {
        return new GenericUrl(Data.getHost() + "/slice/v1/matrix/viewAddData");
    }

    @Override
    protected String getRequestContent() {
        return mParams.toString();
    }

    @Override
    public long getDefaultCacheDuration() {
        return -1;
    }
}
