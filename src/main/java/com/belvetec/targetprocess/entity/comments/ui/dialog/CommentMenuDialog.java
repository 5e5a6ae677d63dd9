/*
 * Shows a bottom-sheet menu for one comment with reply, copy and delete entries, and hands the
 * chosen entry to a callback together with the comment the dialog was built for. The constructor
 * inflates the menu, routes all three entries to this dialog's own click handler, and on show
 * forces the sheet fully open. Every click closes the dialog once the callback has run.
 */
package com.belvetec.targetprocess.entity.comments.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Comment;

public class CommentMenuDialog extends BottomSheetDialog implements View.OnClickListener {

    private Comment mComment;
    private CommentMenuDialogCallback mCallback;

    public CommentMenuDialog(@NonNull Context context, Comment comment, CommentMenuDialogCallback callback) {
        super(context);
        mComment = comment;
        mCallback = callback;
        // Inflated without a parent; setContentView below attaches it to the sheet.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_menu_comment, null);

        View replyTextView = view.findViewById(R.id.replyTextView);
        replyTextView.setOnClickListener(this);
        View copyTextView = view.findViewById(R.id.copyTextView);
        copyTextView.setOnClickListener(this);
        View deleteTextView = view.findViewById(R.id.deleteTextView);
        deleteTextView.setOnClickListener(this);

        setContentView(view);
        // Without forcing STATE_EXPANDED the sheet can open collapsed at its peek height and hide
        // the lower entries. The container exists only after the dialog is shown, which is why
        // this runs in the show listener.
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With a null callback a click does nothing but close the menu.
        if (mCallback != null) {
            switch (v.getId()) {
                case R.id.replyTextView:
                    mCallback.onReplyToCommentSelected(mComment);
                    break;
                case R.id.copyTextView:
                    mCallback.onCopyToClipboardSelected(mComment);
                    break;
                case R.id.deleteTextView:
                    mCallback.onDeleteCommentSelected(mComment);
                    break;
            }
        }
        // Runs for any click, including an id that matches none of the cases.
        dismiss();
    }

    /**
     * Each method receives the same comment the dialog was constructed with.
     */
    public interface CommentMenuDialogCallback {
        void onReplyToCommentSelected(Comment comment);

        void onCopyToClipboardSelected(Comment comment);

        void onDeleteCommentSelected(Comment comment);
    }
}
