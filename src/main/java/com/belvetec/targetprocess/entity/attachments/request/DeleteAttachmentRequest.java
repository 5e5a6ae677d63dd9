/*
 * Builds a call that deletes one attachment. The URL ends with the attachment id under the host
 * from Data. The JSON body carries the same id, and the response is read as a plain Object. On top
 * of the request built by FailFastRequest, the call is marked as a DELETE.
 */
package com.belvetec.targetprocess.entity.attachments.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;

public class DeleteAttachmentRequest extends FailFastRequest<Object> {

    private final GenericUrl mUrl;
    private final int mAttachmentId;

    public DeleteAttachmentRequest(int attachmentId) {
        super(Object.class);

        mUrl = new GenericUrl(Data.getHost() + "/api/v1/attachments.asmx/" + attachmentId);
        mAttachmentId = attachmentId;
    }

    @Override
    protected String getRequestContent() {
        JsonObject personElem = new JsonObject();
        // For attachment id 42 the body is {"id":42} and the URL ends in
        // /api/v1/attachments.asmx/42.
        personElem.addProperty("id", mAttachmentId);
        return personElem.toString();
    }

    @Override
    protected HttpRequest getCommonRequest() throws Exception {
        HttpRequest request = super.getCommonRequest();

        // The header asks the server to process the call as a DELETE, whatever verb the base
        // request uses.
        request.getHeaders().put("X-HTTP-Method-Override", "DELETE");

        return request;
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }
}
