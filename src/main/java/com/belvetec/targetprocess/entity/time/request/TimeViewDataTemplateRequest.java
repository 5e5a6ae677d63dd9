/*
 * Fetches the field templates for time entries of one entity. The JSON parameters are built once
 * in the constructor, so every call to getRequestContent returns the same body. The response lists
 * template sets, and each set holds its paged field templates.
 */
package com.belvetec.targetprocess.entity.time.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.common.data.model.v2.PagingCollectionV2;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

public class TimeViewDataTemplateRequest extends NetworkRequest<TimeViewDataTemplateRequest.Response> {

    private final JsonObject mParams;

    public TimeViewDataTemplateRequest(long entityId, String entityType) {
        super(Response.class);
        mParams = new JsonObject();
        mParams.addProperty("base64", true);
        mParams.add("definition", getDefinitionObject(entityId, entityType));
    }

    @Override
    protected GenericUrl buildUrl() {
        return new GenericUrl(Data.getHost() + "/slice/v1/matrix/viewDataTemplates");
    }

    @Override
    protected String getRequestContent() {
        return mParams.toString();
    }

    private JsonObject getDefinitionObject(long entityId, String entityType) {
        JsonObject result = new JsonObject();
        result.addProperty("entityId", entityId);
        result.addProperty("entityType", entityType);

        // The filter array holds only "time", so the request names the time template type alone.
        JsonArray array = new JsonArray();
        array.add("time");
        result.add("templateTypesFilter", array);
        return result;
    }

    public static class Response {

        /**
         * Both collections start empty rather than null. This lets the dialog initializers call
         * items.isEmpty() directly on the parsed response.
         */
        @Key("items")
        public List<DataTemplate> items = new ArrayList<>();
    }

    public static class DataTemplate {

        @Key("fieldTemplates")
        public PagingCollectionV2<FieldTemplate> templates = new PagingCollectionV2<>();
    }
}
