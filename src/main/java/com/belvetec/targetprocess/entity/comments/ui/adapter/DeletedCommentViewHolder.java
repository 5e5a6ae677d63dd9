/*
 * Holder for deleted-comment rows; it binds only the shared replies toggle and indent.
 */
package com.belvetec.targetprocess.entity.comments.ui.adapter;

import android.view.View;

public class DeletedCommentViewHolder extends BaseCommentViewHolder {

    DeletedCommentViewHolder(View view, CommentsAdapter.CommentEventListener listener) {
        super(view, listener);
    }
}
