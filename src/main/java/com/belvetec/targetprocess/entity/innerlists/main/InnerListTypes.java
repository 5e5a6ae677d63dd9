/*
 * Holds the string constants that name the kinds of inner list, such as Bugs, Tasks or Members.
 * Each value is a plain string, so its exact spelling and case matter wherever it is compared or
 * sent.
 */
package com.belvetec.targetprocess.entity.innerlists.main;

public class InnerListTypes {

    public static final String FEATURES = "Features";
    public static final String USER_STORIES = "UserStories";
    public static final String PROJECTS = "Projects";
    public static final String TEAMS = "Teams";
    public static final String RELEASES = "Releases";
    public static final String RELATIONS = "Relations";

    public static final String BUGS = "Bugs";
    public static final String EPICS = "Epic";
    public static final String IMPEDIMENTS = "Impediments";
    public static final String ITERATIONS = "Iterations";
    public static final String TASKS = "Tasks";
    public static final String TEST_CASES = "TestCases";
    public static final String TEST_PLANS = "TestPlans";
    public static final String TEST_PLAN_RUNS = "TestPlanRuns";
    public static final String MEMBERS = "Members";
}
