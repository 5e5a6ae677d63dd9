/*
 * Resolves team and user mentions inside a batch of comments by looking up the mentioned entities
 * over the network and handing the results to MentionV2Utils for formatting. Teams are handled
 * first, and user logins are then extracted from the comments as already reformatted for teams. A
 * failed lookup is swallowed and replaced by an empty result, so formatting still runs with an
 * empty map and the request as a whole does not fail on it. The formatted comments are returned
 * wrapped in a CommentsResponse.
 */
package com.belvetec.targetprocess.entity.comments.request;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.common.util.MentionV2Utils;
import com.belvetec.targetprocess.entity.comments.model.CommentsResponse;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.TeamRequest;
import com.belvetec.targetprocess.entity.main.request.base.UserRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CommentMentionV2FormatRequest extends CompositeNetworkRequest<CommentsResponse> {

    @NonNull
    private ArrayList<Comment> mComments;

    CommentMentionV2FormatRequest(@NonNull List<Comment> comments) {
        super(CommentsResponse.class);
        // Holds a private copy of the list; later steps replace this field with the formatted
        // lists rather than changing the caller's list object.
        mComments = new ArrayList<>(comments);
    }

    @Override
    protected CommentsResponse executeRequest() throws Exception {
        List<Integer> mentionedTeamIds = MentionV2Utils.extractMentionedTeamIdsFromComments(mComments);

        // Skips the team lookup entirely when no team ids are mentioned.
        if (!mentionedTeamIds.isEmpty()) {
            TeamRequest.TeamResponse teamsResponse;
            try {
                teamsResponse = createTeamsRequest(mentionedTeamIds).loadDataFromNetworkWithRetry();
            } catch (Exception ignore) {
                teamsResponse = new TeamRequest.TeamResponse();
                teamsResponse.items = new ArrayList<>();
            }

            // Keyed by team id; if the server returns the same id twice, the later entry wins.
            Map<Integer, Team> teamsMap = new HashMap<>();
            for (Team team : teamsResponse.items) {
                teamsMap.put(team.id, team);
            }
            mComments = MentionV2Utils.formatMentionedTeamsInComments(mComments, teamsMap);
        }

        List<String> mentionedUserLogins = MentionV2Utils.extractMentionedUsersFromComments(mComments);

        if (!mentionedUserLogins.isEmpty()) {
            UserRequest.UserResponse usersResponse;
            try {
                usersResponse = createUsersRequest(mentionedUserLogins).loadDataFromNetworkWithRetry();
            } catch (Exception ignore) {
                usersResponse = new UserRequest.UserResponse();
                usersResponse.items = new ArrayList<>();
            }

            // Keyed by login, matching the values extracted from the comments and used as the
            // filter in createUsersRequest.
            Map<String, User> usersMap = new HashMap<>();
            for (User user : usersResponse.items) {
                usersMap.put(user.login, user);
            }
            mComments = MentionV2Utils.formatMentionedUsersInComments(mComments, usersMap);
        }

        CommentsResponse commentsResponse = new CommentsResponse();
        commentsResponse.items = mComments;

        return commentsResponse;
    }

    @VisibleForTesting
    EntityRequest<TeamRequest.TeamResponse> createTeamsRequest(List<Integer> mentionedTeamIds) {
        EntityRequest<TeamRequest.TeamResponse> request = new TeamRequest();
        request.where(mentionedTeamIds);
        return request;
    }

    @VisibleForTesting
    EntityRequest<UserRequest.UserResponse> createUsersRequest(List<String> mentionedUserLogins) {
        EntityRequest<UserRequest.UserResponse> request = new UserRequest();
        // Filters users on the login field against the whole list of mentioned logins in one
        // request.
        request.where("login", mentionedUserLogins);
        return request;
    }
}
