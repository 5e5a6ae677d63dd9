/*
 * Turns a search query into a ready-to-display list of mention suggestions: it fetches matching
 * teams and users, sorts each group and flattens them into adapter items. Teams come first, then a
 * divider when both groups are present, then users. Both comparators rank entries whose display
 * text starts with the query ahead of the rest and sort alphabetically within each rank, ignoring
 * case.
 */
package com.belvetec.targetprocess.entity.comments.request;

import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.common.data.model.v2.TeamV2;
import com.belvetec.targetprocess.common.data.model.v2.UserV2;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.comments.ui.adapter.CommentSuggestionsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GetCommentsSuggestionsDataRequest extends CompositeNetworkRequest<GetCommentsSuggestionsDataRequest.Response> {

    private final String mQuery;

    public GetCommentsSuggestionsDataRequest(String query) {
        super(Response.class);
        mQuery = query;
    }

    @Override
    protected Response executeRequest() throws Exception {
        CommentSuggestionsRequest.Response response = createCommentSuggestionsRequest(mQuery).loadDataFromNetworkWithRetry();

        Response result = new Response();
        result.addAll(buildCommentSuggestionsList(sortTeams(response.teams), sortUsers(response.users)));

        return result;
    }

    @VisibleForTesting
    CommentSuggestionsRequest createCommentSuggestionsRequest(String query) {
        return new CommentSuggestionsRequest(query);
    }

    private List<TeamV2> sortTeams(List<TeamV2> teams) {
        // Sorts a copy and leaves the response list untouched; Collections.sort is stable, so
        // teams with identical keys keep the server's order.
        List<TeamV2> sortedTeams = new ArrayList<>(teams);
        Collections.sort(sortedTeams, mTeamsComparator);
        return sortedTeams;
    }

    private List<UserV2> sortUsers(List<UserV2> participants) {
        List<UserV2> sortedDestinationParticipants = new ArrayList<>(participants);
        Collections.sort(sortedDestinationParticipants, mUsersComparator);
        return sortedDestinationParticipants;
    }

    private List<CommentSuggestionsAdapter.AdapterItem> buildCommentSuggestionsList(List<TeamV2> teams, List<UserV2> participants) {
        List<CommentSuggestionsAdapter.AdapterItem> items = new ArrayList<>();

        for (TeamV2 team : teams) {
            items.add(new CommentSuggestionsAdapter.TeamSuggestion(team));
        }

        // No divider is added when either group is empty, so a list of only users or only teams
        // has no separator.
        if (!teams.isEmpty() && !participants.isEmpty()) {
            items.add(new CommentSuggestionsAdapter.DividerItem());
        }

        for (UserV2 participant : participants) {
            items.add(new CommentSuggestionsAdapter.UserSuggestion(participant));
        }

        return items;
    }

    private final Comparator<TeamV2> mTeamsComparator = new Comparator<TeamV2>() {
        @Override
        public int compare(TeamV2 team1, TeamV2 team2) {
            return getTeamSearchString(team1).compareTo(getTeamSearchString(team2));
        }

        private String getTeamSearchString(TeamV2 team) {
            // A null name sorts as empty text; for query "an", the names Android and Backend give
            // the keys 0android and 1backend, so Android comes first.
            String teamName = team.name == null ? "" : team.name;
            teamName = teamName.toLowerCase();
            return (teamName.startsWith(mQuery.toLowerCase()) ? "0" : "1") + teamName;
        }
    };

    private final Comparator<UserV2> mUsersComparator = new Comparator<UserV2>() {
        @Override
        public int compare(UserV2 userResource1, UserV2 userResource2) {
            return getUserSearchString(userResource1).compareTo(getUserSearchString(userResource2));
        }

        private String getUserSearchString(UserV2 participant) {
            // Uses the first and last name joined by a space, leaving a missing half blank, and
            // falls back to the email only when both names are empty; for example, first name Ann
            // with no last name gives "ann ".
            String userName = StringUtils.isEmpty(participant.firstName) && StringUtils.isEmpty(participant.lastName) ?
                    participant.email == null ? "" : participant.email :
                    (StringUtils.isEmpty(participant.firstName) ? "" : participant.firstName) + " " +
                            (StringUtils.isEmpty(participant.lastName) ? "" : participant.lastName);
            userName = userName.toLowerCase();
            // mQuery is read on each comparison rather than captured when the comparator is
            // created; lowercasing both sides makes the prefix check case-insensitive.
            return (userName.startsWith(mQuery.toLowerCase()) ? "0" : "1") + userName;
        }
    };

    public static class Response extends ArrayList<CommentSuggestionsAdapter.AdapterItem> {}
}
