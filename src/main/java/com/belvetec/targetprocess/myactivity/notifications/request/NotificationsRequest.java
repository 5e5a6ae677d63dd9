/*
 * Fetches up to 100 notification history entries with a single POST-style command to the
 * push-notifications plugin, then enriches the parsed items before they are returned. The
 * enrichment runs in a fixed order: mentioned teams, then mentioned users, then author names. Each
 * step starts an extra network call only when it has ids or logins to look up, and replaces
 * response.items with the list it returns. Both constructors share one JSON body; the second one
 * adds a lower date bound for loading newer entries.
 */
package com.belvetec.targetprocess.myactivity.notifications.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.common.util.MentionV2Utils;
import com.belvetec.targetprocess.entity.main.request.base.TeamRequest;
import com.belvetec.targetprocess.entity.main.request.base.UserRequest;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.myactivity.notifications.model.Notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NotificationsRequest extends NetworkRequest<NotificationsRequest.NotificationsResponse> {
    /**
     * Paged result whose items are the deserialized Notification objects.
     */
    public static class NotificationsResponse extends PagingCollection<Notification> {
    }

    private final GenericUrl mUrl;
    private final JsonObject mParams;

    public NotificationsRequest() {
        super(NotificationsResponse.class);
        // The endpoint is fixed at construction, so a host change after this point does not affect
        // this request.
        mUrl = new GenericUrl(Data.getHost() + "/api/v1/Plugins.asmx/PushNotifications/Profiles/PushNotificationsProfile/Commands/GetNotificationsHistory");
        mParams = new JsonObject();
        mParams.addProperty("Command", "GetNotificationsHistory");
        mParams.addProperty("Plugin", "PushNotifications");
        mParams.addProperty("Skip", 0);
        // Always starts at the first entry and asks for at most 100 per call.
        mParams.addProperty("Take", 100);
    }

    public NotificationsRequest(final String lastLoadedNotificationDate) {
        this();

        // The server returns only notifications after this date, the value excluded, so an entry
        // with exactly this date is not loaded again.
        mParams.addProperty("FromExclusive", lastLoadedNotificationDate);
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    protected String getRequestContent() {
        return mParams.toString();
    }

    @Override
    protected NotificationsResponse executeRequest() throws Exception {
        // The base class performs the HTTP call and parsing; the steps below only post-process its
        // items.
        final NotificationsResponse response = super.executeRequest();

        // Mentions are expanded before authors are resolved, and each step works on the list
        // produced by the previous one.
        List<Integer> mentionedTeamIds = MentionV2Utils.extractMentionedTeamIdsFromNotifications(response.items);
        if (!mentionedTeamIds.isEmpty()) {
            response.items = formatMentionedTeams(response.items, mentionedTeamIds);
        }

        List<String> mentionedUserLogins = MentionV2Utils.extractMentionedUsersFromNotifications(response.items);
        if (!mentionedUserLogins.isEmpty()) {
            response.items = formatMentionedUsers(response.items, mentionedUserLogins);
        }

        // Ids are collected per notification, so an author with several unnamed notifications
        // appears several times.
        List<Integer> authorIdsForNotificationsWithEmptyNames = extractAuthorsWithEmptyName(response.items);
        if (!authorIdsForNotificationsWithEmptyNames.isEmpty()) {
            response.items = updateNotificationsWithEmptyAuthorInfo(response.items, authorIdsForNotificationsWithEmptyNames);
        }

        return response;
    }

    /**
     * Loads every listed team in one request and indexes them by id, a later duplicate overwriting
     * an earlier one, before handing the map to the mention formatter.
     */
    private ArrayList<Notification> formatMentionedTeams(List<Notification> notifications, List<Integer> mentionedTeamIdsWithoutDuplicates) throws Exception {
        Map<Integer, Team> mentionedTeamsById = new HashMap<>();
        TeamRequest teamRequest = new TeamRequest();
        teamRequest.where(mentionedTeamIdsWithoutDuplicates);
        TeamRequest.TeamResponse teamResponse = teamRequest.loadDataFromNetworkWithRetry();
        for (Team mentionedTeam : teamResponse.items) {
            mentionedTeamsById.put(mentionedTeam.id, mentionedTeam);
        }
        return MentionV2Utils.formatMentionedTeamsInNotifications(notifications, mentionedTeamsById);
    }

    /**
     * Same scheme as for teams, but keyed by login; the query filters on the "login" field.
     */
    private ArrayList<Notification> formatMentionedUsers(List<Notification> notifications, List<String> mentionedUserLoginsWithoutDuplicates) throws Exception {
        Map<String, User> mentionedUsersByLogin = new HashMap<>();
        UserRequest userRequest = new UserRequest();
        userRequest.where("login", mentionedUserLoginsWithoutDuplicates);
        UserRequest.UserResponse userResponse = userRequest.loadDataFromNetworkWithRetry();
        for (User it : userResponse.items) {
            mentionedUsersByLogin.put(it.login, it);
        }
        return MentionV2Utils.formatMentionedUsersInNotifications(notifications, mentionedUsersByLogin);
    }

    /**
     * StringUtils.isEmpty treats both null and "" as missing, so both trigger a lookup.
     */
    private List<Integer> extractAuthorsWithEmptyName(List<Notification> notifications) {
        List<Integer> authorIdsForNotificationsWithEmptyNames = new ArrayList<>();
        for (Notification notification : notifications) {
            if (StringUtils.isEmpty(notification.authorName)) {
                authorIdsForNotificationsWithEmptyNames.add(notification.authorId);
            }
        }
        return authorIdsForNotificationsWithEmptyNames;
    }

    /**
     * Copies the list container but not the notifications, so the names are written into the same
     * objects the caller already holds.
     */
    private ArrayList<Notification> updateNotificationsWithEmptyAuthorInfo(List<Notification> notifications, List<Integer> authorIdsForNotificationsWithEmptyNames) throws Exception {
        ArrayList<Notification> result = new ArrayList<>(notifications);

        UserRequest userRequest = new UserRequest();
        userRequest.where(authorIdsForNotificationsWithEmptyNames);
        PagingCollection<User> userResponse = userRequest.loadDataFromNetworkWithRetry();

        // Example: authors 5 (empty name), 7 ("Ann") and 5 (null name) give ids [5, 5]; one user
        // request runs, and both notifications of author 5 receive that user's display name.
        for (Notification notification : result) {
            if (authorIdsForNotificationsWithEmptyNames.contains(notification.authorId)) {
                User user = (User) EntityUtils.findEntityById(userResponse.items, notification.authorId);
                // An author the server does not return gets "" so the name is never left null
                // after this step.
                notification.authorName = (user != null) ? user.getNameForUi() : "";
            }
        }
        return result;
    }
}
