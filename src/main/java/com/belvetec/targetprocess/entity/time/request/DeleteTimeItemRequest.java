/*
 * Builds a request that deletes one time entry by id. The id goes into both the URL path and a
 * JSON body, and an X-HTTP-Method-Override header marks the call as a DELETE for the server.
 */
package com.belvetec.targetprocess.entity.time.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;

public class DeleteTimeItemRequest extends FailFastRequest<Object> {

    private final int mTimeItemId;

    public DeleteTimeItemRequest(int timeItemId) {
        super(Object.class);

        mTimeItemId = timeItemId;
    }

    @Override
    protected String getRequestContent() {
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("id", mTimeItemId);
        return requestObject.toString();
    }

    @Override
    protected HttpRequest getCommonRequest() throws Exception {
        HttpRequest request = super.getCommonRequest();
        // The override is added on top of the base request, so any shared setup from the
        // superclass is kept.
        request.getHeaders().put("X-HTTP-Method-Override", "DELETE");
        return request;
    }

    @Override
    protected GenericUrl buildUrl() {
        return new GenericUrl(Data.getHost() + "/api/v1/times.asmx/" + mTimeItemId);
    }
}
