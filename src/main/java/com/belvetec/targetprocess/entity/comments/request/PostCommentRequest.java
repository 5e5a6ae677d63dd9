/*
 * Creates a comment on an entity by posting a JSON body to the Comments endpoint, optionally as a
 * reply to another comment, and asks for the created comment back with the same fields that
 * CommentRequest selects.
 */
package com.belvetec.targetprocess.entity.comments.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

class PostCommentRequest extends NetworkRequest<Comment> {

    private long mEntityId;
    private String mCommentText;
    /**
     * -1 marks a top-level comment; any other value is sent as parentId.
     */
    private int mParentCommentId = -1;

    PostCommentRequest(long entityId, String commentText) {
        super(Comment.class);
        mEntityId = entityId;
        mCommentText = commentText;
    }

    @Override
    protected String getRequestContent() {
        JsonObject obj = new JsonObject();
        JsonObject general = new JsonObject();
        general.addProperty("id", mEntityId);
        obj.add("general", general);
        obj.addProperty("description", mCommentText);
        // parentId is left out for top-level comments, so setParentCommentId must be called before
        // the body is built for a reply to be sent as one.
        if (mParentCommentId != -1) {
            obj.addProperty("parentId", mParentCommentId);
        }
        return obj.toString();
    }

    @Override
    protected GenericUrl buildUrl() {
        GenericUrl url = new GenericUrl(Data.getHost() + "/api/v1/Comments");
        url.put("include", "[createDate,id,general[id,name,entityType[id,name]],parentId,description,owner[id,login,lastName,firstName,email,isActive,avatarUri]]");
        return url;
    }

    public void setParentCommentId(int parentCommentId) {
        mParentCommentId = parentCommentId;
    }
}
