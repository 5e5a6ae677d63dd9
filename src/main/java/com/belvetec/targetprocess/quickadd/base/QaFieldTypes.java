/*
 * Holds the field type strings that quick-add fields are classified by. QaFieldUtils pairs DDL,
 * ProjectMultiSelect and TeamMultiSelect with names from QaFieldIds, comparing while ignoring
 * case, to recognize the single and multi-select project and team fields.
 */
package com.belvetec.targetprocess.quickadd.base;

public class QaFieldTypes {

    public static final String QA_FIELD_TYPE_TEXT = "Text";
    public static final String QA_FIELD_TYPE_INTEGER = "Integer";
    public static final String QA_FIELD_TYPE_DATE = "Date";
    public static final String QA_FIELD_TYPE_DATE_TIME = "DateTime";
    public static final String QA_FIELD_TYPE_DDL = "DDL";
    public static final String QA_FIELD_TYPE_CUSTOM_FIELD = "CustomField";
    public static final String QA_FIELD_TYPE_PROCESS_DDL = "ReleaseProcessDDL";

    public static final String QA_FIELD_TYPE_PROJECT_MULTI_SELECT = "ProjectMultiSelect";
    public static final String QA_FIELD_TYPE_TEAM_MULTI_SELECT = "TeamMultiSelect";
    public static final String QA_FIELD_TYPE_RELEASE_SELECTOR = "ReleaseSelector";
    public static final String QA_FIELD_TYPE_TEST_PLAN_SELECTOR = "TestPlanSelector";
    public static final String QA_FIELD_TYPE_USER_STORY_SELECTOR = "UserStorySelector";

    public static final String QA_FIELD_TYPE_PASSWORD = "Password";
}
