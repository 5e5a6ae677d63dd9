/*
 * Declares the presenter and view roles of an entity's comment screen, both generic in the mention
 * suggestion type and the presenter state type. The view forwards user actions to the presenter,
 * such as adding, deleting or replying to comments and typing part of a mention. The presenter
 * answers through the view callbacks for suggestions, posting progress, errors and the ready
 * comment tree.
 */
package com.belvetec.targetprocess.entity.comments.ui.fragment.base;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.entity.comments.model.CommentNode;

import java.util.List;

public interface EntityCommentsContract {
    interface Presenter<MENTION, STATE extends BaseEntityCommentsPresenterState> extends BasePresenter {
        void onMentionSuggestionClick(MENTION mention);

        void requestMentionSuggestions(String mentionPart);

        void replyToComment(Comment comment);

        void stopReplyMode();

        STATE getPresenterState();

        void addComment(final String text);

        void deleteComment(Comment comment);

        void onCommentExpandStateChange(int position, boolean isExpanded, int numberOfTopLevelComments);

        void start(@Nullable STATE state);
    }

    /**
     * The view's presenter must share its MENTION and STATE types, so each view can only be paired
     * with a matching presenter at compile time.
     */
    interface View<MENTION, STATE extends BaseEntityCommentsPresenterState> extends BaseView<Presenter<MENTION, STATE>> {

        void onMentionSuggestionsReceived(List<MENTION> mentionedUsers);

        void onUserMentionAdded(User user);

        void showReplyView(String userNameForUi);

        void hideReplyView();

        void onDeleteCommentSuccess();

        void onPostCommentPending();

        void onPostCommentSuccess();

        void onPostCommentFail();

        void onRequestStart();

        void onRequestEnd();

        void showError(@StringRes int errorMessage, SpiceException error);

        void onCommentsReady(List<CommentNode> comments);
    }
}
