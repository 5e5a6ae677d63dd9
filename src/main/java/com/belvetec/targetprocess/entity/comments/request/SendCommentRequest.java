/*
 * Posts a new comment, then formats its team and user mentions. A failure while posting
 * propagates, while a failure during mention formatting is swallowed and the comment as the server
 * returned it is used instead.
 */
package com.belvetec.targetprocess.entity.comments.request;

import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.comments.model.CommentsResponse;

import java.util.Collections;

public class SendCommentRequest extends CompositeNetworkRequest<Comment> {

    private final PostCommentRequest mRequest;

    public SendCommentRequest(long entityId, String commentText) {
        super(Comment.class);
        mRequest = new PostCommentRequest(entityId, commentText);
    }

    /**
     * Must be called before the request executes, since the wrapped request reads the parent id
     * when it builds its body.
     */
    public void setParentCommentId(int parentCommentId) {
        mRequest.setParentCommentId(parentCommentId);
    }

    @Override
    protected Comment executeRequest() throws Exception {
        Comment result = mRequest.loadDataFromNetworkWithRetry();
        try {
            CommentsResponse response = new CommentMentionV2FormatRequest(Collections.singletonList(result)).loadDataFromNetworkWithRetry();
            return response.items.get(0);
        } catch (Exception ignore) {
            // fall back to the comment without formatted mentions
        }
        return result;
    }
}
