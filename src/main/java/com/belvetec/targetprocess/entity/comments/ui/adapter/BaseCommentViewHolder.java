/*
 * Base view holder for one row in the threaded comment list; subclasses add their own views on
 * top. bind stores the CommentNode, then sets the replies toggle and the left indent from that
 * node. A tap on the replies view reports the node's id, its opposite expand state and its tree
 * level to the listener. bind is marked @CallSuper because onClick reads commentNode, which only
 * bind sets.
 */
package com.belvetec.targetprocess.entity.comments.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.comments.model.CommentNode;

abstract class BaseCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final TextView mReplies;
    private final Space mLeftIndent;
    protected final CommentsAdapter.CommentEventListener listener;

    /**
     * Node from the last bind call; it is null until bind runs, and onClick and subclass listeners
     * read it.
     */
    protected CommentNode commentNode;


    BaseCommentViewHolder(View itemView, CommentsAdapter.CommentEventListener listener) {
        super(itemView);
        this.listener = listener;
        this.mReplies = itemView.findViewById(R.id.row_comment_replies);
        this.mLeftIndent = itemView.findViewById(R.id.row_comment_left_indent);
    }

    /**
     * Subclasses that override bind must call this first, so commentNode and the shared views are
     * set before their own binding.
     */
    @CallSuper
    void bind(CommentNode node) {
        this.commentNode = node;
        updateRepliesView(node);
        updateLeftIndent(node);
    }

    private void updateRepliesView(CommentNode node) {
        // Nodes without children hide the toggle entirely, with GONE, so it takes no space in the
        // row.
        if (node.hasChildren()) {
            mReplies.setVisibility(View.VISIBLE);
            int allChildrenCount = node.getAllChildrenCount();
            // Expanded nodes offer the hide text; collapsed ones show a plural count of all
            // descendants. For example, a count of 3 is passed both as the plural quantity and as
            // the format argument.
            String replyText = node.isExpanded() ? mReplies.getContext().getString(R.string.entity_comments_hide_replies)
                    : mReplies.getContext().getResources().getQuantityString(R.plurals.entity_comments_replies_number, allChildrenCount, allChildrenCount);

            mReplies.setText(replyText);
            // The click listener is set on every bind because a recycled holder may last have
            // bound a childless node.
            mReplies.setOnClickListener(this);
        } else {
            mReplies.setVisibility(View.GONE);
        }
    }

    /**
     * Width grows linearly with depth. For example, a 16 px dimension at level 2 gives a 32 px
     * wide, zero-height spacer, and level 0 gives no indent.
     */
    private void updateLeftIndent(CommentNode node) {
        int defIndent = mLeftIndent.getContext().getResources().getDimensionPixelSize(R.dimen.comment_left_indent);
        int indent = defIndent * node.getLevel();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(indent, 0);
        mLeftIndent.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_comment_replies:
                if (listener != null) {
                    // Sends the target state, the negation of the current one, without changing
                    // the node itself; the listener is expected to rebuild the list.
                    listener.onCommentExpandStateChange(commentNode.getData().id, !commentNode.isExpanded(), commentNode.getLevel());
                }
                break;
        }
    }
}
