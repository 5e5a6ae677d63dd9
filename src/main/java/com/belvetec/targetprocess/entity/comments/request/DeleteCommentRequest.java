/*
 * Sends a delete for one comment through the comments.asmx endpoint using an HTTP method override
 * header, unless the comment has replies.
 */
package com.belvetec.targetprocess.entity.comments.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;

public class DeleteCommentRequest extends FailFastRequest<Object> {

    private final int mCommentId;
    private final boolean mHasReplies;

    public DeleteCommentRequest(int id, boolean hasReplies) {
        super(Object.class);
        mCommentId = id;
        mHasReplies = hasReplies;
    }

    @Override
    protected GenericUrl buildUrl() {
        return new GenericUrl(Data.getHost() + "/api/v1/comments.asmx/" + mCommentId);
    }

    @Override
    protected HttpRequest getCommonRequest() throws Exception {
        HttpRequest request = super.getCommonRequest();

        // emulate DELETE
        if (!mHasReplies) {
            // Added only when the comment has no replies; with replies, the override is left off
            // and the body carries description DELETED instead of asking for a delete.
            request.getHeaders().put("X-HTTP-Method-Override", "DELETE");
        }

        return request;
    }

    @Override
    protected String getRequestContent() {
        // The id is always in the body; the description is added only in the has-replies case.
        JsonObject obj = new JsonObject();
        obj.addProperty("id", mCommentId);
        if (mHasReplies) {
            obj.addProperty("description", "DELETED");
        }
        return obj.toString();
    }
}
