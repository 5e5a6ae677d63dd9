/*
 * RecyclerView adapter over a flat list of comment nodes, already ordered for display.
 * updateComments replaces the whole list and triggers a full redraw. Each row is a deleted or
 * general comment depending on CommentsUtils' check of the description, and each type inflates its
 * own layout and holder. Both holder types get the same listener, which receives link, expand and
 * long-click events.
 */
package com.belvetec.targetprocess.entity.comments.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.entity.comments.model.CommentNode;
import com.belvetec.targetprocess.entity.comments.utils.CommentsUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<BaseCommentViewHolder> {
    private static final int VIEW_TYPE_GENERAL_COMMENT = 0;
    private static final int VIEW_TYPE_DELETED_COMMENT = 1;

    private final CommentEventListener mListener;
    private final LayoutInflater mInflater;

    /**
     * Starts empty so getItemCount returns 0 before the first update.
     */
    private List<CommentNode> mItems = new ArrayList<>();

    public CommentsAdapter(Context context, CommentEventListener listener) {
        this.mListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    public void updateComments(List<CommentNode> items) {
        // Keeps a reference to the caller's list rather than a copy, so later changes to that list
        // show up here on the next redraw.
        this.mItems = items;
        // Redraws every row without item animations, since no per-item change is known.
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        CommentNode comment = getItem(position);
        // getItem yields null for out-of-range positions or null elements; both are treated as a
        // broken list here.
        if (comment == null)
            throw new IllegalStateException("Null object added");

        // The row type depends only on the description, so a comment whose description changes can
        // switch between the two layouts.
        return CommentsUtils.isDeletedComment(comment.getData().description) ? VIEW_TYPE_DELETED_COMMENT : VIEW_TYPE_GENERAL_COMMENT;
    }

    @Override
    public BaseCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCommentViewHolder holder;
        if (viewType == VIEW_TYPE_GENERAL_COMMENT) {
            View itemView = mInflater.inflate(R.layout.row_comment, parent, false);
            holder = new GeneralCommentViewHolder(itemView, mListener);
        } else if (viewType == VIEW_TYPE_DELETED_COMMENT) {
            View itemView = mInflater.inflate(R.layout.row_deleted_comment, parent, false);
            holder = new DeletedCommentViewHolder(itemView, mListener);
        } else {
            throw new IllegalStateException("Cannot create view holder. Incorrect view type: " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseCommentViewHolder holder, int position) {
        CommentNode comment = getItem(position);
        // Unlike getItemViewType, binding skips a missing node silently and leaves the holder
        // showing its previous content.
        if (comment == null)
            return;

        holder.bind(comment);
    }

    @Nullable
    private CommentNode getItem(int position) {
        // Bounds check so stale positions return null instead of throwing
        // IndexOutOfBoundsException.
        return (position >= 0 && position < mItems.size())
                ? mItems.get(position)
                : null;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * Events from rows: link taps, replies toggles with the requested state and tree level, and
     * long presses on a comment.
     */
    public interface CommentEventListener {
        void onOpenUrl(String url);

        void onCommentExpandStateChange(int commentId, boolean isExpanded, int treeLevel);

        void onCommentLongClick(Comment comment);
    }
}
