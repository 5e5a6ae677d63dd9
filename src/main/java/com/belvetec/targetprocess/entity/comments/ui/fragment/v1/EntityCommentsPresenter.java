/*
 * Handles mentions by recording the mentioned users in the presenter state and turning their names
 * into HTML spans when a comment is formatted. Suggestions come from a UsersV2Request filtered by
 * the typed prefix, and only non-empty results reach the view. Replying to a comment also records
 * its owner, and resetMentionSuggestions empties the recorded set.
 */
package com.belvetec.targetprocess.entity.comments.ui.fragment.v1;

import android.content.Context;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.data.model.v2.UserV2;
import com.belvetec.targetprocess.entity.comments.ui.fragment.base.BaseEntityCommentsPresenter;
import com.belvetec.targetprocess.entity.comments.ui.fragment.base.EntityCommentsContract;
import com.belvetec.targetprocess.entity.main.request.v2.UsersV2Request;

import timber.log.Timber;

class EntityCommentsPresenter extends BaseEntityCommentsPresenter<UserV2, EntityCommentsPresenterState> {
    EntityCommentsPresenter(Context context, EntityCommentsContract.View<UserV2, EntityCommentsPresenterState> view, SpiceManager spiceManager, Analytics analytics, long entityId) {
        super(context, view, spiceManager, analytics, entityId);
    }

    @Override
    protected EntityCommentsPresenterState createPresenterState() {
        return new EntityCommentsPresenterState();
    }

    @Override
    public void onMentionSuggestionClick(UserV2 mentionedUser) {
        // Add the user to the set of all mentioned users.
        state.mentionedUsers.add(mentionedUser);
    }

    @Override
    public void requestMentionSuggestions(String userMentionPart) {
        UsersV2Request r = new UsersV2Request();
        // Matches active, undeleted users whose first name, last name, email or login starts with
        // the typed text; the one escaped argument fills all four %1$s slots.
        r.where(String.format("((firstName.startsWith(\"%1$s\") OR lastName.startsWith(\"%1$s\") OR email.startsWith(\"%1$s\") OR login.startsWith(\"%1$s\")) AND deleteDate == NULL AND isActive == True) ", escapeStringLiteral(userMentionPart)));
        requestManager.execute(r, r.getCacheKey(), -1L, mMentionedUsersRequestListener);
    }

    private static String escapeStringLiteral(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again; for example Jo"n\ becomes Jo\"n\\.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private RequestListener<UsersV2Request.Response> mMentionedUsersRequestListener =
            new RequestListener<UsersV2Request.Response>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    Timber.e(e);
                }

                @Override
                public void onRequestSuccess(UsersV2Request.Response response) {
                    // A null or empty item list produces no view call.
                    if (response.items != null && !response.items.isEmpty()) {
                        view.onMentionSuggestionsReceived(response.items);
                    }
                }
            };

    @Override
    public void replyToComment(Comment comment) {
        // add parent user to reply mentions
        super.replyToComment(comment);
        // Runs after the base reply handling; the owner is wrapped in a UserV2 so its name is
        // matched like a picked suggestion.
        state.mentionedUsers.add(new UserV2(comment.owner));
    }

    @Override
    protected String formatComment(String commentTextView) {

        String comment = super.formatComment(commentTextView);
        return formCommentWithMentions(comment);
    }

    private String formCommentWithMentions(String formattedComment) {
        for (UserV2 mentionedUser : state.mentionedUsers) {
            // Every occurrence of each recorded display name N becomes <span
            // data-mention=\"E\">N</span>, where E is that user's email and the quotes keep their
            // backslashes.
            formattedComment = formattedComment.replace(mentionedUser.getNameForUi(), String.format("<span data-mention=\\\"%s\\\">%s</span>", mentionedUser.email, mentionedUser.getNameForUi()));
        }
        return formattedComment;
    }

    /**
     * Clears the recorded users so their names are not wrapped in later comments.
     */
    protected void resetMentionSuggestions() {
        state.mentionedUsers.clear();
    }
}
