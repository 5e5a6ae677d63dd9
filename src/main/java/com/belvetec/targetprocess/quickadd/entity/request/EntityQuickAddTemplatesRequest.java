/*
 * Requests the quick-add field templates for creating one entity type under a given parent entity.
 * On each call, getRequestContent builds a new JSON body from the three constructor values: the
 * base64 flag plus a definition. The body goes to the viewDataTemplates endpoint, and the reply is
 * parsed as QuickAddTemplatesResponse.
 */
package com.belvetec.targetprocess.quickadd.entity.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.quickadd.base.model.QuickAddTemplatesResponse;

public class EntityQuickAddTemplatesRequest extends NetworkRequest<QuickAddTemplatesResponse> {

    private final long mEntityId;
    private final String mEntityType;
    private final String mCreateEntityType;

    public EntityQuickAddTemplatesRequest(long entityId, String entityType, String createEntityType) {
        super(QuickAddTemplatesResponse.class);
        mEntityId = entityId;
        mEntityType = entityType;
        mCreateEntityType = createEntityType;
    }

    @Override
    protected GenericUrl buildUrl() {
        return new GenericUrl(Data.getHost() + "/slice/v1/matrix/viewDataTemplates");
    }

    @Override
    protected String getRequestContent() {
        return createRequestParams().toString();
    }

    private JsonObject createRequestParams() {
        final JsonObject requestParams = new JsonObject();
        requestParams.addProperty("base64", true);

        requestParams.add("definition", buildDefinition());

        return requestParams;
    }

    /**
     * The definition names the parent by id and type and limits templates to one type through a
     * one-element filter array. For example, it gives entityId 42, entityType Release and
     * templateTypesFilter ["UserStory"].
     */
    private JsonElement buildDefinition() {
        final JsonObject definition = new JsonObject();
        definition.addProperty("entityId", mEntityId);
        definition.addProperty("entityType", mEntityType);

        final JsonArray typesFilter = new JsonArray();
        typesFilter.add(mCreateEntityType);

        definition.add("templateTypesFilter", typesFilter);
        return definition;
    }

}
