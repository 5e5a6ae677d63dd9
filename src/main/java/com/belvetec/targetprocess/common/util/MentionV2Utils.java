/*
 * Finds team and user mentions in comment and notification text, collects the mentioned team ids
 * and user keys, and rewrites each mention into a display name. Every entry point first chooses
 * between the markdown pattern and the HTML-entity pattern by calling EditorUtils.isMarkdownText
 * on the text. The collecting methods gather their results into a HashSet, so duplicates collapse
 * and the order of the returned list is unspecified. The formatting methods replace one match at a
 * time, restart the matcher on the rewritten text, and look names up in caller-supplied maps keyed
 * the same way the collectors produce keys.
 */
package com.belvetec.targetprocess.common.util;

import android.support.annotation.CheckResult;

import com.belvetec.targetprocess.common.data.model.Comment;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.entity.editor.base.richtext.EditorUtils;
import com.belvetec.targetprocess.myactivity.notifications.model.Notification;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class MentionV2Utils {
    public static final String USER_MENTION_TEMPLATE = "@user:%s[%s] ";
    public static final String TEAM_MENTION_TEMPLATE = "@team:%d[%s] ";

    // Mentions in markdown text, e.g. @team:<id>[<name>] and @user:<key>[<name>],
    // and the same mentions with HTML-escaped '@', ':', '[' and ']' in non-markdown text
    private static final Pattern PATTERN_TEAM_MENTION_MARKDOWN = Pattern.compile("@team:(\\d{1,9})\\[(.+?)\\]\\B");
    /**
     * The key group is lazy, so it ends at the first '[' after which a name, a closing bracket and
     * the \B condition can still match.
     */
    private static final Pattern PATTERN_USER_MENTION_MARKDOWN = Pattern.compile("@user:(.+?)\\[(.+?)\\]\\B");
    /**
     * In the entity form, the final ';' of "&#93;" is a non-word character, so \B holds when the
     * following character is also non-word or the text ends.
     */
    private static final Pattern PATTERN_TEAM_MENTION_CK = Pattern.compile("&#64;team&#58;(\\d{1,9})&#91;(.+?)&#93;\\B");
    private static final Pattern PATTERN_USER_MENTION_CK = Pattern.compile("&#64;user&#58;(.+?)&#91;(.+?)&#93;\\B");

    /**
     * Collects the distinct team ids across all comment descriptions; e.g. two comments that both
     * mention team 5 yield [5].
     */
    @CheckResult
    public static List<Integer> extractMentionedTeamIdsFromComments(List<Comment> commentList) {
        Set<Integer> teamIds = new HashSet<>();
        for (Comment comment : commentList) {
            teamIds.addAll(extractMentionedTeamIdsFromString(comment.description));
        }
        return new ArrayList<>(teamIds);
    }

    /**
     * Counterpart of the team collector that yields distinct user keys, HTML-unescaped.
     */
    @CheckResult
    public static List<String> extractMentionedUsersFromComments(List<Comment> commentList) {
        Set<String> userIds = new HashSet<>();
        for (Comment comment : commentList) {
            userIds.addAll(extractMentionedUsersFromString(comment.description));
        }
        return new ArrayList<>(userIds);
    }


    /**
     * Reads each notification's comment text instead of a comment description; results are
     * deduplicated the same way.
     */
    @CheckResult
    public static List<Integer> extractMentionedTeamIdsFromNotifications(List<Notification> notificationList) {
        Set<Integer> teamIds = new HashSet<>();
        for (Notification notification : notificationList) {
            teamIds.addAll(extractMentionedTeamIdsFromString(notification.getCommentText()));
        }
        return new ArrayList<>(teamIds);
    }

    @CheckResult
    public static List<String> extractMentionedUsersFromNotifications(List<Notification> notificationList) {
        Set<String> userIds = new HashSet<>();
        for (Notification notification : notificationList) {
            userIds.addAll(extractMentionedUsersFromString(notification.getCommentText()));
        }
        return new ArrayList<>(userIds);
    }

    /**
     * Null or empty text returns an empty set before any regex work. Each captured id is converted
     * by Utils.parseInt with -1 as its default argument.
     */
    @CheckResult
    private static Set<Integer> extractMentionedTeamIdsFromString(String s) {
        Set<Integer> teamIds = new HashSet<>();
        if (StringUtils.isEmpty(s)) {
            return teamIds;
        }
        Matcher matcherTeam;
        if (EditorUtils.isMarkdownText(s)) {
            matcherTeam = PATTERN_TEAM_MENTION_MARKDOWN.matcher(s);
        } else {
            matcherTeam = PATTERN_TEAM_MENTION_CK.matcher(s);
        }
        while (matcherTeam.find()) {
            teamIds.add(Utils.parseInt(matcherTeam.group(1), -1));
        }
        return teamIds;
    }

    /**
     * Keys are passed through unescapeHtml3, so a key taken from entity-encoded text equals the
     * same key taken from markdown text and matches the keys the formatters look up in the users
     * map.
     */
    @CheckResult
    private static Set<String> extractMentionedUsersFromString(String s) {
        Set<String> userKeys = new HashSet<>();
        if (StringUtils.isEmpty(s)) {
            return userKeys;
        }
        Matcher matcherUser;
        if (EditorUtils.isMarkdownText(s)) {
            matcherUser = PATTERN_USER_MENTION_MARKDOWN.matcher(s);
        } else {
            matcherUser = PATTERN_USER_MENTION_CK.matcher(s);
        }
        while (matcherUser.find()) {
            userKeys.add(StringEscapeUtils.unescapeHtml3(matcherUser.group(1)));
        }
        return userKeys;
    }

    /**
     * Only notifications whose type is 2 and whose comment text is non-empty are rewritten. The
     * returned list is a new ArrayList, but it holds the caller's Notification objects, so
     * updateCommentText is called on those same objects.
     */
    @CheckResult
    public static ArrayList<Notification> formatMentionedUsersInNotifications(List<Notification> notificationList,
                                                                              Map<String, User> usersMap) {
        ArrayList<Notification> newNotificationList = new ArrayList<>(notificationList);
        for (Notification notification : newNotificationList) {
            if (notification.type != 2) {
                continue;
            }
            String commentText = notification.getCommentText();
            if (StringUtils.isEmpty(commentText)) {
                continue;
            }
            Matcher matcherUser;
            if (EditorUtils.isMarkdownText(commentText)) {
                matcherUser = PATTERN_USER_MENTION_MARKDOWN.matcher(commentText);
            } else {
                matcherUser = PATTERN_USER_MENTION_CK.matcher(commentText);
            }
            // After each replacement, the matcher is reset onto the new string and searches again
            // from its start, because the offsets after the replaced span have shifted; e.g. "Hi
            // @user:k1[Ann] !" with k1 mapped to a user whose UI name is "Ann Lee" becomes "Hi Ann
            // Lee !".
            while (matcherUser.find()) {
                // The snapshot keeps this match's start, end and groups while commentText is
                // rebuilt.
                MatchResult matchResult = matcherUser.toMatchResult();
                User user = usersMap.get(StringEscapeUtils.unescapeHtml3(matchResult.group(1)));
                // When the key is not in the map, the name written inside the brackets is shown
                // instead.
                String userName = user != null ? user.getNameForUi() : matchResult.group(2);
                commentText = commentText.substring(0, matchResult.start()) + userName + commentText.substring(matchResult.end());
                matcherUser.reset(commentText);
            }
            notification.updateCommentText(commentText);
        }
        return newNotificationList;
    }

    /**
     * Team counterpart of formatMentionedUsersInNotifications. The map is keyed by the id parsed
     * from group 1, so an unknown id falls back to the bracketed name.
     */
    @CheckResult
    public static ArrayList<Notification> formatMentionedTeamsInNotifications(List<Notification> notificationList,
                                                                              Map<Integer, Team> teamsMap) {
        ArrayList<Notification> newNotificationList = new ArrayList<>(notificationList);
        for (Notification notification : newNotificationList) {
            if (notification.type != 2) {
                continue;
            }
            String commentText = notification.getCommentText();
            if (StringUtils.isEmpty(commentText)) {
                continue;
            }
            Matcher matcherTeam;
            if (EditorUtils.isMarkdownText(commentText)) {
                matcherTeam = PATTERN_TEAM_MENTION_MARKDOWN.matcher(commentText);
            } else {
                matcherTeam = PATTERN_TEAM_MENTION_CK.matcher(commentText);
            }
            while (matcherTeam.find()) {
                MatchResult matchResult = matcherTeam.toMatchResult();
                Team team = teamsMap.get(Utils.parseInt(matchResult.group(1), -1));
                String teamName = team != null ? team.getNameForUi() : matchResult.group(2);
                commentText = commentText.substring(0, matchResult.start()) + teamName + commentText.substring(matchResult.end());
                matcherTeam.reset(commentText);
            }
            notification.updateCommentText(commentText);
        }
        return newNotificationList;
    }

    @CheckResult
    public static ArrayList<Comment> formatMentionedUsersInComments(ArrayList<Comment> commentList,
                                                                    Map<String, User> usersMap) {
        ArrayList<Comment> newCommentList = new ArrayList<>(commentList);
        for (Comment comment : newCommentList) {
            Matcher matcherUser;
            if (EditorUtils.isMarkdownText(comment.description)) {
                matcherUser = PATTERN_USER_MENTION_MARKDOWN.matcher(comment.description);
            } else {
                matcherUser = PATTERN_USER_MENTION_CK.matcher(comment.description);
            }
            while (matcherUser.find()) {
                User user = usersMap.get(StringEscapeUtils.unescapeHtml3(matcherUser.group(1)));
                String keyReplacer;
                if (user != null) {
                    keyReplacer = String.format("<span>%s</span>", user.getNameForUi());
                } else {
                    keyReplacer = String.format("<span>%s</span>", matcherUser.group(2));
                }
                comment.description = comment.description.substring(0, matcherUser.start()) + keyReplacer + comment.description.substring(matcherUser.end());
                // The reset makes the next find start at index 0 of the rewritten description.
                matcherUser.reset(comment.description);
            }
        }
        return newCommentList;
    }

    /**
     * Team counterpart of formatMentionedUsersInComments that looks teams up by parsed id and
     * falls back to the bracketed name.
     */
    @CheckResult
    public static ArrayList<Comment> formatMentionedTeamsInComments(ArrayList<Comment> commentList,
                                                                    Map<Integer, Team> teamsMap) {
        ArrayList<Comment> newCommentList = new ArrayList<>(commentList);
        for (Comment comment : newCommentList) {
            Matcher matcherTeam;
            if (EditorUtils.isMarkdownText(comment.description)) {
                matcherTeam = PATTERN_TEAM_MENTION_MARKDOWN.matcher(comment.description);
            } else {
                matcherTeam = PATTERN_TEAM_MENTION_CK.matcher(comment.description);
            }
            while (matcherTeam.find()) {
                Team team = teamsMap.get(Utils.parseInt(matcherTeam.group(1), -1));
                String keyReplacer;
                if (team != null) {
                    keyReplacer = String.format("<span>%s</span>", team.getNameForUi());
                } else {
                    keyReplacer = String.format("<span>%s</span>", matcherTeam.group(2));
                }
                comment.description = comment.description.substring(0, matcherTeam.start()) + keyReplacer + comment.description.substring(matcherTeam.end());
                matcherTeam.reset(comment.description);
            }
        }
        return newCommentList;
    }

    /**
     * Produces the markdown form that PATTERN_USER_MENTION_MARKDOWN matches, with the key in front
     * and the display name in brackets.
     */
    @CheckResult
    public static String formatUserMention(String key, String userName) {
        return String.format(Locale.US, USER_MENTION_TEMPLATE, key, userName);
    }

    /**
     * Locale.US keeps %d in ASCII digits whatever the device locale is, so the produced id still
     * matches \d in the team patterns.
     */
    @CheckResult
    public static String formatTeamMention(int teamId, String teamName) {
        return String.format(Locale.US, TEAM_MENTION_TEMPLATE, teamId, teamName);
    }
}
