/*
 * Serializable snapshot of the presenter, saved in the fragment's bundle. It holds the raw comment
 * tree, the flattened visible list, the expanded ids, and a reply target that is null when not
 * replying.
 */
package com.belvetec.targetprocess.entity.comments.ui.fragment.base;

import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.entity.comments.model.CommentNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BaseEntityCommentsPresenterState implements Serializable {

    public ArrayList<CommentNode> originCommentsList = new ArrayList<>();
    public ArrayList<CommentNode> currentCommentsList = new ArrayList<>();
    public Set<Integer> expandedCommentsIds = new HashSet<>();
    public Comment commentToReply;
}
