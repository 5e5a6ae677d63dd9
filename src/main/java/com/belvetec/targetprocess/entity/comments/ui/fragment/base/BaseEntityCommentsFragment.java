/*
 * Base screen for the comments of one entity: it lists comments and lets the user compose new ones
 * with @mention suggestions, reply to, copy or delete a comment. It acts as the view half of a
 * presenter contract. Subclasses must call setPresenter before onActivityCreated, where the
 * presenter is started with any state restored from the saved bundle, and that state is written
 * back in onSaveInstanceState. User input is forwarded to the presenter. The presenter's callbacks
 * then toggle progress views, enabled flags and the reply banner. Text edits are debounced by a
 * timer before a mention lookup runs.
 */
package com.belvetec.targetprocess.entity.comments.ui.fragment.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.util.HtmlCompat;
import com.belvetec.targetprocess.common.util.ImageLoader;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.comments.model.CommentNode;
import com.belvetec.targetprocess.entity.comments.ui.adapter.CommentsAdapter;
import com.belvetec.targetprocess.entity.comments.ui.dialog.CommentMenuDialog;
import com.belvetec.targetprocess.entity.comments.utils.CommentParserUtils;
import com.belvetec.targetprocess.entity.comments.view.CommentTextView;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseEntityCommentsFragment<MENTION, STATE extends BaseEntityCommentsPresenterState>
        extends BaseFragment
        implements CommentsAdapter.CommentEventListener, CommentMenuDialog.CommentMenuDialogCallback, EntityCommentsContract.View<MENTION, STATE> {

    private static final String ARG_ENTITY_ID = "ARG_ENTITY_ID";
    private static final String ARG_ENTITY_TYPE = "ARG_ENTITY_TYPE";
    private static final String KEY_PRESENTER_STATE = "KEY_PRESENTER_STATE";
    private static final String REGEX_MENTION = "(?:^|\\s)@(\\S*)(?:$)";

    protected long entityId;

    protected String entityType;

    protected CommentTextView commentTextView;
    protected EntityCommentsContract.Presenter<MENTION, STATE> presenter;
    protected ArrayAdapter<MENTION> mentionSuggestionsAdapter;

    private RecyclerView mRecyclerView;
    private CommentsAdapter mAdapter;
    private ImageView mUserAvatarView;
    private ImageButton mSendButton;
    private View mProgressViewSendComment;
    private View mProgressView;
    private View mReplyViewContainer;
    private View mCloseReply;
    private TextView mReplyToView;
    private Timer mTimer;


    /**
     * onCreate reads both keys back from getArguments, so the fragment must be created with this
     * bundle as its arguments.
     */
    protected static Bundle createArguments(long entityId, String entityType) {
        Bundle args = new Bundle();
        args.putLong(ARG_ENTITY_ID, entityId);
        args.putString(ARG_ENTITY_TYPE, entityType);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entityId = getArguments().getLong(ARG_ENTITY_ID);
        entityType = getArguments().getString(ARG_ENTITY_TYPE);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entity_comments, container, false);
        findViews(view);
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Null on first creation, which makes the presenter start a fresh load. The presenter must
        // already have been supplied through setPresenter.
        STATE presenterState = restorePresenterState(savedInstanceState);
        presenter.start(presenterState);
    }

    @Override
    protected void logOpenEvent() {
        analytics.logOpenCommentsEvent(entityType);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state is Serializable and is read back by restorePresenterState under the same key.
        outState.putSerializable(KEY_PRESENTER_STATE, presenter.getPresenterState());
    }

    protected void findViews(View parentView) {
        mRecyclerView = (RecyclerView) findView(parentView, R.id.fragment_entity_comments_recycler_view);
        mUserAvatarView = (ImageView) findView(parentView, R.id.fragment_entity_comments_avatar);
        commentTextView = (CommentTextView) findView(parentView, R.id.fragment_entity_comments_text);
        mProgressViewSendComment = findView(parentView, R.id.progress_bar_send_comment);
        mProgressView = findView(parentView, R.id.fragment_entity_comments_progress);
        mSendButton = (ImageButton) findView(parentView, R.id.btn_send);
        mReplyViewContainer = findView(parentView, R.id.fragment_entity_comments_reply_container);
        mReplyToView = (TextView) findView(parentView, R.id.fragment_entity_comments_reply_to);
        mCloseReply = findView(parentView, R.id.fragment_entity_comments_close_reply);

    }

    /**
     * Depends on findViews having filled the view fields first.
     */
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CommentsAdapter(getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);

        ImageLoader.loadAvatar(mUserAvatarView, Data.getAuthorizedUser().avatarUri);
        mSendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the raw text; the presenter wraps it in HTML before posting.
                presenter.addComment(commentTextView.getText().toString());
            }
        });
        // Sets the initial state, so the button starts disabled while the box is empty.
        updateSendButtonState();

        commentTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels the lookup scheduled by the previous edit. Typing "@ab" quickly
                // therefore cancels the timers for "@" and "@a", and only "@ab" is checked, 500 ms
                // after the last keystroke.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                updateSendButtonState();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, not the main thread.
                        // onCommentTextChanged and the presenter call it makes therefore execute
                        // off the UI thread.
                        onCommentTextChanged(s.toString());
                    }
                }, 500);
            }
        });

        commentTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in mentionSuggestionsAdapter, so that field must hold
                // the adapter currently shown in the drop-down.
                presenter.onMentionSuggestionClick(mentionSuggestionsAdapter.getItem(position));
            }
        });

        mCloseReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.stopReplyMode();
            }
        });
    }

    @Override
    @Nullable
    protected Integer getToolbarColor() {
        return EntityUtils.resolveEntityToolbarColor(entityType);
    }

    @Override
    @Nullable
    protected Integer getStatusBarColor() {
        return EntityUtils.resolveEntityStatusBarColor(entityType);
    }

    private void updateSendButtonState() {
        // TextUtils.isEmpty only checks for null or zero length, so text made only of spaces still
        // enables sending.
        mSendButton.setEnabled(!TextUtils.isEmpty(commentTextView.getText()));
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_comments_title);
    }

    private void onCommentTextChanged(String text) {
        Pattern pattern = Pattern.compile(REGEX_MENTION);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            String mention = text.substring(text.lastIndexOf("@") + 1);
            if (!StringUtils.isEmpty(mention)) {
                presenter.requestMentionSuggestions(mention);
            }
        }
    }

    /**
     * Only the positive button reaches the presenter. Cancel has no listener and just closes the
     * confirmation.
     */
    private void deleteComment(final Comment comment) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(R.string.delete_comment_question);
        alertDialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteComment(comment);
            }
        });
        alertDialog.setNegativeButton(android.R.string.cancel, null);
        alertDialog.create().show();
    }

    @Override
    public void onOpenUrl(String url) {
        analytics.logEvent("Action: open link from comment");
        Utils.openLink(getContext(), toastManager, url);
    }

    @Override
    public void onCommentLongClick(Comment comment) {
        // The dialog reports back through this fragment's CommentMenuDialogCallback methods below.
        final CommentMenuDialog dialog = new CommentMenuDialog(getContext(), comment, this);
        dialog.show();
    }

    @Override
    public void onCommentExpandStateChange(int id, boolean expanded, int level) {
        presenter.onCommentExpandStateChange(id, expanded, level);
    }

    @Override
    public void onReplyToCommentSelected(Comment comment) {
        presenter.replyToComment(comment);
    }

    @Override
    public void onCopyToClipboardSelected(Comment comment) {
        analytics.logCommentMenuItemClick("copy");
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Image markup is removed from the HTML description before it is converted to styled text.
        // The clip label is left empty.
        ClipData clip = ClipData.newPlainText("", HtmlCompat.fromHtml(CommentParserUtils.skipImages(comment.description)));
        clipboard.setPrimaryClip(clip);
        toastManager.showShortToast(getContext(), R.string.comment_copy_to_clipboard_success);
    }

    @Override
    public void onDeleteCommentSelected(Comment comment) {
        analytics.logCommentMenuItemClick("delete");
        deleteComment(comment);
    }

    @Override
    public void onUserMentionAdded(User user) {
        // Puts the caret after the current text, then raises the keyboard 500 ms later so typing
        // continues at the end.
        commentTextView.setSelection(commentTextView.getText().length());
        Utils.showSoftKeyboardDelayed(getActivity(), commentTextView, 500);
    }

    @Override
    public void showReplyView(String replyText) {
        mReplyViewContainer.setVisibility(View.VISIBLE);
        mReplyToView.setText(replyText);
    }

    @Override
    public void hideReplyView() {
        mReplyViewContainer.setVisibility(View.GONE);
    }

    /**
     * Used around loading and deleting: input is locked until onRequestEnd.
     */
    @Override
    public void onRequestStart() {
        mProgressView.setVisibility(View.VISIBLE);
        commentTextView.setEnabled(false);
        mSendButton.setEnabled(false);
    }

    @Override
    public void onRequestEnd() {
        mProgressView.setVisibility(View.GONE);
        commentTextView.setEnabled(true);
        // Recomputes the send button from the text instead of simply enabling it, so an empty box
        // stays unsendable.
        updateSendButtonState();
    }

    @Override
    public void onCommentsReady(List<CommentNode> comments) {
        mAdapter.updateComments(comments);
    }

    /**
     * Swaps the send button for a spinner until onPostCommentFail or onPostCommentSuccess restores
     * it.
     */
    @Override
    public void onPostCommentPending() {
        commentTextView.setEnabled(false);
        mProgressViewSendComment.setVisibility(View.VISIBLE);
        mSendButton.setVisibility(View.GONE);
        Utils.hideSoftKeyboard(getActivity(), commentTextView);
    }

    @Override
    public void onPostCommentFail() {
        // Leaves the typed text in place so the user can retry.
        commentTextView.setEnabled(true);
        mProgressViewSendComment.setVisibility(View.GONE);
        mSendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostCommentSuccess() {
        // Clearing the text fires the watcher, which disables the send button and schedules a
        // mention check that finds nothing.
        commentTextView.setText("");
        commentTextView.setEnabled(true);
        mProgressViewSendComment.setVisibility(View.GONE);
        mSendButton.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches the new suggestions and opens the drop-down at once.
     */
    protected void onMentionSuggestionsAdapterUpdate(ArrayAdapter<MENTION> adapter) {
        commentTextView.setAdapter(adapter);
        commentTextView.showDropDown();
    }

    @Override
    public void onDeleteCommentSuccess() {
        toastManager.showShortToast(getContext(), R.string.comment_deleted_message);
    }

    public void setPresenter(EntityCommentsContract.Presenter<MENTION, STATE> presenter) {
        this.presenter = presenter;
    }

    /**
     * Unchecked cast to the subclass's state type. A missing bundle or key yields null, which
     * triggers a fresh load in the presenter.
     */
    @Nullable
    private STATE restorePresenterState(@Nullable Bundle savedInstanceState) {
        return savedInstanceState != null ?
                (STATE) savedInstanceState.getSerializable(KEY_PRESENTER_STATE) : null;
    }
}
