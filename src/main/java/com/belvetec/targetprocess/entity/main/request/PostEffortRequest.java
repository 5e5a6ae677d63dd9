/*
 * Sends a new effort value for one role-effort record, with a body of id and effort. It asks for
 * the updated record in the reply, along with its assignable's effort, time spent, time remaining
 * and progress.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;

public class PostEffortRequest extends FailFastRequest<Object> {

    private GenericUrl mUrl;
    private JsonObject mRequestContent;

    public PostEffortRequest(int itemId, float effort) {
        super(Object.class);
        mUrl = new GenericUrl(Data.getHost() +"/api/v1/roleEfforts/"+itemId);
        mRequestContent = new JsonObject();
        mRequestContent.addProperty("id", itemId);
        // Item 12 with effort 4.5 gives {"id":12,"effort":4.5}.
        mRequestContent.addProperty("effort", effort);
    }

    @Override
    protected String getRequestContent() {
        return mRequestContent.toString();
    }

    @Override
    protected GenericUrl buildUrl() {
        // Set on every buildUrl call; put replaces the same key, so repeated builds still leave a
        // single resultInclude.
        mUrl.put("resultInclude", "[id,effort,assignable[effort,timeSpent,timeRemain,progress]]");
        return mUrl;
    }
}
