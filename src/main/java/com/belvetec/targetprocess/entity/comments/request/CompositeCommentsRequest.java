/*
 * Loads every comment attached to one entity and arranges them into a forest of CommentNode trees,
 * reporting the deepest reply level alongside it. Comments arrive as a flat list with parent ids;
 * roots become level-0 nodes and each reply sits one level below its parent. Replies whose parent
 * never appears are dropped.
 */
package com.belvetec.targetprocess.entity.comments.request;

import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.comments.model.CommentNode;
import com.belvetec.targetprocess.entity.comments.model.CommentsResponse;
import com.belvetec.targetprocess.entity.comments.utils.CommentsUtils;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompositeCommentsRequest extends CompositeNetworkRequest<CompositeCommentsRequest.Response> {

    private final long mEntityId;

    public CompositeCommentsRequest(long entityId) {
        super(Response.class);
        mEntityId = entityId;
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = new Response();
        CommentsResponse commentsResponse = createCommentsRequest(mEntityId).loadDataFromNetworkWithRetry();
        List<CommentNode> tree = createFullCommentsTree(commentsResponse.items);
        response.items.addAll(tree);
        response.maxRepliesLevel = getMaxTreeLevel(tree);

        return response;
    }

    @VisibleForTesting
    List<CommentNode> createFullCommentsTree(List<Comment> comments) {
        List<CommentNode> tree = new ArrayList<>();

        List<Comment> commentCopy = new ArrayList<>(comments);
        while (!commentCopy.isEmpty()) {
            Iterator<Comment> iter = commentCopy.iterator();
            while (iter.hasNext()) {
                Comment comment = iter.next();
                if (comment.hasParent()) {
                    CommentNode parent = CommentsUtils.findCommentNode(tree, comment.parentId);
                    if (parent != null) {
                        parent.addChild(new CommentNode(parent.getLevel() + 1, comment));
                        iter.remove();
                    } else if (!CommentsUtils.hasCommentWithId(commentCopy, comment.parentId)) {
                        iter.remove(); // parent is missing, drop it to avoid an endless loop
                    }
                } else {
                    tree.add(new CommentNode(0, comment));
                    iter.remove();
                }
            }
        }

        return tree;
    }

    @VisibleForTesting
    int getMaxTreeLevel(List<CommentNode> tree) {
        int level = 0;
        for (CommentNode node : tree) {
            if (node.hasChildren()) {
                level = Math.max(level, getMaxTreeLevel(node.getChildren()));
            } else {
                level = Math.max(level, node.getLevel());
            }
        }
        return level;
    }

    private EntityRequest<CommentsResponse> createCommentsRequest(long entityId) {
        EntityRequest<CommentsResponse> request = new CommentRequest();
        request.where("General", entityId);
        return request;
    }

    public static class Response {
        public ArrayList<CommentNode> items;
        public int maxRepliesLevel;

        public Response() {
            items = new ArrayList<>();
        }
    }
}
