/*
 * Helpers for comment lists and trees: a deleted-comment marker, id lookups and a recursive sort
 * of each level.
 */
package com.belvetec.targetprocess.entity.comments.utils;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.entity.comments.model.CommentNode;

import java.util.Collections;
import java.util.List;

public class CommentsUtils {

  /**
   * Stored as the description of a deleted comment that still has replies, so that node stays in
   * the tree.
   */
  public static final String DELETED_COMMENT_TEXT = "DELETED";

  public static boolean isDeletedComment(String commentText) {
    return DELETED_COMMENT_TEXT.equals(commentText);
  }

  public static boolean hasCommentWithId(List<Comment> comments, int id) {
    for (Comment comment : comments) {
      if (id == comment.id) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public static CommentNode findCommentNode(List<CommentNode> nodes, int id) {
    // Each node is checked before its subtree, so the first match in depth-first order wins; an
    // empty list gives null.
    for (CommentNode node : nodes) {
      if (id == node.getData().id) {
        return node;
      }

      CommentNode result = findCommentNode(node.getChildren(), id);
      if (result != null) {
        return result;
      }
    }

    return null;
  }

  public static void sortComments(List<CommentNode> nodes) {
    // Sorts by the nodes' natural order within each level separately; nodes never move between
    // parents.
    Collections.sort(nodes);
    for (CommentNode node : nodes) {
      if (node.hasChildren()) {
        sortComments(node.getChildren());
      }
    }
  }
}
