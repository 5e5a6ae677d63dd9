/*
 * Declares the entity type names that the entity code compares against, plus two fixed groups of
 * them.
 */
package com.belvetec.targetprocess.entity.main;

@SuppressWarnings("ALL")
public class EntityTypes {

    public static final String GENERAL = "General";
    public static final String USER = "User";
    public static final String ASSIGNABLE = "Assignable";
    public static final String RESPONSIBLE = "Responsible";
    public static final String USER_STORY = "UserStory";
    public static final String FEATURE = "Feature";
    public static final String EPIC = "Epic";
    public static final String BUG = "Bug";
    public static final String BUILD = "Build";
    public static final String TASK = "Task";
    public static final String IMPEDIMENT = "Impediment";
    public static final String TEST_CASE = "TestCase";
    public static final String TEST_PLAN = "TestPlan";
    public static final String TEST_PLAN_RUN = "TestPlanRun";
    public static final String REQUEST = "Request";
    public static final String TEAM_ITERATION = "TeamIteration";
    public static final String ITERATION = "Iteration";
    public static final String RELEASE = "Release";
    public static final String PROGRAM = "Program";
    public static final String PROJECT = "Project";
    public static final String TEAM = "Team";

    /**
     * Relation and Comment are left out of both arrays below.
     */
    public static final String RELATION = "Relation";
    public static final String COMMENT = "Comment";

    /**
     * Seventeen types: every constant above except General, User, Assignable and Responsible.
     */
    public static final String[] GENERAL_TYPES_ARRAY = {
            USER_STORY, BUG, TASK, FEATURE, IMPEDIMENT, BUILD, TEST_PLAN_RUN,
            TEST_PLAN, TEST_CASE, REQUEST, TEAM_ITERATION, ITERATION, RELEASE,
            EPIC, PROJECT, TEAM, PROGRAM
    };

    /**
     * Eight of those seventeen; it leaves out Impediment, Build, TestCase, TeamIteration,
     * Iteration, Release, Project, Team and Program.
     */
    public static final String[] ASSIGNABLE_TYPES_ARRAY = {
            USER_STORY, BUG, TASK, FEATURE, EPIC, REQUEST, TEST_PLAN, TEST_PLAN_RUN
    };

}
