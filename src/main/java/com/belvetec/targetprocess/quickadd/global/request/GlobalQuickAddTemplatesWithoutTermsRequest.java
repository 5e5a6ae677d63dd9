/*
 * Fetches quick-add templates for several entity types in a single call to the
 * globalDataTemplatesWithoutTerms endpoint. The body carries a base64 flag and a definition that
 * lists one cell item per entity type. The reply is parsed straight into
 * QuickAddTemplatesResponse, the same type the per-entity fallback assembles by hand.
 */
package com.belvetec.targetprocess.quickadd.global.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.quickadd.base.model.QuickAddTemplatesResponse;

public class GlobalQuickAddTemplatesWithoutTermsRequest extends NetworkRequest<QuickAddTemplatesResponse> {

    private final String[] mEntityTypes;

    public GlobalQuickAddTemplatesWithoutTermsRequest(String[] entityTypes) {
        super(QuickAddTemplatesResponse.class);

        mEntityTypes = entityTypes;
    }

    @Override
    protected GenericUrl buildUrl() {
        return new GenericUrl(Data.getHost() + "/slice/v1/matrix/globalDataTemplatesWithoutTerms");
    }

    @Override
    protected String getRequestContent() {
        return createRequestParams().toString();
    }

    private JsonObject createRequestParams() {
        JsonObject params = new JsonObject();
        params.addProperty("base64", true);
        params.add("definition", buildDefinition());
        return params;
    }

    /**
     * One {"id":type} node is added per array entry, in order. For ["A","B"] this gives
     * {"cells":{"items":[{"id":"A"},{"id":"B"}]}}, and an empty array gives an empty items list.
     */
    private JsonElement buildDefinition() {
        JsonObject result = new JsonObject();

        JsonObject cells = new JsonObject();

        JsonArray items = new JsonArray();
        for (String entityType : mEntityTypes) {
            JsonObject node = new JsonObject();
            node.addProperty("id", entityType);
            items.add(node);
        }

        cells.add("items", items);

        result.add("cells", cells);

        return result;
    }
}
