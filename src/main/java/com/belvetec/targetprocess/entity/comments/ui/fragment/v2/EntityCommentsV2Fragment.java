/*
 * Hosts the comment screen variant whose mention suggestions are CommentSuggestionsAdapter items.
 * newInstance packs the entity id and type with the base helper, and onCreate attaches an
 * EntityCommentsV2Presenter. Suggestion lists are shown through a fresh CommentSuggestionsAdapter,
 * and a picked user is written into the comment field as text built from the login and display
 * name.
 */
package com.belvetec.targetprocess.entity.comments.ui.fragment.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.util.MentionV2Utils;
import com.belvetec.targetprocess.entity.comments.ui.adapter.CommentSuggestionsAdapter;
import com.belvetec.targetprocess.entity.comments.ui.fragment.base.BaseEntityCommentsFragment;

import java.util.List;

public class EntityCommentsV2Fragment
        extends BaseEntityCommentsFragment<CommentSuggestionsAdapter.AdapterItem, EntityCommentsV2PresenterState> {

    public static EntityCommentsV2Fragment newInstance(long entityId, String entityType) {
        EntityCommentsV2Fragment fragment = new EntityCommentsV2Fragment();
        Bundle args = BaseEntityCommentsFragment.createArguments(entityId, entityType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and reads the base fields requestManager, analytics and
        // entityId.
        setPresenter(new EntityCommentsV2Presenter(getActivity(), this, requestManager, analytics, entityId));
    }

    @Override
    public void onMentionSuggestionsReceived(List<CommentSuggestionsAdapter.AdapterItem> mentionedUsers) {
        mentionSuggestionsAdapter = new CommentSuggestionsAdapter(getContext(), mentionedUsers);
        onMentionSuggestionsAdapterUpdate(mentionSuggestionsAdapter);
    }

    @Override
    public void onUserMentionAdded(User mentionedUser) {
        // The mention text is built from the user's login as well as the display name, and the
        // base handler runs afterwards.
        commentTextView.setText(MentionV2Utils.formatUserMention(mentionedUser.login, mentionedUser.getNameForUi()));
        super.onUserMentionAdded(mentionedUser);
    }

}
