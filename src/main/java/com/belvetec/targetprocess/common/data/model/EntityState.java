/*
 * Workflow state record with initial, final, planned and comment-required flags, a role, a numeric
 * priority and an entity type. Static factories also build placeholder states with id
 * NO_ENTITY_ID. One is named from the no_state resource. The others are grouped initial or final
 * states whose name lists the member state names. toString returns just the name, so a state can
 * be shown directly as text.
 */
package com.belvetec.targetprocess.common.data.model;

import android.content.Context;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EntityState extends Entity {

    @Key("IsFinal")
    public boolean isFinal;

    @Key("IsInitial")
    public boolean isInitial;

    @Key("IsPlanned")
    public boolean isPlanned;

    @Key("IsCommentRequired")
    public boolean isCommentRequired;

    @Key("Role")
    public Role role;

    @Key("NumericPriority")
    public double numericPriority;

    @Key("EntityType")
    public EntityType entityType;

    /**
     * Reads the label through App's resources, so those resources must be reachable when this is
     * called.
     */
    public static EntityState createNoState() {
        EntityState entityState = new EntityState();
        entityState.id = NO_ENTITY_ID;
        entityState.name = App.getAppResources().getString(R.string.no_state);

        return entityState;
    }

    /**
     * Builds one entry that stands for several initial states; the isInitial flag lets callers
     * treat it like a real initial state.
     */
    public static EntityState createInitialGroupState(Context context, Set<String> stateNames) {
        EntityState entityState = new EntityState();
        entityState.id = NO_ENTITY_ID;
        entityState.isInitial = true;
        entityState.name = formatGroupedStateTitle(context.getString(R.string.entity_states_initial), stateNames);

        return entityState;
    }

    public static EntityState createFinalGroupState(Context context, Set<String> stateNames) {
        EntityState entityState = new EntityState();
        entityState.id = NO_ENTITY_ID;
        entityState.isFinal = true;
        entityState.name = formatGroupedStateTitle(context.getString(R.string.entity_states_final), stateNames);

        return entityState;
    }

    /**
     * An empty set gives "", a single name is used as it is, and more names are joined with ", "
     * and put into the format. For example, {"Open", "New"} with a format of "Initial: %s" gives
     * "Initial: Open, New", in the set's iteration order.
     */
    private static String formatGroupedStateTitle(String format, Set<String> stateNames) {
        return stateNames.isEmpty() ? ""
                : stateNames.size() == 1 ? stateNames.iterator().next() : String.format(format, StringUtils.join(stateNames, ", "));

    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EntityState.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        EntityState that = (EntityState) o;

        if (isInitial != that.isInitial) return false;
        if (isFinal != that.isFinal) return false;
        if (isPlanned != that.isPlanned) return false;
        if (isCommentRequired != that.isCommentRequired) return false;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, which matches the
        // bit-based hash below.
        if (Double.compare(that.numericPriority, numericPriority) != 0) return false;
        if (role != null ? !role.equals(that.role) : that.role != null) return false;
        return entityType != null ? entityType.equals(that.entityType) : that.entityType == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (isInitial ? 1 : 0);
        result = 31 * result + (isFinal ? 1 : 0);
        result = 31 * result + (isPlanned ? 1 : 0);
        result = 31 * result + (isCommentRequired ? 1 : 0);
        // Folds the 64-bit pattern of the double into an int by XOR of its high and low halves, as
        // Double.hashCode does.
        long temp;
        temp = Double.doubleToLongBits(numericPriority);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (role != null ? role.hashCode() : 0);
        result = 31 * result + (entityType != null ? entityType.hashCode() : 0);
        return result;
    }
}
