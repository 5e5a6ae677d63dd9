/*
 * Loads the time-history rows of one entity through the tree-view slice endpoint. The body names
 * the entity id and uses the entity type as the x axis. It asks for a single "time" data item,
 * ordered by Rank descending. The response is parsed into nodes, and each node's dataItem.data
 * holds one TimeHistoryItemData.
 */
package com.belvetec.targetprocess.entity.time.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.v2.PagingCollectionV2;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.entity.time.model.TimeHistoryItemData;

import java.io.Serializable;

public class TimeHistorySliceRequest extends NetworkRequest<TimeHistorySliceRequest.Response> {

    private final long mEntityId;
    private final String mEntityType;

    public TimeHistorySliceRequest(long entityId, String entityType) {
        super(Response.class);

        mEntityId = entityId;
        mEntityType = entityType;
    }

    @Override
    protected GenericUrl buildUrl() {
        return new GenericUrl(Data.getHost() + "/slice/v1/EntityTreeView/treeView");
    }

    @Override
    protected String getRequestContent() {
        JsonObject json = new JsonObject();
        json.addProperty("base64", true);
        json.addProperty("take", 999);
        json.addProperty("entityId", mEntityId);
        json.add("definition", buildDefinition(mEntityType));
        return json.toString();
    }

    /**
     * The definition has two parts: the x axis, keyed by the entity type string, and the cells
     * block, which describes the ordering and which fields to return.
     */
    private JsonElement buildDefinition(String type) {
        JsonObject result = new JsonObject();
        result.add("x", getAxisObject(type));
        result.add("cells", getCellsObject());
        return result;
    }

    private JsonElement getAxisObject(String type) {
        JsonObject result = new JsonObject();
        result.addProperty("id", type);
        return result;
    }

    private JsonObject getCellsObject() {
        JsonObject result = new JsonObject();

        JsonObject ordering = new JsonObject();
        ordering.addProperty("name", "Rank");
        ordering.addProperty("direction", "Desc");
        result.add("ordering", ordering);

        JsonArray dataItems = new JsonArray();

        JsonObject timeItem = new JsonObject();
        timeItem.addProperty("id", "time");
        // The data string is a field selection. It requests the entry id; the assignable's id,
        // name and entity type name; the date; the user's id, first and last name, login, avatar
        // URI and role; and the spent, remain and description values. Fields not listed here are
        // not requested.
        timeItem.addProperty("data", "{id,entity:{assignable.id,assignable.name,entityType:{assignable.entityType.name}},date,user:{user.id,user.firstName,user.lastName,user.login,user.avatarUri,role},spent,remain,description}");
        dataItems.add(timeItem);

        result.add("items", dataItems);

        return result;
    }

    public static class Response {

        @Key("nodes")
        public PagingCollectionV2<Item> nodes = new PagingCollectionV2<>();
    }

    public static class Item implements Serializable {

        @Key("dataItem")
        public DataItem dataItem;
    }

    public static class DataItem implements Serializable {

        @Key("data")
        public TimeHistoryItemData data;
    }
}
