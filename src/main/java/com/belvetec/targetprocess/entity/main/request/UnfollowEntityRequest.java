/*
 * Sends an empty JSON object to the generalFollowers endpoint for one id, with the
 * X-HTTP-Method-Override header so a server that honours it treats the call as a DELETE.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;

public class UnfollowEntityRequest extends FailFastRequest<Object> {

    private final GenericUrl mUrl;

    public UnfollowEntityRequest(int id) {
        super(Object.class);
        // The URL is fixed at construction, so a later host change does not reach an already built
        // request.
        mUrl = new GenericUrl(Data.getHost() + "/api/v1/generalFollowers.asmx/" + id);
    }

    @Override
    public long getDefaultCacheDuration() {
        return -1;
    }

    @Override
    protected String getRequestContent() {
        return new JsonObject().toString();
    }

    @Override
    protected HttpRequest getCommonRequest() throws Exception {
        HttpRequest request = super.getCommonRequest();
        // Added on top of whatever the superclass builds, so the common settings stay and only
        // this header is extra.
        request.getHeaders().put("X-HTTP-Method-Override", "DELETE");

        return request;
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }
}
