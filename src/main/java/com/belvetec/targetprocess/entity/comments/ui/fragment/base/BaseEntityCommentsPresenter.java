/*
 * Holds the logic of the comments screen. It loads an entity's comments once, keeps the raw tree,
 * the expanded ids and the reply target in a serializable state, and pushes a flattened visible
 * list to the view. Each change (load, expand or collapse, new comment, delete) rebuilds
 * currentCommentsList from originCommentsList and expandedCommentsIds through
 * ProcessCommentsListUtils, then hands it to the view. start must run before any other method,
 * since they all read state. Subclasses supply the concrete state object and the
 * mention-suggestion reset.
 */
package com.belvetec.targetprocess.entity.comments.ui.fragment.base;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.entity.comments.model.CommentNode;
import com.belvetec.targetprocess.entity.comments.request.CompositeCommentsRequest;
import com.belvetec.targetprocess.entity.comments.request.DeleteCommentRequest;
import com.belvetec.targetprocess.entity.comments.request.SendCommentRequest;
import com.belvetec.targetprocess.entity.comments.utils.CommentsUtils;
import com.belvetec.targetprocess.entity.comments.utils.ProcessCommentsListUtils;

import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseEntityCommentsPresenter<MENTION, STATE extends BaseEntityCommentsPresenterState>
        implements EntityCommentsContract.Presenter<MENTION, STATE> {

    protected final EntityCommentsContract.View<MENTION, STATE> view;
    protected final SpiceManager requestManager;
    protected final Analytics analytics;
    private final Context mContext;
    private final long mEntityId;
    protected STATE state;

    /**
     * Shared by every load started in start.
     */
    private RequestListener<CompositeCommentsRequest.Response> mCommentsRequestListener = new RequestListener<CompositeCommentsRequest.Response>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            view.onRequestEnd();
            view.showError(R.string.entity_error_load_comments, spiceException);
        }

        @Override
        public void onRequestSuccess(CompositeCommentsRequest.Response commentsResponse) {
            analytics.logCommentsListLoadedEvent(commentsResponse.maxRepliesLevel);
            state.originCommentsList = commentsResponse.items;
            // Each fresh load drops previously expanded ids before the visible list is rebuilt.
            state.expandedCommentsIds = new HashSet<>();
            // Progress ends before the list is rebuilt and handed to the view.
            view.onRequestEnd();
            updateCommentsList();
        }
    };

    private RequestListener<Comment> mPostCommentRequestListener = new RequestListener<Comment>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            view.showError(R.string.notification_error_send_comment, spiceException);
            view.onPostCommentFail();
        }

        @Override
        public void onRequestSuccess(Comment newComment) {
            // Reply mode is cleared only on success. After a failure the reply target stays, so a
            // retry still posts under the same parent.
            view.onPostCommentSuccess();
            resetMentionSuggestions();
            stopReplyMode();
            updateWithNewComment(newComment);
        }
    };

    public BaseEntityCommentsPresenter(Context context,
                                       EntityCommentsContract.View<MENTION, STATE> view,
                                       SpiceManager requestManager,
                                       Analytics analytics,
                                       long entityId) {
        mContext = context;
        this.view = view;
        this.requestManager = requestManager;
        this.analytics = analytics;
        mEntityId = entityId;
    }

    @Override
    public void start(@Nullable STATE presenterState) {
        // A saved state whose visible list is empty is treated like no state. An entity with zero
        // comments is therefore reloaded after every restore.
        if (presenterState == null || presenterState.currentCommentsList.isEmpty()) {
            state = createPresenterState();
            view.onRequestStart();
            requestManager.execute(new CompositeCommentsRequest(mEntityId), mCommentsRequestListener);
        } else {
            state = presenterState;
            view.onCommentsReady(state.currentCommentsList);
            // Restores the reply banner for a target saved in the state.
            if (isReplyMode()) {
                view.showReplyView(buildReplyingText(state.commentToReply.owner));
            } else {
                view.hideReplyView();
            }
        }
    }

    protected abstract STATE createPresenterState();

    @Override
    public void addComment(String text) {
        analytics.logEvent("Action: add comment");
        SendCommentRequest request = new SendCommentRequest(mEntityId, formatComment(text));
        if (isReplyMode()) {
            // The reply target's id becomes the parent of the new comment.
            request.setParentCommentId(state.commentToReply.id);
        }
        requestManager.execute(request, request.getCacheKey(), -1L, mPostCommentRequestListener);
        // The view switches to pending after the request is queued. Completion is reported through
        // mPostCommentRequestListener.
        view.onPostCommentPending();
    }

    @Override
    public void deleteComment(final Comment comment) {
        view.onRequestStart();
        analytics.logEvent("Action: delete comment");

        // Searches the raw tree to learn whether the comment has replies. A comment that is not
        // found is sent as having none.
        CommentNode commentNode = CommentsUtils.findCommentNode(state.originCommentsList, comment.id);
        NetworkRequest request = new DeleteCommentRequest(comment.id, commentNode != null && commentNode.hasChildren());
        requestManager.execute(request, request.getCacheKey(), -1L, new RequestListener<Object>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                view.onRequestEnd();
                view.showError(R.string.notification_error_delete_comment, spiceException);
            }

            @Override
            public void onRequestSuccess(Object nothing) {
                view.onRequestEnd();
                view.onDeleteCommentSuccess();
                updateWithDeletedComment(comment);
            }
        });
    }

    @Override
    public void replyToComment(Comment comment) {
        analytics.logEvent("Action: reply to comment");
        // Stored in state, so addComment posts as a reply and the target survives a saved-state
        // restore.
        state.commentToReply = comment;
        view.onUserMentionAdded(comment.owner);
        view.showReplyView(buildReplyingText(comment.owner));
    }

    public boolean isReplyMode() {
        return state.commentToReply != null;
    }

    @Override
    public void stopReplyMode() {
        state.commentToReply = null;
        view.hideReplyView();
    }

    @Override
    public void onCommentExpandStateChange(int id, boolean expanded, int level) {
        if (expanded) {
            analytics.logShowCommentRepliesEvent(level);
            // A Set, so repeated expand events for the same id leave one entry.
            state.expandedCommentsIds.add(id);
        } else {
            analytics.logHideCommentRepliesEvent(level);
            state.expandedCommentsIds.remove(id);
        }
        updateCommentsList();
    }

    private void updateCommentsList() {
        // Always derived from the raw list plus expanded ids, never edited directly.
        state.currentCommentsList =
                ProcessCommentsListUtils.process(state.originCommentsList, state.expandedCommentsIds);
        view.onCommentsReady(state.currentCommentsList);
    }

    private void updateWithNewComment(Comment comment) {
        // Its result is not used; the change reaches the screen through the list and set passed
        // in, then the rebuild below.
        ProcessCommentsListUtils.processNewComment(state.originCommentsList, state.expandedCommentsIds, comment);
        updateCommentsList();
    }

    private void updateWithDeletedComment(Comment comment) {
        ProcessCommentsListUtils.processDeletedComment(state.originCommentsList, comment);
        updateCommentsList();

    }

    @VisibleForTesting
    public String buildReplyingText(User commentOwnerUser) {
        // A null or empty first name falls back to the generic replying text.
        return StringUtils.isEmpty(commentOwnerUser.firstName)
                ? mContext.getString(R.string.entity_comment_replying)
                : mContext.getString(R.string.entity_comment_replying_to_user, commentOwnerUser.firstName);
    }

    protected abstract void resetMentionSuggestions();

    @Override
    public STATE getPresenterState() {
        return state;
    }

    /**
     * Overrides must call this. Example: "a\nb" becomes "<div>a\nb</div>" and then
     * "<div>a<br/>b</div>". The text is passed as a %s argument, so a "%" in it is not treated as
     * a format code.
     */
    @CallSuper
    protected String formatComment(String comment) {
        return formatAddHtmlLineBreaks(String.format("<div>%s</div>", comment));
    }

    private String formatAddHtmlLineBreaks(String text) {
        return text.replaceAll("\n", "<br/>");
    }
}
