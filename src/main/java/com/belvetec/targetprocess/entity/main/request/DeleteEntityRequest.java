/*
 * Deletes one entity by sending a body that carries its id to <host>/api/v1/<entityName>/<id>,
 * with a method-override header added on top of the request the fail-fast base builds. It reports
 * a default cache duration of -1, as the other write requests here do.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;

public class DeleteEntityRequest extends FailFastRequest<String> {

    private final GenericUrl mUrl;
    private final JsonObject mParams;

    public DeleteEntityRequest(String entityName, long entityId) {
        super(String.class);
        // The host is read once at construction; for example, entityName Bug and id 42 give
        // <host>/api/v1/Bug/42.
        mUrl = new GenericUrl(String.format("%s/api/v1/%s/%s", Data.getHost(), entityName, entityId));
        mParams = new JsonObject();
        mParams.addProperty("id", entityId);
    }

    @Override
    protected String getRequestContent() {
        return mParams.toString();
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    protected HttpRequest getCommonRequest() throws Exception {
        HttpRequest httpRequest = super.getCommonRequest();
        // X-HTTP-Method-Override asks the server to handle the request as DELETE, whatever HTTP
        // method the base request uses.
        httpRequest.getHeaders().put("X-HTTP-Method-Override", "DELETE");
        return httpRequest;
    }

    @Override
    public long getDefaultCacheDuration() {
        return -1L;
    }
}
