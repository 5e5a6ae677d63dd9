/*
 * Renders one board card piece by piece: each constant implements init(holder, data) and copies
 * one aspect of a BoardItemData into views held by a BoardItemViewHolder, so card layouts can
 * combine the same parts in different sets. Most parts build a display string from counters, dates
 * or names and hand it to a set helper inherited from SimpleText or TextWithBadge, while avatar
 * parts call loadAvatar from Avatar and the rest write views directly. The constants are static
 * fields of the interface, so one instance of each part serves every card, and the anonymous
 * classes shown keep no fields of their own. Several parts write the same view: holder.date,
 * holder.title, holder.avatar, holder.efforts and holder.teamsNumber each have more than one
 * writer, so when two of them run on one holder, the last call decides what is shown.
 */
package com.belvetec.targetprocess.views.board.ui.item.part;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.TeamIcons;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.views.board.model.BoardItemData;
import com.belvetec.targetprocess.views.board.ui.item.BoardItemViewHolder;
import com.belvetec.targetprocess.views.board.ui.view.BadgeView;

import java.util.List;

/**
 * Separate elements of a board card (such as badge, avatars, texts, etc.), which can be
 * interchanged in different cards.
 */
public interface CardPart {

    /**
     * Converts the numeric id with String.valueOf, so an id of 42 is shown as "42".
     */
    CardPart ID = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.id, String.valueOf(data.id));
        }
    };

    CardPart TITLE = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.title, data.getName());
        }
    };

    /**
     * Unlike the other text parts, this uses the three-argument set and passes false as the extra
     * argument alongside the tags value.
     */
    CardPart TAGS = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.tags, data.tags, false);
        }
    };

    /**
     * Extends SimpleText but calls no set helper; the team view is filled entirely by
     * TeamIcons.setIconWithFallback from the item's team icon value.
     */
    CardPart TEAM_ICON = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            TeamIcons.setIconWithFallback(holder.team, data.teamIcon);
        }
    };

    CardPart TYPE_BADGE = new CardPart() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // The style is applied even when the badge ends up hidden; a resolved style of 0 or
            // below hides the badge, and any positive style shows it.
            int badgeStyle = BadgeView.resolveBadgeStyle(data.type);
            holder.typeBadge.setStyle(badgeStyle);
            holder.typeBadge.setVisibility(badgeStyle > 0 ? View.VISIBLE : View.GONE);
        }
    };

    CardPart CARD_LINE = new CardPart() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // The line color depends only on the entity type, so all cards of one type share the
            // same line color on their background.
            int color = EntityUtils.resolveEntityColorByType(data.type);
            holder.background.setLineColor(color);
        }
    };

    CardPart PROJECT_COLOR = new CardPart() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // TextUtils.isEmpty treats null and "" alike, so both hide the color view; any other
            // string is parsed with Color.TRANSPARENT as the default.
            if (TextUtils.isEmpty(data.color)) {
                holder.projectColor.setVisibility(View.GONE);
            } else {
                holder.projectColor.setVisibility(View.VISIBLE);
                holder.projectColor.setFillColor(Utils.parseColor(data.color, Color.TRANSPARENT));
            }
        }
    };

    CardPart PROJECT_TEAMS = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // A null array and an empty array are handled the same way: both the count text and
            // the icon row are hidden.
            if (data.teams == null || data.teams.length == 0) {
                holder.teamsNumber.setVisibility(View.GONE);
                holder.teams.setVisibility(View.GONE);
            } else {
                // The length is passed twice: once so getQuantityString picks the plural form for
                // that count, and once as the format argument, so three teams select the form for
                // 3 with 3 inserted.
                String formattedText = holder.teamsNumber.getResources().getQuantityString(R.plurals.number_of_teams, data.teams.length, data.teams.length);
                holder.teamsNumber.setVisibility(View.VISIBLE);
                holder.teamsNumber.setText(formattedText);

                holder.teams.setVisibility(View.VISIBLE);
                // The icons typeface has to be set so the glyph characters appended below render
                // as team icons rather than plain characters.
                holder.teams.setTypeface(TeamIcons.getIconsTypeface(holder.teams.getContext()));
                // Clearing first matters because the loop appends; without it, each further init
                // on the same holder would add the glyphs after those already shown.
                holder.teams.setText("");
                // One glyph is appended per array entry in array order, so a team listed twice
                // shows its icon twice.
                for (String team : data.teams) {
                    holder.teams.append(TeamIcons.getIconGlyph(team));
                }
            }
        }
    };

    CardPart PROJECT = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Without a project the view is hidden; otherwise it is made visible, shows the
            // abbreviation and is filled with the project color.
            if (data.project == null) {
                holder.project.setVisibility(View.GONE);
            } else {
                holder.project.setVisibility(View.VISIBLE);
                set(holder.project, data.project.abbreviation);
                // Parses the project color with Color.TRANSPARENT as the default.
                holder.project.setFillColor(Utils.parseColor(data.project.color, Color.TRANSPARENT));
            }
        }
    };

    CardPart ASSIGNED_USERS = new Avatar() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Up to two avatars are shown directly; larger lists show the first avatar plus a
            // count of the rest.
            List<BoardItemData.BoardItemUser> assignedUsers = data.assignedUsers;
            // A null list and an empty list both hide the first avatar, the second avatar and the
            // count.
            if (assignedUsers == null || assignedUsers.size() == 0) {
                holder.avatar.setVisibility(View.GONE);
                holder.avatar2.setVisibility(View.GONE);
                holder.avatarsCount.setVisibility(View.GONE);
            } else {
                loadAvatar(holder.avatar, assignedUsers.get(0));
                // With exactly one user, only the first avatar is loaded, and the second avatar
                // and count stay hidden.
                if (assignedUsers.size() == 1) {
                    holder.avatar2.setVisibility(View.GONE);
                    holder.avatarsCount.setVisibility(View.GONE);
                } else if (assignedUsers.size() == 2) {
                    loadAvatar(holder.avatar2, assignedUsers.get(1));
                    holder.avatar2.setVisibility(View.VISIBLE);
                    holder.avatarsCount.setVisibility(View.GONE);
                } else {
                    // With three or more users, the second avatar is hidden and the count covers
                    // every user after the first: four users give "+3".
                    holder.avatar2.setVisibility(View.GONE);
                    holder.avatarsCount.setVisibility(View.VISIBLE);
                    holder.avatarsCount.setText("+" + (assignedUsers.size() - 1));
                }
            }
        }
    };

    CardPart AVATAR_SMALL = new Avatar() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // The avatar size is read in pixels from the cell dimension; USER passes 0 to the same
            // loadAvatar instead.
            final int avatarSize = App.getAppResources().getDimensionPixelSize(R.dimen.cell);
            loadAvatar(holder.avatar, data.avatarUri, avatarSize);
        }
    };

    /**
     * TEAM_MEMBERS and RELATED_ENTITY are instances of named classes rather than anonymous ones,
     * so their behavior lives in those classes.
     */
    CardPart TEAM_MEMBERS = new TeamMembers();

    CardPart RESPONSIBLE_PERSON = new Avatar() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Passes the responsible person object rather than a URI and size, using the same
            // overload as ASSIGNED_USERS.
            loadAvatar(holder.avatar, data.responsiblePerson);
        }
    };

    CardPart EFFORTS = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // A missing effort shows the literal "0 h"; otherwise the cast truncates the effort,
            // so 7.9 with units "h" shows "7 h".
            final BoardItemData.Effort effort = data.effortTotal;
            if (effort == null) {
                set(holder.efforts, "0 h");
            } else {
                set(holder.efforts, String.format("%s %s", (int) effort.effort, effort.units));
            }
        }
    };

    CardPart ATTACHMENTS = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // A null counter or a value of 0 or below sends null instead of "0"; 3 attachments
            // send "3".
            final String attachments = data.attachmentsCount == null || data.attachmentsCount.value <= 0
                    ? null
                    : String.valueOf(data.attachmentsCount.value);
            set(holder.attachments, attachments);
        }
    };

    CardPart COMMENTS = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Same rule as ATTACHMENTS: null or a count of 0 or below sends null, and a positive
            // count is sent as its decimal string.
            final String comments = data.commentsCount == null || data.commentsCount.value <= 0
                    ? null
                    : String.valueOf(data.commentsCount.value);
            set(holder.comments, comments);
        }
    };

    CardPart USER_STORIES_NUMBER = new TextWithBadge() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Only the total is checked; a positive total is shown as open over total, so 2 open
            // of 5 gives "2/5", and otherwise null is passed with the badge.
            final String value = data.userStoriesTotal == null || data.userStoriesTotal.value <= 0
                    ? null
                    : String.format("%s/%s", data.userStoriesOpen.value, data.userStoriesTotal.value);
            set(holder.userStoryValue, value, holder.userStoryBadge);
        }
    };

    CardPart FEATURES_NUMBER = new TextWithBadge() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Same open/total rule as user stories, written to the feature value and badge.
            final String value = data.featuresTotal == null || data.featuresTotal.value <= 0
                    ? null
                    : String.format("%s/%s", data.featuresOpen.value, data.featuresTotal.value);
            set(holder.featureValue, value, holder.featureBadge);
        }
    };

    CardPart USER_STORY_NAME = new TextWithBadge() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.userStoryValue, data.userStoryName, holder.userStoryBadge);
        }
    };

    CardPart EPIC_NAME = new TextWithBadge() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.epicValue, data.epicName, holder.epicBadge);
        }
    };

    /**
     * BUILD_DATE, CREATE_DATE, LAST_RUN_DATE and both date range parts all write holder.date, so
     * only one of them should be applied to a given card.
     */
    CardPart BUILD_DATE = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.date, data.buildDate);
        }
    };

    CardPart BUGS_NUMBER = new TextWithBadge() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Same open/total rule: 1 open bug of 4 total gives "1/4".
            final String value = data.bugsTotal == null || data.bugsTotal.value <= 0
                    ? null
                    : String.format("%s/%s", data.bugsOpen.value, data.bugsTotal.value);
            set(holder.bugValue, value, holder.bugBadge);
        }
    };

    CardPart REQUESTS_NUMBER = new TextWithBadge() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Same open/total rule as the other counters, applied to requests.
            final String value = data.requestsTotal == null || data.requestsTotal.value <= 0
                    ? null
                    : String.format("%s/%s", data.requestsOpen.value, data.requestsTotal.value);
            set(holder.requestValue, value, holder.requestBadge);
        }
    };

    CardPart IMPEDIMENTS_NUMBER = new TextWithBadge() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Unlike the open/total counters, impediments show only the total, so 2 impediments
            // give "2".
            final String value = data.impedimentsTotal == null || data.impedimentsTotal.value <= 0
                    ? null
                    : String.valueOf(data.impedimentsTotal.value);
            set(holder.impedimentValue, value, holder.impedimentBadge);
        }
    };

    CardPart TASKS_NUMBER = new TextWithBadge() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Same open/total rule, applied to tasks.
            final String value = data.tasksTotal == null || data.tasksTotal.value <= 0
                    ? null
                    : String.format("%s/%s", data.tasksOpen.value, data.tasksTotal.value);
            set(holder.taskValue, value, holder.taskBadge);
        }
    };

    CardPart CREATE_DATE = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.date, data.createDate);
        }
    };

    CardPart LAST_RUN_DATE = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.date, data.lastRunDate);
        }
    };

    /**
     * Changes only the text color of the run status view and never its text or visibility.
     */
    CardPart RUN_STATUS = new CardPart() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // lastRunStatus is tested against null before it is used as a boolean, so it has three
            // cases: null uses the default color resource, true gives green and false gives red.
            holder.runStatus.setTextColor(data.lastRunStatus == null
                    ? App.getAppResources().getColor(R.color.card_run_status_text_default)
                    : data.lastRunStatus
                    ? Color.GREEN
                    : Color.RED);
        }
    };

    /**
     * The priority name is passed to set as it is, with no null or empty check here.
     */
    CardPart PRIORITY_NAME = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.priorityName, data.priorityName);
        }
    };

    CardPart RELATED_ENTITY = new RelatedEntity();

    CardPart OWNER = new Avatar() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            loadAvatar(holder.avatar, data.owner);
        }
    };

    /**
     * The id is converted with String.valueOf, so the value reaching set is never null.
     */
    CardPart TEST_PLAN_ID = new TextWithBadge() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.testPlanValue, String.valueOf(data.testPlanId), holder.testPlanBadge);
        }
    };

    CardPart TEST_PLAN_RUNS_NUMBER = new TextWithBadge() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Same open/total rule as the other counters, applied to test plan runs.
            final String value = data.testPlanRunsTotal == null || data.testPlanRunsTotal.value <= 0
                    ? null
                    : String.format("%s/%s", data.testPlanRunsOpen.value, data.testPlanRunsTotal.value);
            set(holder.testPlanRunsValue, value, holder.testPlanRunsBadge);
        }
    };

    CardPart TEST_CASES_NUMBER = new TextWithBadge() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Shows only the total number of test cases, with no open count.
            final String value = data.testCasesTotal == null || data.testCasesTotal.value <= 0
                    ? null
                    : String.valueOf(data.testCasesTotal.value);
            set(holder.testCasesValue, value, holder.testCasesBadge);
        }
    };

    CardPart TEST_CASES_PASSED = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // PASSED, FAILED and IGNORED each show their own positive count in a separate view and
            // pass null when the count is missing or 0 or below.
            final String value = data.testCasesPassed == null || data.testCasesPassed.value <= 0
                    ? null
                    : String.valueOf(data.testCasesPassed.value);
            set(holder.testCasesPassed, value);
        }
    };

    CardPart TEST_CASES_FAILED = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            final String value = data.testCasesFailed == null || data.testCasesFailed.value <= 0
                    ? null
                    : String.valueOf(data.testCasesFailed.value);
            set(holder.testCasesFailed, value);
        }
    };

    CardPart TEST_CASES_IGNORED = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            final String value = data.testCasesIgnored == null || data.testCasesIgnored.value <= 0
                    ? null
                    : String.valueOf(data.testCasesIgnored.value);
            set(holder.testCasesIgnored, value);
        }
    };

    CardPart VOTES = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // A positive vote count is shown as a number; a missing count or 0 or below passes
            // null.
            final String value = data.votes == null || data.votes.value <= 0
                    ? null
                    : String.valueOf(data.votes.value);
            set(holder.votes, value);
        }
    };

    CardPart REPLY_STATUS = new CardPart() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // The plain boolean flag maps directly to visible or gone, so each call sets the
            // visibility either way.
            holder.replyStatus.setVisibility(data.isReplied ? View.VISIBLE : View.GONE);
        }
    };

    CardPart IS_PRIVATE = new CardPart() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Same visibility rule as REPLY_STATUS, driven by the private flag.
            holder.isPrivate.setVisibility(data.isPrivate ? View.VISIBLE : View.GONE);
        }
    };

    CardPart REQUEST_TYPE = new CardPart() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Calling equalsIgnoreCase on the literal means a null requestType falls through to
            // the last branch without an exception; matching ignores case, so "Idea" and "IDEA"
            // both select the idea icon.
            if ("question".equalsIgnoreCase(data.requestType)) {
                holder.requestType.setImageResource(R.drawable.ic_question);
            } else if ("idea".equalsIgnoreCase(data.requestType)) {
                holder.requestType.setImageResource(R.drawable.ic_idea);
            } else if ("issue".equalsIgnoreCase(data.requestType)) {
                holder.requestType.setImageResource(R.drawable.ic_issue);
            } else {
                // Any unmatched or null request type reaches this branch and hides the icon.
                holder.requestType.setVisibility(View.GONE);
            }
        }
    };

    CardPart REQUEST_SOURCE = new CardPart() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Same case-insensitive matching as REQUEST_TYPE, with four known sources; any other
            // value, including null, reaches the last branch and hides the icon.
            if ("external".equalsIgnoreCase(data.sourceType)) {
                holder.requestSource.setImageResource(R.drawable.ic_external);
            } else if ("internal".equalsIgnoreCase(data.sourceType)) {
                holder.requestSource.setImageResource(R.drawable.ic_internal);
            } else if ("mail".equalsIgnoreCase(data.sourceType)) {
                holder.requestSource.setImageResource(R.drawable.ic_mail);
            } else if ("phone".equalsIgnoreCase(data.sourceType)) {
                holder.requestSource.setImageResource(R.drawable.ic_phone);
            } else {
                holder.requestSource.setVisibility(View.GONE);
            }
        }
    };

    CardPart DEPENDENCIES = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            final BoardItemData.Dependencies dependencies = data.dependencies;
            // Each direction adds up open assignables, open blockers and others; value stays null
            // only when both sums are 0, and inbound 2 with outbound 1 gives "2 → • → 1".
            final int inbound = dependencies.inbound.openAssignables + dependencies.inbound.openBlockers + dependencies.inbound.others;
            final int outbound = dependencies.outbound.openAssignables + dependencies.outbound.openBlockers + dependencies.outbound.others;
            final String value = inbound == 0 && outbound == 0
                    ? null
                    : String.format("%s \u2192 \u2022 \u2192 %s", inbound, outbound);
            set(holder.dependencies, value);
        }
    };

    /**
     * Joins start and end with an en dash, so start A and end B show "A – B"; the result is never
     * null.
     */
    CardPart DATE_RANGE = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.date, String.format("%s \u2013 %s", data.startDate, data.endDate));
        }
    };

    /**
     * Shows the same dates as DATE_RANGE, and also recolors the text on every call.
     */
    CardPart RELEASE_DATE_RANGE = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.date, String.format("%s \u2013 %s", data.startDate, data.endDate));
            // The color is set in both cases, so a holder that last showed the current release is
            // reset to the secondary color for any other release.
            holder.date.setTextColor(data.isCurrentRelease
                    ? App.getAppResources().getColor(R.color.card_release_date_text_default)
                    : App.getAppResources().getColor(R.color.board_part_text_secondary));
        }
    };

    CardPart ITERATION_EFFORTS = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Both amounts are truncated to int and followed by their units with no space, so
            // effort 12.5, to-do 4.0 and units "h" give "12h/4h"; a missing effort passes null.
            String value = data.iterationEffort == null
                    ? null
                    : String.format("%s%s/%s%s",
                    (int) data.iterationEffort.effort, data.iterationEffort.units,
                    (int) data.iterationEffort.effortToDo, data.iterationEffort.units);
            set(holder.efforts, value);
        }
    };

    /**
     * The release name is passed to set together with the release badge.
     */
    CardPart RELEASE_NAME = new TextWithBadge() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.releaseValue, data.releaseName, holder.releaseBadge);
        }
    };

    CardPart USER = new Avatar() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Passes 0 as the size, unlike AVATAR_SMALL, which passes the cell dimension.
            loadAvatar(holder.avatar, data.avatarUri, 0);
        }
    };

    /**
     * Fills two views from one part: the name goes into the title view, the same one TITLE writes,
     * and the role name goes into the role view.
     */
    CardPart USER_NAME = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.title, data.getName());
            set(holder.role, data.roleName);
        }
    };

    /**
     * Only a positive allocation is shown, with a percent sign, so 50 gives "50%"; 0 or below
     * passes null.
     */
    CardPart ALLOCATION = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            set(holder.allocation, data.currentAllocation > 0 ? data.currentAllocation + "%" : null);
        }
    };

    CardPart TEAMS_NUMBER = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // Writes the same teamsNumber view as PROJECT_TEAMS, but as a plain number with no
            // plural text.
            final String value = data.teamsNumber == null || data.teamsNumber.value <= 0
                    ? null
                    : String.valueOf(data.teamsNumber.value);
            set(holder.teamsNumber, value);
        }
    };

    CardPart PROJECTS_NUMBER = new SimpleText() {
        @Override
        public void init(BoardItemViewHolder holder, BoardItemData data) {
            // A positive project count is shown as a number; a missing count or 0 or below passes
            // null.
            final String value = data.projectsNumber == null || data.projectsNumber.value <= 0
                    ? null
                    : String.valueOf(data.projectsNumber.value);
            set(holder.projectsNumber, value);
        }
    };

    /**
     * Called once per part when a card is bound; each implementation reads only the holder fields
     * it needs, so the holder must contain the views used by every part applied to it.
     */
    void init(BoardItemViewHolder holder, BoardItemData data);
}
