/*
 * Holds the plural collection names used for entities and related data, plus two lookups keyed by
 * entity type. One lookup returns the collection name and the other a new request object for that
 * type. Both compare against EntityTypes constants ignoring case and return on the first match.
 * Types they do not list fall back to an empty name or to a generic request built on
 * GeneralEntityRequest.GeneralResponse.
 */
package com.belvetec.targetprocess.entity.main;

import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.entity.main.request.base.AssignableRequest;
import com.belvetec.targetprocess.entity.main.request.base.BugRequest;
import com.belvetec.targetprocess.entity.main.request.base.BuildRequest;
import com.belvetec.targetprocess.entity.main.request.base.EpicRequest;
import com.belvetec.targetprocess.entity.main.request.base.FeatureRequest;
import com.belvetec.targetprocess.entity.main.request.base.GeneralEntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.ImpedimentRequest;
import com.belvetec.targetprocess.entity.main.request.base.IterationRequest;
import com.belvetec.targetprocess.entity.main.request.base.ProgramRequest;
import com.belvetec.targetprocess.entity.main.request.base.ProjectRequest;
import com.belvetec.targetprocess.entity.main.request.base.ReleaseRequest;
import com.belvetec.targetprocess.entity.main.request.base.RequestRequest;
import com.belvetec.targetprocess.entity.main.request.base.TaskRequest;
import com.belvetec.targetprocess.entity.main.request.base.TeamIterationRequest;
import com.belvetec.targetprocess.entity.main.request.base.TeamRequest;
import com.belvetec.targetprocess.entity.main.request.base.TestCaseRequest;
import com.belvetec.targetprocess.entity.main.request.base.TestPlanRequest;
import com.belvetec.targetprocess.entity.main.request.base.TestPlanRunRequest;
import com.belvetec.targetprocess.entity.main.request.base.UserStoryRequest;

@SuppressWarnings("ALL")
public class EntityServiceNames {

    /**
     * This first group pairs with entity types; for example, BUGS is what resolveServiceName
     * returns for Bug.
     */
    public static final String GENERALS = "Generals";
    public static final String USERS = "Users";
    public static final String USER_STORIES = "UserStories";
    public static final String FEATURES = "Features";
    public static final String EPICS = "Epics";
    public static final String BUGS = "Bugs";
    public static final String BUILDS = "Builds";
    public static final String TASKS = "Tasks";
    public static final String IMPEDIMENTS = "Impediments";
    public static final String ITERATIONS = "Iterations";
    public static final String TEAM_ITERATIONS = "TeamIterations";
    public static final String RELEASES = "Releases";
    public static final String TEST_PLANS = "TestPlans";
    public static final String TEST_PLAN_RUNS = "TestPlanRuns";
    public static final String TEST_CASES = "TestCases";
    public static final String REQUESTS = "Requests";
    public static final String PROGRAMS = "Programs";
    public static final String PROJECTS = "Projects";
    public static final String TEAMS = "Teams";

    /**
     * resolveServiceName returns none of the names from here down, nor GENERALS. USER is singular
     * and has the same value as EntityTypes.USER.
     */
    public static final String TAGS = "Tags";
    public static final String ASSIGNMENTS = "Assignments";
    public static final String PRIORITIES = "Priorities";
    public static final String SEVERITIES = "Severities";
    public static final String COMMENTS = "Comments";
    public static final String REQUEST_TYPES = "RequestTypes";
    public static final String ASSIGNABLES = "Assignables";
    public static final String WORKFLOWS = "Workflows";
    public static final String USER = "User";

    public static final String PROJECT_MEMBERS = "ProjectMembers";
    public static final String TEAM_MEMBERS = "TeamMembers";
    public static final String TEAM_PROJECTS = "TeamProjects";

    /**
     * Checks eighteen types and returns the plural name of the first match; for example,
     * "userstory" matches USER_STORY and yields "UserStories". General, Assignable, Responsible,
     * Relation, Comment, unknown strings and null all reach the empty-string return, because
     * equalsIgnoreCase is false for each.
     */
    public static String resolveServiceName(String entityType) {
        if (EntityTypes.BUG.equalsIgnoreCase(entityType)) {
            return BUGS;
        }
        if (EntityTypes.USER_STORY.equalsIgnoreCase(entityType)) {
            return USER_STORIES;
        }
        if (EntityTypes.FEATURE.equalsIgnoreCase(entityType)) {
            return FEATURES;
        }
        if (EntityTypes.BUILD.equalsIgnoreCase(entityType)) {
            return BUILDS;
        }
        if (EntityTypes.TASK.equalsIgnoreCase(entityType)) {
            return TASKS;
        }
        if (EntityTypes.IMPEDIMENT.equalsIgnoreCase(entityType)) {
            return IMPEDIMENTS;
        }
        if (EntityTypes.TEST_PLAN_RUN.equalsIgnoreCase(entityType)) {
            return TEST_PLAN_RUNS;
        }
        if (EntityTypes.TEST_PLAN.equalsIgnoreCase(entityType)) {
            return TEST_PLANS;
        }
        if (EntityTypes.TEST_CASE.equalsIgnoreCase(entityType)) {
            return TEST_CASES;
        }
        if (EntityTypes.REQUEST.equalsIgnoreCase(entityType)) {
            return REQUESTS;
        }
        if (EntityTypes.TEAM_ITERATION.equalsIgnoreCase(entityType)) {
            return TEAM_ITERATIONS;
        }
        if (EntityTypes.ITERATION.equalsIgnoreCase(entityType)) {
            return ITERATIONS;
        }
        if (EntityTypes.RELEASE.equalsIgnoreCase(entityType)) {
            return RELEASES;
        }
        if (EntityTypes.USER.equalsIgnoreCase(entityType)) {
            return USERS;
        }
        if (EntityTypes.PROJECT.equalsIgnoreCase(entityType)) {
            return PROJECTS;
        }
        if (EntityTypes.TEAM.equalsIgnoreCase(entityType)) {
            return TEAMS;
        }
        if (EntityTypes.EPIC.equalsIgnoreCase(entityType)) {
            return EPICS;
        }
        if (EntityTypes.PROGRAM.equalsIgnoreCase(entityType)) {
            return PROGRAMS;
        }
        // Callers get an empty string, not null, for a type that is not mapped.
        return "";
    }

    /**
     * Each call builds a new request. Eighteen types have a dedicated request class, including
     * Assignable, which resolveServiceName does not map. User gets the generic request here even
     * though resolveServiceName maps it to USERS.
     */
    public static GeneralEntityRequest<? extends PagingCollection<? extends General>> resolveEntityRequest(String entityType) {
        if (EntityTypes.ASSIGNABLE.equalsIgnoreCase(entityType)) {
            return new AssignableRequest();
        }
        if (EntityTypes.BUG.equalsIgnoreCase(entityType)) {
            return new BugRequest();
        }
        if (EntityTypes.BUILD.equalsIgnoreCase(entityType)) {
            return new BuildRequest();
        }
        if (EntityTypes.EPIC.equalsIgnoreCase(entityType)) {
            return new EpicRequest();
        }
        if (EntityTypes.FEATURE.equalsIgnoreCase(entityType)) {
            return new FeatureRequest();
        }
        if (EntityTypes.IMPEDIMENT.equalsIgnoreCase(entityType)) {
            return new ImpedimentRequest();
        }
        if (EntityTypes.ITERATION.equalsIgnoreCase(entityType)) {
            return new IterationRequest();
        }
        if (EntityTypes.PROJECT.equalsIgnoreCase(entityType)) {
            return new ProjectRequest();
        }
        if (EntityTypes.PROGRAM.equalsIgnoreCase(entityType)) {
            return new ProgramRequest();
        }
        if (EntityTypes.REQUEST.equalsIgnoreCase(entityType)) {
            return new RequestRequest();
        }
        if (EntityTypes.RELEASE.equalsIgnoreCase(entityType)) {
            return new ReleaseRequest();
        }
        if (EntityTypes.TASK.equalsIgnoreCase(entityType)) {
            return new TaskRequest();
        }
        if (EntityTypes.TEAM.equalsIgnoreCase(entityType)) {
            return new TeamRequest();
        }
        if (EntityTypes.TEAM_ITERATION.equalsIgnoreCase(entityType)) {
            return new TeamIterationRequest();
        }
        if (EntityTypes.TEST_CASE.equalsIgnoreCase(entityType)) {
            return new TestCaseRequest();
        }
        if (EntityTypes.TEST_PLAN.equalsIgnoreCase(entityType)) {
            return new TestPlanRequest();
        }
        if (EntityTypes.TEST_PLAN_RUN.equalsIgnoreCase(entityType)) {
            return new TestPlanRunRequest();
        }
        if (EntityTypes.USER_STORY.equalsIgnoreCase(entityType)) {
            return new UserStoryRequest();
        }
        // This fallback covers User, General, null and any other unmatched string, and passes
        // GeneralEntityRequest.GeneralResponse.class as the response type.
        return new GeneralEntityRequest<>(GeneralEntityRequest.GeneralResponse.class);
    }

}
