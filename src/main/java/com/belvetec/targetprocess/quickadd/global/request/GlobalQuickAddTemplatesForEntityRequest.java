/*
 * Fetches the field templates for one entity type from the dataTemplate endpoint. The body names
 * the type twice, once as dataItemType and once as the id of the only cell item in the definition.
 * The reply is parsed as a paging collection of FieldTemplate, which the composite request pairs
 * with its type on hosts that cannot return all types at once.
 */
package com.belvetec.targetprocess.quickadd.global.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.common.data.model.v2.PagingCollectionV2;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

public class GlobalQuickAddTemplatesForEntityRequest extends NetworkRequest<GlobalQuickAddTemplatesForEntityRequest.Response> {

    private final String mEntityType;

    public GlobalQuickAddTemplatesForEntityRequest(String entityType) {
        super(Response.class);
        mEntityType = entityType;
    }

    @Override
    protected String getRequestContent() {
        // The parameters are rebuilt from mEntityType on every call rather than cached, which is
        // cheap because the type is fixed at construction.
        return createRequestParams().toString();
    }

    @Override
    protected GenericUrl buildUrl() {
        return new GenericUrl(Data.getHost() + "/slice/v1/matrix/dataTemplate");
    }

    private JsonObject createRequestParams() {
        JsonObject params = new JsonObject();
        params.addProperty("base64", true);
        params.addProperty("dataItemType", mEntityType);
        params.add("definition", buildDefinition());
        return params;
    }

    /**
     * Produces {"cells":{"items":[{"id":mEntityType}]}}. This shape matches the definition used by
     * the create request, but here it carries only this one type.
     */
    private JsonElement buildDefinition() {
        JsonObject result = new JsonObject();

        JsonObject cells = new JsonObject();

        JsonArray items = new JsonArray();
        JsonObject node = new JsonObject();
        node.addProperty("id", mEntityType);
        items.add(node);
        cells.add("items", items);

        result.add("cells", cells);

        return result;
    }

    public static class Response extends PagingCollectionV2<FieldTemplate> {
    }
}
