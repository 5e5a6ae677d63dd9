/*
 * Maps an inner list key such as "Bugs" or "Members" to a display title, a singular entity type
 * and the fragment that shows the list. The toolbar and status bar colour lookups are passed
 * straight to EntityUtils. All three switches list the same fifteen keys, so a new inner list
 * needs a case in each. Keys are matched case-sensitively, while owner entity types are compared
 * ignoring case. A null key makes a String switch throw NullPointerException.
 */
package com.belvetec.targetprocess.entity.innerlists.main.util;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.innerlists.main.model.InnerListData;
import com.belvetec.targetprocess.entity.innerlists.main.ui.fragment.InnerListWithAssignFragment;
import com.belvetec.targetprocess.entity.innerlists.main.ui.fragment.RelationsInnerListFragment;
import com.belvetec.targetprocess.entity.innerlists.main.ui.fragment.SimpleInnerListFragment;
import com.belvetec.targetprocess.entity.innerlists.main.ui.fragment.StatedInnerListFragment;
import com.belvetec.targetprocess.entity.main.EntityTypes;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

public class InnerListUtils {

    /**
     * Unknown keys fall through to returning the key unchanged, so the row still shows some text.
     */
    public static String resolveInnerListTitle(Context context, String innerListType) {
        switch (innerListType) {
            case "Bugs":
                return context.getString(R.string.entity_inner_list_bugs);
            case "UserStories":
                return context.getString(R.string.entity_inner_list_user_stories);
            case "Tasks":
                return context.getString(R.string.entity_inner_list_tasks);
            case "Features":
                return context.getString(R.string.entity_inner_list_features);
            case "Impediments":
                return context.getString(R.string.entity_inner_list_impediments);
            case "TestPlanRuns":
                return context.getString(R.string.entity_inner_list_test_plan_runs);
            case "TestPlans":
                return context.getString(R.string.entity_inner_list_test_plans);
            case "TestCases":
                return context.getString(R.string.entity_inner_list_test_cases);
            case "Epic":
                return context.getString(R.string.entity_inner_list_epics);
            case "Iterations":
                return context.getString(R.string.entity_inner_list_iterations);
            case "Releases":
                return context.getString(R.string.entity_inner_list_releases);
            case "Members":
                return context.getString(R.string.entity_inner_list_people);
            case "Teams":
                return context.getString(R.string.entity_inner_list_teams);
            case "Projects":
                return context.getString(R.string.entity_inner_list_projects);
            case "Relations":
                return context.getString(R.string.entity_inner_list_relations);
        }
        return innerListType;
    }

    /**
     * Gives the singular entity type used to colour the row title; for example, "Members" maps to
     * the user type. Unknown keys give an empty string rather than null.
     */
    public static String resolveEntityType(String innerListType) {
        switch (innerListType) {
            case "Bugs":
                return EntityTypes.BUG;
            case "UserStories":
                return EntityTypes.USER_STORY;
            case "Tasks":
                return EntityTypes.TASK;
            case "Features":
                return EntityTypes.FEATURE;
            case "Impediments":
                return EntityTypes.IMPEDIMENT;
            case "TestPlanRuns":
                return EntityTypes.TEST_PLAN_RUN;
            case "TestPlans":
                return EntityTypes.TEST_PLAN;
            case "TestCases":
                return EntityTypes.TEST_CASE;
            case "Epic":
                return EntityTypes.EPIC;
            case "Iterations":
                return EntityTypes.ITERATION;
            case "Releases":
                return EntityTypes.RELEASE;
            case "Members":
                return EntityTypes.USER;
            case "Teams":
                return EntityTypes.TEAM;
            case "Projects":
                return EntityTypes.PROJECT;
            case "Relations":
                return EntityTypes.RELATION;
            default:
                return "";
        }
    }

    /**
     * Picks the fragment by key. The eight work-item keys get a stated list, while Iterations,
     * Releases and TestCases get a simple list, and Relations gets its own fragment. Members,
     * Teams and Projects use the assign fragment only for the two owner types named in each case
     * and a simple list otherwise. For example, Members under a Project gives
     * InnerListWithAssignFragment, but under a Release it gives SimpleInnerListFragment.
     */
    public static Fragment resolveInnerListFragment(InnerListData data) {
        switch (data.getInnerListType()) {
            case "Bugs":
            case "UserStories":
            case "Tasks":
            case "Features":
            case "Impediments":
            case "TestPlanRuns":
            case "TestPlans":
            case "Epic":
                return StatedInnerListFragment.newInstance(data);
            case "Iterations":
            case "Releases":
            case "TestCases":
                return SimpleInnerListFragment.newInstance(data);
            case "Members":
                // The owner type is compared ignoring case, so "project" and "Project" both select
                // the assign fragment.
                if (EntityTypes.PROJECT.equalsIgnoreCase(data.getEntityType()) ||
                        EntityTypes.TEAM.equalsIgnoreCase(data.getEntityType())) {
                    return InnerListWithAssignFragment.newInstance(data);
                }
                return SimpleInnerListFragment.newInstance(data);
            case "Teams":
                if (EntityTypes.USER.equalsIgnoreCase(data.getEntityType()) ||
                        EntityTypes.PROJECT.equalsIgnoreCase(data.getEntityType())) {
                    return InnerListWithAssignFragment.newInstance(data);
                }
                return SimpleInnerListFragment.newInstance(data);
            case "Projects":
                if (EntityTypes.USER.equalsIgnoreCase(data.getEntityType()) ||
                        EntityTypes.TEAM.equalsIgnoreCase(data.getEntityType())) {
                    return InnerListWithAssignFragment.newInstance(data);
                }
                return SimpleInnerListFragment.newInstance(data);
            case "Relations":
                return RelationsInnerListFragment.newInstance(data);
            // A key with no case returns null, and InnerListsSectionView passes the result
            // straight to its callback.
            default:
                return null;
        }
    }

    /**
     * The result may be null, as annotated, and is whatever EntityUtils returns for the entity
     * type; the status bar lookup below works the same way.
     */
    @Nullable
    public static @ColorInt Integer resolveInnerListToolbarColor(String entityType) {
        return EntityUtils.resolveToolbarColorByType(entityType);
    }

    @Nullable
    public static @ColorInt Integer resolveInnerListStatusBarColor(String entityType) {
        return EntityUtils.resolveStatusBarColorByType(entityType);
    }

}
