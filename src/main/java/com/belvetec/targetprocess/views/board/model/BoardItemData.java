/*
 * Holds the data for one board card, filled from JSON by either the Google HTTP client (through
 * @Key) or Gson (through @SerializedName). Fields whose Java name differs from the JSON key carry
 * both annotations with the same string, so either parser maps them. Nested static classes model
 * users, the project, effort, counters and dependency counts. The only logic is getName, which
 * picks a display name. Every class implements Serializable, so a card and its nested objects go
 * through Java serialization together.
 */
package com.belvetec.targetprocess.views.board.model;

import android.text.TextUtils;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BoardItemData implements Serializable {
    @Key
    public String type = "";
    @Key
    public String avatarUri;
    @Key
    public String userStoryName = "";
    @Key
    public String epicName = "";
    @Key
    public Effort effortTotal;
    /**
     * Read from the effort_spent_total_collection key, not from a key named after the field.
     */
    @Key("effort_spent_total_collection")
    @SerializedName("effort_spent_total_collection")
    public Effort iterationEffort;
    @Key
    public String buildDate = "";
    @Key
    public String startDate = "";
    @Key
    public String endDate = "";
    @Key
    public String plannedEndDate = "";
    @Key
    public String lastCommentDate = "";
    @Key
    public String lastLoginDate = "";
    @Key
    public String createDate = "";
    @Key
    public String plannedStartDate = "";
    @Key
    public String email = "";
    @Key
    public boolean isReplied = false;
    @Key
    public CounterValue commentsCount;
    @Key
    public CounterValue attachmentsCount;
    @Key("requestersCount")
    @SerializedName("requestersCount")
    public CounterValue votes;
    @Key
    public Integer priorityImportance = 0;
    @Key
    public Integer severity = 0;
    @Key
    public String priorityName = "";
    /**
     * Boxed and defaulting to null, so a missing flag stays distinct from an explicit false.
     */
    @Key
    public Boolean isPrivate = null;
    /**
     * The annotation string, not the field name, is matched against the JSON, so renaming the
     * field is harmless but changing the spelled key breaks the mapping.
     */
    @Key("releatedEntityType")
    @SerializedName("releatedEntityType")
    public String relatedEntityType = "";
    @Key("releatedEntityName")
    @SerializedName("releatedEntityName")
    public String relatedEntityName = "";
    /**
     * Boxed with no default, so it is null unless the payload sets it.
     */
    @Key("lastStatus")
    @SerializedName("lastStatus")
    public Boolean lastRunStatus;
    @Key
    public String lastRunDate = "";
    @Key
    public String requestType = "";
    @Key
    public String sourceType = "";
    @Key("people_icons_team")
    @SerializedName("people_icons_team")
    public BoardItemUser[] teamMembers;
    @Key
    public String[] teams;
    @Key
    public String releaseName = "";
    @Key
    public CounterValue testCasesPassed;
    @Key
    public CounterValue testCasesFailed;
    @Key
    public CounterValue testCasesTotal;
    @Key
    public CounterValue testCasesIgnored;
    @Key
    public CounterValue featuresTotal;
    @Key
    public CounterValue userStoriesTotal;
    @Key
    public CounterValue tasksTotal;
    @Key
    public CounterValue bugsTotal;
    @Key
    public CounterValue requestsTotal;
    @Key
    public CounterValue featuresOpen;
    @Key
    public CounterValue userStoriesOpen;
    @Key
    public CounterValue tasksOpen;
    @Key
    public CounterValue bugsOpen;
    @Key
    public CounterValue impedimentsTotal;
    @Key
    public CounterValue requestsOpen;
    @Key
    public CounterValue testPlanRunsTotal;
    @Key
    public CounterValue testPlanRunsOpen;
    @Key
    public BoardItemProject project;
    /**
     * Counters arrive as objects with a value field; a missing one leaves the field null rather
     * than zero.
     */
    @Key("projectCount")
    @SerializedName("projectCount")
    public CounterValue projectsNumber;
    @Key("teamCount")
    @SerializedName("teamCount")
    public CounterValue teamsNumber;
    @Key
    public int axisCount = 0;
    @Key
    public boolean isStateFinal = false;
    @Key
    public BoardItemUser responsiblePerson;
    @Key
    public List<BoardItemUser> assignedUsers;
    @Key
    public BoardItemUser owner;
    @Key
    public String teamIcon;
    @Key
    public String tags;
    @Key
    public String name = "";
    @Key
    public String firstName = "";
    @Key
    public String lastName = "";
    @Key
    public String fullName = "";
    @Key
    public String roleName;
    @Key
    public String color;

    @Key
    public int currentAllocation;

    /**
     * Filled from the isCurrent key.
     */
    @Key("isCurrent")
    @SerializedName("isCurrent")
    public boolean isCurrentRelease;

    @Key
    public long id;

    @Key
    public int testPlanId;

    @Key
    public Dependencies dependencies;

    /**
     * Falls through in order: fullName, then name, then first and last name joined by a space.
     * TextUtils.isEmpty counts both null and "" as empty. For example, fullName "", name null,
     * firstName "Ann" and lastName null give "Ann " with a trailing space, and all four empty give
     * a single space.
     */
    public String getName() {
        if (!TextUtils.isEmpty(fullName)) {
            return fullName;
        }
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return String.format("%s %s", skipNull(firstName), skipNull(lastName));
    }

    /**
     * Only writes name, so the change shows in getName only while fullName is empty.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * String.format would print a null argument as the text "null", so nulls are turned into ""
     * first.
     */
    private String skipNull(String text) {
        return text == null ? "" : text;
    }

    public static class BoardItemUser implements Serializable {
        @Key
        public int id;
        @Key
        public String avatarUri;
        @Key
        public String firstName = "";
        @Key
        public String lastName = "";
        @Key
        public String email = "";
    }

    public static class BoardItemProject implements Serializable {
        @Key
        public long id;
        @Key
        public String name;
        @Key
        public String abbreviation;
        /**
         * Keeps this grey unless the payload supplies a color.
         */
        @Key
        public String color = "#EFEFEF";
    }

    public static class Effort implements Serializable {
        @Key
        public float effort;
        @Key
        public float effortToDo;
        /**
         * Defaults to "h" when the payload gives no unit.
         */
        @Key
        public String units = "h";
    }

    public static class CounterValue implements Serializable {
        @Key
        public int value;
    }

    public static class Dependencies implements Serializable {
        @Key
        public Dependency inbound;
        @Key
        public Dependency outbound;
    }

    /**
     * Three separate counts per direction, with inbound and outbound each holding their own.
     */
    public static class Dependency implements Serializable {
        @Key
        public int others;

        @Key
        public int openBlockers;

        @Key
        public int openAssignables;
    }
}
