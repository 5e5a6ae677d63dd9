/*
 * Turns a comment tree into the flat list a view shows. process copies the top level and cuts
 * nesting so every reply deeper than COMMENTS_TREE_LEVEL becomes a sibling at that level. It then
 * drops childless deleted comments, sorts each level and flattens in order, including children
 * only under ids in the expanded set. processNewComment and processDeletedComment edit an existing
 * tree in place and return the same list.
 */
package com.belvetec.targetprocess.entity.comments.utils;

import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.entity.comments.model.CommentNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ProcessCommentsListUtils {

  public static final int COMMENTS_TREE_LEVEL = 1;

  public static ArrayList<CommentNode> process(
      List<CommentNode> src, Set<Integer> expandedComments) {
    ArrayList<CommentNode> processedComments = reduceTree(src, COMMENTS_TREE_LEVEL);
    removeDeletedCommentsWithoutReplies(processedComments);
    CommentsUtils.sortComments(processedComments);

    return flattenNodes(processedComments, expandedComments);
  }

  @VisibleForTesting
  static ArrayList<CommentNode> reduceTree(List<CommentNode> nodes, int level) {
    ArrayList<CommentNode> result = new ArrayList<>();
    for (CommentNode node : nodes) {
      result.add(new CommentNode(node));
    }
    reduceNodesLevel(result, level);
    return result;
  }

  @VisibleForTesting
  static void reduceNodesLevel(List<CommentNode> nodes, int level) {
    // The loop reads size() on every pass, so copies appended below are visited too and their own
    // children are flattened in turn. Example with level 1: a level-0 root has reply A, which has
    // reply B; recursion reaches A, B is appended beside A at level 1, and A's children are
    // cleared.
    for (int index = 0; index < nodes.size(); index++) {
      CommentNode node = nodes.get(index);
      if (node.getLevel() < level) {
        reduceNodesLevel(node.getChildren(), level);
        continue;
      }

      if (node.hasChildren()) {
        for (CommentNode child : node.getChildren()) {
          CommentNode copy = new CommentNode(child);
          copy.setLevel(level);
          nodes.add(copy);
        }

        node.clearChildren();
      }
    }
  }

  @VisibleForTesting
  static void removeDeletedCommentsWithoutReplies(List<CommentNode> nodes) {
    for (Iterator<CommentNode> iterator = nodes.iterator(); iterator.hasNext(); ) {
      CommentNode node = iterator.next();
      if (node.hasChildren()) {
        removeDeletedCommentsWithoutReplies(node.getChildren());
        continue;
      }

      // Only childless nodes are tested here; a deleted comment that has replies stays in the
      // list.
      if (CommentsUtils.isDeletedComment(node.getData().description)) {
        iterator.remove();
      }
    }
  }

  @VisibleForTesting
  static ArrayList<CommentNode> flattenNodes(List<CommentNode> nodes, Set<Integer> set) {
    ArrayList<CommentNode> result = new ArrayList<>();
    for (CommentNode srcNode : nodes) {
      CommentNode currentNode = new CommentNode(srcNode);
      result.add(currentNode);
      // Children follow their parent only if its id is in the set, which also marks the copy
      // expanded; collapsed subtrees are left out.
      if (currentNode.hasChildren() && set.contains(currentNode.getData().id)) {
        currentNode.setExpanded(true);
        result.addAll(flattenNodes(currentNode.getChildren(), set));
      }
    }

    return result;
  }

  public static ArrayList<CommentNode> processNewComment(
      ArrayList<CommentNode> nodes, Set<Integer> expandedComments, Comment newComment) {
    if (!newComment.hasParent()) {
      nodes.add(new CommentNode(0, newComment));
    } else {
      CommentNode commentNode = CommentsUtils.findCommentNode(nodes, newComment.parentId);
      if (commentNode == null) {
        // A parent id not found in the tree leaves the tree unchanged.
        return nodes;
      }

      commentNode.addChild(new CommentNode(commentNode.getLevel() + 1, newComment));
      // Adding the parent to the expanded set makes the new reply visible after the next flatten.
      expandedComments.add(commentNode.getData().id);
    }
    return nodes;
  }

  public static ArrayList<CommentNode> processDeletedComment(
      ArrayList<CommentNode> nodes, Comment deletedComment) {
    CommentNode commentNode = CommentsUtils.findCommentNode(nodes, deletedComment.id);
    if (commentNode == null) {
      return nodes;
    }

    // A comment with replies becomes a DELETED placeholder so its replies keep their parent; a
    // comment without replies is removed outright.
    if (commentNode.hasChildren()) {
      commentNode.getData().description = CommentsUtils.DELETED_COMMENT_TEXT;
    } else {
      removeCommentNode(nodes, deletedComment.id);
    }

    return nodes;
  }

  @VisibleForTesting
  static void removeCommentNode(List<CommentNode> nodes, int id) {
    for (Iterator<CommentNode> iterator = nodes.iterator(); iterator.hasNext(); ) {
      CommentNode node = iterator.next();

      if (id == node.getData().id) {
        iterator.remove();
        return;
      }

      if (node.hasChildren()) {
        removeCommentNode(node.getChildren(), id);
      }
    }
  }
}
