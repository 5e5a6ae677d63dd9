/*
 * Hosts the comment screen variant whose mention suggestions are UserV2 objects. newInstance packs
 * the entity id and type with the base helper, and onCreate attaches an EntityCommentsPresenter.
 * Each incoming suggestion list is wrapped in a fresh MentionedUsersAdapter and handed to the base
 * class.
 */
package com.belvetec.targetprocess.entity.comments.ui.fragment.v1;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.data.model.v2.UserV2;
import com.belvetec.targetprocess.entity.comments.ui.adapter.MentionedUsersAdapter;
import com.belvetec.targetprocess.entity.comments.ui.fragment.base.BaseEntityCommentsFragment;

import java.util.List;

public class EntityCommentsFragment extends BaseEntityCommentsFragment<UserV2, EntityCommentsPresenterState> {

    public static EntityCommentsFragment newInstance(long entityId, String entityType) {
        EntityCommentsFragment fragment = new EntityCommentsFragment();
        Bundle args = BaseEntityCommentsFragment.createArguments(entityId, entityType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and reads the base fields requestManager, analytics and
        // entityId.
        setPresenter(new EntityCommentsPresenter(getActivity(), this, requestManager, analytics, entityId));
    }

    @Override
    public void onMentionSuggestionsReceived(List<UserV2> mentionedUsers) {
        // A new adapter is built for every result list instead of the previous one being updated.
        mentionSuggestionsAdapter = new MentionedUsersAdapter(getContext(), mentionedUsers);
        onMentionSuggestionsAdapterUpdate(mentionSuggestionsAdapter);
    }

    @Override
    public void onUserMentionAdded(User user) {
        // Puts the chosen user's display name into the comment field before the base handler runs.
        commentTextView.setText(user.getNameForUi());
        super.onUserMentionAdded(user);
    }
}
