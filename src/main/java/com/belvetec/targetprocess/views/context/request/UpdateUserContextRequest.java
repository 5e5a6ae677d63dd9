/*
 * Points the user's context for one view at a given acid: the URL is built from the view id, and
 * the request body is a JSON object holding only userAcid.
 */
package com.belvetec.targetprocess.views.context.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;

public class UpdateUserContextRequest extends FailFastRequest<Object> {
    private String mViewId;
    private String mUserAcid;
    /**
     * SaveContextRequest passes its board key as viewId.
     */
    public UpdateUserContextRequest(String viewId, String userAcid) {
        super(Object.class);
        this.mViewId = viewId;
        this.mUserAcid = userAcid;
    }

    @Override
    protected GenericUrl buildUrl() {
        return new GenericUrl(Data.getHost() + "/api/views/v1/view/" + mViewId);
    }

    @Override
    protected String getRequestContent() {
        JsonObject request = new JsonObject();
        request.addProperty("userAcid", mUserAcid);
        return request.toString();
    }
}
