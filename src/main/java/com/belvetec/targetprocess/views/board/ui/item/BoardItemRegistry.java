/*
 * Holds one shared instance of each board item and card kind, and resolves a type name string to
 * the matching card. get covers full-size cards and getSmallCard the compact list variants. Both
 * compare case-insensitively against whole names and fall back to a default instead of returning
 * null. Every lookup returns the same static object, so any state a card kept would be seen by
 * every item of its type.
 */
package com.belvetec.targetprocess.views.board.ui.item;

import com.belvetec.targetprocess.views.board.ui.item.card.BugCard;
import com.belvetec.targetprocess.views.board.ui.item.card.BuildCard;
import com.belvetec.targetprocess.views.board.ui.item.card.Card;
import com.belvetec.targetprocess.views.board.ui.item.card.EmptyCard;
import com.belvetec.targetprocess.views.board.ui.item.card.EpicCard;
import com.belvetec.targetprocess.views.board.ui.item.card.FeatureCard;
import com.belvetec.targetprocess.views.board.ui.item.card.ImpedimentCard;
import com.belvetec.targetprocess.views.board.ui.item.card.IterationCard;
import com.belvetec.targetprocess.views.board.ui.item.card.PlaceholderCard;
import com.belvetec.targetprocess.views.board.ui.item.card.ProgramCard;
import com.belvetec.targetprocess.views.board.ui.item.card.ProjectCard;
import com.belvetec.targetprocess.views.board.ui.item.card.ReleaseCard;
import com.belvetec.targetprocess.views.board.ui.item.card.RequestCard;
import com.belvetec.targetprocess.views.board.ui.item.card.ShowMoreCard;
import com.belvetec.targetprocess.views.board.ui.item.card.TaskCard;
import com.belvetec.targetprocess.views.board.ui.item.card.TeamCard;
import com.belvetec.targetprocess.views.board.ui.item.card.TeamIterationCard;
import com.belvetec.targetprocess.views.board.ui.item.card.TestCaseCard;
import com.belvetec.targetprocess.views.board.ui.item.card.TestPlanCard;
import com.belvetec.targetprocess.views.board.ui.item.card.TestPlanRunCard;
import com.belvetec.targetprocess.views.board.ui.item.card.UndefinedCard;
import com.belvetec.targetprocess.views.board.ui.item.card.UserCard;
import com.belvetec.targetprocess.views.board.ui.item.card.UserStoryCard;
import com.belvetec.targetprocess.views.board.ui.item.list.GeneralSmallCard;
import com.belvetec.targetprocess.views.board.ui.item.list.ProjectSmallCard;
import com.belvetec.targetprocess.views.board.ui.item.list.TeamSmallCard;
import com.belvetec.targetprocess.views.board.ui.item.list.UserSmallCard;

public class BoardItemRegistry {

    /**
     * Neither lookup method returns PLACEHOLDER, so callers refer to the constant directly; it is
     * typed as BoardItem rather than Card.
     */
    public static final BoardItem PLACEHOLDER = new PlaceholderCard();
    /**
     * Fallback of get for any name it does not list, null included.
     */
    public static final Card UNDEFINED = new UndefinedCard();

    /**
     * Like PLACEHOLDER, these three are typed as BoardItem and are reachable only through their
     * constants, not by name.
     */
    public static final BoardItem AXIS_ITEM = new AxisItem();
    public static final BoardItem AXES_TYPES = new AxesTypesItem();
    public static final BoardItem SHOW_MORE = new ShowMoreCard();

    /**
     * get returns EMPTY only for "EmptyCard"; the four SMALL_ constants are the only values
     * getSmallCard can return.
     */
    public static final Card EMPTY = new EmptyCard();
    public static final Card SMALL_GENERAL = new GeneralSmallCard();
    public static final Card SMALL_USER = new UserSmallCard();
    public static final Card SMALL_TEAM = new TeamSmallCard();
    public static final Card SMALL_PROJECT = new ProjectSmallCard();
    public static final Card USER_STORY = new UserStoryCard();
    public static final Card BUG = new BugCard();
    public static final Card FEATURE = new FeatureCard();
    public static final Card EPIC = new EpicCard();
    public static final Card BUILD = new BuildCard();
    public static final Card TASK = new TaskCard();
    public static final Card IMPEDIMENT = new ImpedimentCard();
    public static final Card TEST_PLAN_RUN = new TestPlanRunCard();
    public static final Card TEST_PLAN = new TestPlanCard();
    public static final Card TEST_CASE = new TestCaseCard();
    public static final Card REQUEST = new RequestCard();
    public static final Card TEAM_ITERATION = new TeamIterationCard();
    public static final Card ITERATION = new IterationCard();
    public static final Card RELEASE = new ReleaseCard();
    public static final Card USER = new UserCard();
    public static final Card PROJECT = new ProjectCard();
    public static final Card TEAM = new TeamCard();
    public static final Card PROGRAM = new ProgramCard();

    /**
     * Compares type against each known name with equalsIgnoreCase, so "userstory" and "USERSTORY"
     * both give USER_STORY. Matches are whole-string, so the order of checks does not matter:
     * "TestPlanRun" never matches the "TestPlan" check. equalsIgnoreCase returns false for null,
     * so a null or unlisted name such as "Sprint" falls through to UNDEFINED.
     */
    public static Card get(String type) {
        if ("EmptyCard".equalsIgnoreCase(type)) return EMPTY;
        if ("Bug".equalsIgnoreCase(type)) return BUG;
        if ("UserStory".equalsIgnoreCase(type)) return USER_STORY;
        if ("Feature".equalsIgnoreCase(type)) return FEATURE;
        if ("Build".equalsIgnoreCase(type)) return BUILD;
        if ("Task".equalsIgnoreCase(type)) return TASK;
        if ("Impediment".equalsIgnoreCase(type)) return IMPEDIMENT;
        if ("TestPlanRun".equalsIgnoreCase(type)) return TEST_PLAN_RUN;
        if ("TestPlan".equalsIgnoreCase(type)) return TEST_PLAN;
        if ("TestCase".equalsIgnoreCase(type)) return TEST_CASE;
        if ("Request".equalsIgnoreCase(type)) return REQUEST;
        if ("TeamIteration".equalsIgnoreCase(type)) return TEAM_ITERATION;
        if ("Iteration".equalsIgnoreCase(type)) return ITERATION;
        if ("Release".equalsIgnoreCase(type)) return RELEASE;
        if ("User".equalsIgnoreCase(type)) return USER;
        if ("Project".equalsIgnoreCase(type)) return PROJECT;
        if ("Team".equalsIgnoreCase(type)) return TEAM;
        if ("Epic".equalsIgnoreCase(type)) return EPIC;
        if ("Program".equalsIgnoreCase(type)) return PROGRAM;
        return UNDEFINED;
    }

    /**
     * Only User, Project and Team, in any case, get their own compact card. Every other name, null
     * included, gets SMALL_GENERAL. For example, "Bug" maps to the general small card here even
     * though get has a dedicated BUG card.
     */
    public static Card getSmallCard(String type) {
        if ("User".equalsIgnoreCase(type)) return SMALL_USER;
        if ("Project".equalsIgnoreCase(type)) return SMALL_PROJECT;
        if ("Team".equalsIgnoreCase(type)) return SMALL_TEAM;
        return SMALL_GENERAL;
    }

}
