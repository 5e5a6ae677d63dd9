/*
 * Creates one entity through the listAddData endpoint. The constructor assembles the whole JSON
 * body once: the entity type, the submitted values, a base64 flag and a definition holding a
 * single cell item whose id is the type. The reply is a list of items, and each item wraps a
 * dataItem whose data is mapped to CreatedEntityData.
 */
package com.belvetec.targetprocess.quickadd.global.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;
import com.belvetec.targetprocess.quickadd.base.model.CreatedEntityData;

import java.util.ArrayList;

public class GlobalQuickAddCreateRequest extends FailFastRequest<GlobalQuickAddCreateRequest.Response> {

    private final JsonObject mParams = new JsonObject();

    public GlobalQuickAddCreateRequest(String entityType, JsonArray values) {
        super(Response.class);

        mParams.addProperty("base64", true);
        mParams.addProperty("type", entityType);
        mParams.add("values", values);
        mParams.add("definition", buildDefinition(entityType));
    }

    /**
     * Builds {"cells":{"items":[{"id":entityType}]}}, the same single-item shape the per-entity
     * template request sends.
     */
    private JsonObject buildDefinition(String entityType) {
        JsonObject result = new JsonObject();

        JsonObject cells = new JsonObject();
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("id", entityType);
        items.add(item);
        cells.add("items", items);
        result.add("cells", cells);

        return result;
    }

    @Override
    protected GenericUrl buildUrl() {
        return new GenericUrl(Data.getHost() + "/slice/v1/matrix/listAddData");
    }

    @Override
    protected String getRequestContent() {
        // Serialises the body that was built in the constructor, so repeated calls return
        // identical content.
        return mParams.toString();
    }

    @Override
    public long getDefaultCacheDuration() {
        return -1L;
    }

    public static class Response extends ArrayList<Item> {
    }

    public static class Item {
        @Key("dataItem")
        public DataItem item;
    }

    public static class DataItem {
        @Key("data")
        public CreatedEntityData data;
    }
}
