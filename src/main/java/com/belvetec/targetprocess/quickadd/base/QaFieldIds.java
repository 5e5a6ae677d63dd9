/*
 * Holds the field names that quick-add code matches on. QaFieldUtils compares them
 * case-insensitively together with a field type, so one name can stand for different fields, as
 * TeamProjects does with a team or a project multi-select type.
 */
package com.belvetec.targetprocess.quickadd.base;

public class QaFieldIds {

    public static final String QA_FIELD_ID_EMAIL = "Email";
    public static final String QA_FIELD_ID_NAME = "Name";
    public static final String QA_FIELD_ID_BUILD_DATE = "BuildDate";
    public static final String QA_FIELD_ID_TEAM_MEMBERS = "TeamMembers";
    public static final String QA_FIELD_ID_TEAM_PROJECTS = "TeamProjects";
    public static final String QA_FIELD_ID_PROJECT_MEMBERS = "ProjectMembers";
    public static final String QA_FIELD_ID_TEAM = "Team";
    public static final String QA_FIELD_ID_PROJECT = "Project";
    public static final String QA_FIELD_ID_PROJECTS = "Projects";
    public static final String QA_FIELD_ID_ASSIGNED_TEAMS = "AssignedTeams";
    public static final String QA_FIELD_ID_ROLE = "Role";
    public static final String QA_FIELD_ID_DURATION = "Duration";
}
