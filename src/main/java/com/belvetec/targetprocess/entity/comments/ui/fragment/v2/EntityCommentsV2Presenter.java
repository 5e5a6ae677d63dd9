/*
 * Fetches mention suggestions with GetCommentsSuggestionsDataRequest and passes only non-empty
 * responses to the view. It records no mention state of its own: clicking a suggestion and
 * resetting suggestions do nothing, and comment formatting is left to the base presenter. A static
 * check compares a backend version with the minimum this variant needs.
 */
package com.belvetec.targetprocess.entity.comments.ui.fragment.v2;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.common.network.request.VersionRequest;
import com.belvetec.targetprocess.entity.comments.request.GetCommentsSuggestionsDataRequest;
import com.belvetec.targetprocess.entity.comments.ui.adapter.CommentSuggestionsAdapter;
import com.belvetec.targetprocess.entity.comments.ui.fragment.base.BaseEntityCommentsPresenter;
import com.belvetec.targetprocess.entity.comments.ui.fragment.base.EntityCommentsContract;

import timber.log.Timber;

public class EntityCommentsV2Presenter extends BaseEntityCommentsPresenter<CommentSuggestionsAdapter.AdapterItem, EntityCommentsV2PresenterState> {
    private static final String MENTIONS_V2_MIN_SUPPORT_VERSION = "3.11.0";

    public static boolean isCurrentBackEndVersionSupportsMentionsV2(VersionRequest.BackEndVersion backEndVersion) {
        // Negates isBefore against 3.11.0, so any version that isBefore does not place earlier
        // than that minimum is accepted.
        return !backEndVersion.isBefore(new VersionRequest.BackEndVersion(MENTIONS_V2_MIN_SUPPORT_VERSION));
    }

    EntityCommentsV2Presenter(Context context,
                              EntityCommentsContract.View<CommentSuggestionsAdapter.AdapterItem, EntityCommentsV2PresenterState> view,
                              SpiceManager spiceManager,
                              Analytics analytics,
                              long entityId) {
        super(context, view, spiceManager, analytics, entityId);
    }

    @Override
    protected EntityCommentsV2PresenterState createPresenterState() {
        return new EntityCommentsV2PresenterState();
    }

    @Override
    public void onMentionSuggestionClick(CommentSuggestionsAdapter.AdapterItem item) {
        // do nothing
    }

    @Override
    public void requestMentionSuggestions(String userMentionPart) {
        // The typed text is handed to the request unchanged.
        NetworkRequest r = new GetCommentsSuggestionsDataRequest(userMentionPart);
        requestManager.execute(r, r.getCacheKey(), -1L, mCommentSuggestionsListener);
    }

    private RequestListener<GetCommentsSuggestionsDataRequest.Response> mCommentSuggestionsListener =
            new RequestListener<GetCommentsSuggestionsDataRequest.Response>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    // Failures are only logged; the view receives nothing.
                    Timber.e(e);
                }

                @Override
                public void onRequestSuccess(GetCommentsSuggestionsDataRequest.Response response) {
                    // The response is itself the suggestion list; a null or empty one produces no
                    // view call.
                    if (response != null && !response.isEmpty()) {
                        view.onMentionSuggestionsReceived(response);
                    }
                }
            };

    @VisibleForTesting
    @Override
    protected String formatComment(String comment) {
        // Adds nothing to the base formatting; the annotation marks it as exposed for tests.
        return super.formatComment(comment);
    }

    /**
     * Nothing to clear, since this presenter records no mentioned users.
     */
    protected void resetMentionSuggestions() {
        // do nothing
    }
}
