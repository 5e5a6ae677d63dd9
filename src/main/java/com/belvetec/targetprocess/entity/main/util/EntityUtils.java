/*
 * Maps entity type strings to localized display names, colors and grouping categories, and derives
 * toolbar and status bar colors from the base entity color. The color methods form a chain:
 * resolveEntityColorByType yields a color or 0, the toolbar and status bar variants turn 0 into
 * null, and the resolveEntity* variants also return null for "User". The rest are helpers for
 * entity links, the estimate unit string, and lists of entities: highest id, id list, lookup by id
 * and a name comparator. All type checks ignore case except the assignable check in
 * getGroupedEntityType.
 */
package com.belvetec.targetprocess.entity.main.util;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.TeamIteration;
import com.belvetec.targetprocess.common.data.model.TestPlan;
import com.belvetec.targetprocess.common.data.model.v2.EntityV2;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.EntityTypes;
import com.belvetec.targetprocess.entity.main.model.EntityContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;

public class EntityUtils {
    /**
     * Returns the localized name for a known type; any other value, including null
     * (equalsIgnoreCase(null) is false), is returned unchanged, so an unknown type such as
     * "Relation" is shown raw.
     */
    public static String resolveEntityTypeName(Context context, String entityType) {
        if ("Epic".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_epic);
        } else if ("UserStory".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_user_story);
        } else if ("Bug".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_bug);
        } else if ("Impediment".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_impediment);
        } else if ("Feature".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_feature);
        } else if ("Task".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_task);
        } else if ("Build".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_build);
        } else if ("TestPlanRun".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_test_plan_run);
        } else if ("TestPlan".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_test_plan);
        } else if ("TestCase".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_test_case);
        } else if ("Request".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_request);
        } else if ("TeamIteration".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_team_iteration);
        } else if ("Iteration".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_iteration);
        } else if ("Release".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_release);
        } else if ("Project".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_project);
        } else if ("Team".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_team);
        } else if ("Program".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_program);
        } else if ("User".equalsIgnoreCase(entityType)) {
            return context.getString(R.string.entity_type_name_user);
        } else {
            return entityType;
        }
    }

    /**
     * Returns a resolved color int, or 0 when the type is unknown; callers treat 0 as "no color".
     * Project, Team, Program, User and Relation all share the default color rather than a
     * type-specific one.
     */
    @ColorInt
    public static int resolveEntityColorByType(String entityType) {
        // 0 marks "no match", since generated resource ids are positive; it is only replaced when
        // one of the branches below matches.
        int resourceId = 0;
        if ("UserStory".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_user_story;
        } else if ("Bug".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_bug;
        } else if ("Task".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_task;
        } else if ("Feature".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_feature;
        } else if ("Impediment".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_impediment;
        } else if ("Build".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_build;
        } else if ("TestPlanRun".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_test_plan_run;
        } else if ("TestPlan".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_test_plan;
        } else if ("TestCase".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_test_case;
        } else if ("Request".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_request;
        } else if ("TeamIteration".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_team_iteration;
        } else if ("Iteration".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_iteration;
        } else if ("Release".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_release;
        } else if ("Epic".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_epic;
        } else if ("Project".equalsIgnoreCase(entityType)
            || "Team".equalsIgnoreCase(entityType)
            || "Program".equalsIgnoreCase(entityType)
            || "User".equalsIgnoreCase(entityType)
            || "Relation".equalsIgnoreCase(entityType)) {
            resourceId = R.color.entity_default;
        }
        return resourceId > 0 ? App.getAppResources().getColor(resourceId) : 0;
    }

    @ColorInt @Nullable
    public static Integer resolveToolbarColorByType(String entityType) {
        // The 0 check turns "no color" into null so callers can skip tinting; otherwise the base
        // color is passed with 204 (of 255) to the alpha helper.
        int colorValue = EntityUtils.resolveEntityColorByType(entityType);
        if (colorValue == 0) {
            return null;
        }
        return Utils.getColorWithAlpha(colorValue, 204);
    }

    @ColorInt @Nullable
    public static Integer resolveStatusBarColorByType(String entityType) {
        int colorValue = EntityUtils.resolveEntityColorByType(entityType);
        if (colorValue == 0) {
            return null;
        }
        // Starts from the same alpha-adjusted value as the toolbar color before darkening by 0.2f,
        // so the status bar stays matched to the toolbar for each type.
        return Utils.getDarkerColor(Utils.getColorWithAlpha(colorValue, 204), 0.2f);
    }

    @ColorInt @Nullable
    public static Integer resolveEntityToolbarColor(String entityType) {
        // "User" gets no toolbar color here even though resolveEntityColorByType maps it to the
        // default color.
        return "User".equalsIgnoreCase(entityType) ? null : resolveToolbarColorByType(entityType);
    }

    @ColorInt @Nullable
    public static Integer resolveEntityStatusBarColor(String entityType) {
        return "User".equalsIgnoreCase(entityType) ? null : resolveStatusBarColorByType(entityType);
    }

    public static String buildEntityLink(long id) {
        // Locale.US keeps the %d digits ASCII whatever the device locale; id 42 gives
        // "<host>/entity/42".
        return String.format(Locale.US, "%s/entity/%d", Data.getHost(), id);
    }

    /**
     * Linear, case-insensitive scan of GENERAL_TYPES_ARRAY; null never matches, so it returns
     * false.
     */
    public static boolean isGeneralType(String type) {
        for (String generalType : EntityTypes.GENERAL_TYPES_ARRAY) {
            if (generalType.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * TestPlan always uses "h" and TeamIteration uses the default process units; every other
     * entity needs a non-null project and project.process to look up its process units.
     */
    public static String getEstimateUnits(General general, EntityContext context) {
        if (general instanceof TestPlan) {
            return "h";
        } else if (general instanceof TeamIteration) {
            return context.getUnitsForDefaultProcess();
        } else {
            return context.getUnitsForProcess(general.project.process.id);
        }

    }

    /**
     * Returns 0 for an empty list or when no id is above 0; ids 3, 7, 5 give 7.
     */
    public static <ENTITY extends Entity> int getMaxEntityId(List<ENTITY> entities) {
        int maxId = 0;
        for (ENTITY entity : entities) {
            if (entity.id > maxId) {
                maxId = entity.id;
            }
        }
        return maxId;
    }

    /**
     * Keeps list order and duplicates, one id per entity.
     */
    public static ArrayList<Integer> buildEntitiesIdsList(List<? extends EntityV2> entities) {
        ArrayList<Integer> entitiesIds = new ArrayList<>();
        for (EntityV2 entity : entities) {
            entitiesIds.add(entity.id);
        }
        return entitiesIds;
    }

    public static String getGroupedEntityType(String entityType) {
        // Unlike the other branches, ArrayUtils.contains uses exact, case-sensitive equality, and
        // this check runs first, so any listed assignable type is grouped as "Assignable".
        // Anything unmatched, including null, becomes "General".
        if (ArrayUtils.contains(EntityTypes.ASSIGNABLE_TYPES_ARRAY, entityType)) {
            return "Assignable";
        } else if ("Project".equalsIgnoreCase(entityType)) {
            return "Project";
        } else if ("Impediment".equalsIgnoreCase(entityType)) {
            return "Impediment";
        } else if ("Team".equalsIgnoreCase(entityType)) {
            return "Team";
        } else {
            return "General";
        }
    }

    @Nullable
    public static <ENTITY extends Entity> ENTITY findEntityById(List<ENTITY> entities, int entityId) {
        for (ENTITY entity : entities) {
            if (entityId == entity.id) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Orders by getNameForUi ignoring case, so "alpha" sorts before "Beta"; both names must be
     * non-null.
     */
    public static final Comparator<Entity> COMPARATOR_ENTITY_NAME_ASC = new Comparator<Entity>() {
        @Override
        public int compare(Entity lhs, Entity rhs) {
            return lhs.getNameForUi().compareToIgnoreCase(rhs.getNameForUi());
        }
    };
}
