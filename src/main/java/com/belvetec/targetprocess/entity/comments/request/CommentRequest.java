/*
 * Loads comments from the Comments collection with a fixed field selection, then passes the loaded
 * items through mention formatting before returning them.
 */
package com.belvetec.targetprocess.entity.comments.request;

import com.belvetec.targetprocess.entity.comments.model.CommentsResponse;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

public class CommentRequest extends EntityRequest<CommentsResponse> {

    public CommentRequest() {
        super(CommentsResponse.class, "Comments");
    }

    @Override
    protected CommentsResponse executeRequest() throws Exception {
        CommentsResponse response = super.executeRequest();
        // Runs only after the base request succeeds; a failure there propagates without any
        // formatting.
        return new CommentMentionV2FormatRequest(response.items).loadDataFromNetworkWithRetry();
    }

    @Override
    public String getDataSelector() {
        return "[createDate,id,general[id,name,entityType[id,name]],parentId,description,owner[id,login,lastName,firstName,email,isActive,avatarUri]]";
    }
}
