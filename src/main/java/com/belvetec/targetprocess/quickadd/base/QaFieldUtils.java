/*
 * Recognizes the project and team fields of a quick-add form and builds the matching FieldKey for
 * each. A field is identified by its name and type together. Each is-method compares both,
 * ignoring case, against a QaFieldIds name and a QaFieldTypes type, and its paired key method
 * builds a FieldKey from the same two constants. A field that passes a check therefore matches the
 * key its partner returns. Eight pairs cover two drop-down lists and six multi-selects.
 */
package com.belvetec.targetprocess.quickadd.base;

import com.belvetec.targetprocess.quickadd.base.model.FieldKey;

public class QaFieldUtils {

    /**
     * The constants are the receivers of equalsIgnoreCase, so a null name or type gives false
     * instead of throwing.
     */
    public static boolean isProjectDropDownListField(String fieldName, String fieldType) {
        return QaFieldIds.QA_FIELD_ID_PROJECT.equalsIgnoreCase(fieldName) && QaFieldTypes.QA_FIELD_TYPE_DDL.equalsIgnoreCase(fieldType);
    }

    public static FieldKey projectDropDownListFieldKey() {
        // The key keeps the constants' own casing even when the check accepted other casing. For
        // example, "project" with "ddl" passes the check, but the key holds "Project" and "DDL".
        return new FieldKey(QaFieldIds.QA_FIELD_ID_PROJECT, QaFieldTypes.QA_FIELD_TYPE_DDL);
    }

    public static boolean isProjectsMultiSelectField(String fieldName, String fieldType) {
        return QaFieldIds.QA_FIELD_ID_PROJECTS.equalsIgnoreCase(fieldName) && QaFieldTypes.QA_FIELD_TYPE_PROJECT_MULTI_SELECT.equalsIgnoreCase(fieldType);
    }

    public static FieldKey projectsMultiSelectFieldKey() {
        return new FieldKey(QaFieldIds.QA_FIELD_ID_PROJECTS, QaFieldTypes.QA_FIELD_TYPE_PROJECT_MULTI_SELECT);
    }

    public static boolean isTeamDropDownListField(String fieldName, String fieldType) {
        return QaFieldIds.QA_FIELD_ID_TEAM.equalsIgnoreCase(fieldName) && QaFieldTypes.QA_FIELD_TYPE_DDL.equalsIgnoreCase(fieldType);
    }

    public static FieldKey teamDropDownListFieldKey() {
        return new FieldKey(QaFieldIds.QA_FIELD_ID_TEAM, QaFieldTypes.QA_FIELD_TYPE_DDL);
    }

    public static boolean isTeamsMultiSelectField(String fieldName, String fieldType) {
        return QaFieldIds.QA_FIELD_ID_ASSIGNED_TEAMS.equalsIgnoreCase(fieldName) && QaFieldTypes.QA_FIELD_TYPE_TEAM_MULTI_SELECT.equalsIgnoreCase(fieldType);
    }

    public static FieldKey teamsMultiSelectFieldKey() {
        return new FieldKey(QaFieldIds.QA_FIELD_ID_ASSIGNED_TEAMS, QaFieldTypes.QA_FIELD_TYPE_TEAM_MULTI_SELECT);
    }

    /**
     * TeamProjects is shared: with TeamMultiSelect it is the teams-for-project field, and with
     * ProjectMultiSelect, checked below, it is the projects-for-team field. Both the name and the
     * type must match.
     */
    public static boolean isTeamsForProjectMultiSelectField(String fieldName, String fieldType) {
        return QaFieldIds.QA_FIELD_ID_TEAM_PROJECTS.equalsIgnoreCase(fieldName) && QaFieldTypes.QA_FIELD_TYPE_TEAM_MULTI_SELECT.equalsIgnoreCase(fieldType);
    }

    public static FieldKey teamsForProjectMultiSelectFieldKey() {
        return new FieldKey(QaFieldIds.QA_FIELD_ID_TEAM_PROJECTS, QaFieldTypes.QA_FIELD_TYPE_TEAM_MULTI_SELECT);
    }

    public static boolean isProjectsForTeamMultiSelectField(String fieldName, String fieldType) {
        return QaFieldIds.QA_FIELD_ID_TEAM_PROJECTS.equalsIgnoreCase(fieldName) && QaFieldTypes.QA_FIELD_TYPE_PROJECT_MULTI_SELECT.equalsIgnoreCase(fieldType);
    }

    public static FieldKey projectsForTeamMultiSelectFieldKey() {
        return new FieldKey(QaFieldIds.QA_FIELD_ID_TEAM_PROJECTS, QaFieldTypes.QA_FIELD_TYPE_PROJECT_MULTI_SELECT);
    }

    /**
     * ProjectMembers counts as the projects-for-user field only when paired with a project
     * multi-select type.
     */
    public static boolean isProjectsForUserMultiSelectField(String fieldName, String fieldType) {
        return QaFieldIds.QA_FIELD_ID_PROJECT_MEMBERS.equalsIgnoreCase(fieldName) && QaFieldTypes.QA_FIELD_TYPE_PROJECT_MULTI_SELECT.equalsIgnoreCase(fieldType);
    }

    public static FieldKey projectsForUserMultiSelectFieldKey() {
        return new FieldKey(QaFieldIds.QA_FIELD_ID_PROJECT_MEMBERS, QaFieldTypes.QA_FIELD_TYPE_PROJECT_MULTI_SELECT);
    }

    /**
     * TeamMembers counts as the teams-for-user field only when paired with a team multi-select
     * type.
     */
    public static boolean isTeamsForUserMultiSelectField(String fieldName, String fieldType) {
        return QaFieldIds.QA_FIELD_ID_TEAM_MEMBERS.equalsIgnoreCase(fieldName) && QaFieldTypes.QA_FIELD_TYPE_TEAM_MULTI_SELECT.equalsIgnoreCase(fieldType);
    }

    public static FieldKey teamsForUserMultiSelectFieldKey() {
        return new FieldKey(QaFieldIds.QA_FIELD_ID_TEAM_MEMBERS, QaFieldTypes.QA_FIELD_TYPE_TEAM_MULTI_SELECT);
    }
}
