/*
 * Shows entities in expandable groups keyed by workflow state. Before grouping, setEntities runs
 * processEntities on a copy of the list: mergeStates folds every initial state into one group
 * state, every final state into another, and each other state name onto one representative state,
 * then the list is sorted so initial groups come first and final groups last. Because the base
 * class creates groups in order of first appearance, this sort also decides the order of the
 * groups.
 */
package com.belvetec.targetprocess.entity.main.ui.adapter;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.common.data.model.StatedEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Groups entities by their state
 */
public class EntitiesByStateAdapter<ENTITY extends Entity> extends GroupedEntitiesAdapter<ENTITY, EntityState> {

    public EntitiesByStateAdapter(Context context, List<ENTITY> entities) {
        super(context, entities);
    }

    @Override
    protected EntityState getGroupField(ENTITY entity) {
        // Entities without a state get a fresh no-state value; whether they share a group depends
        // on how EntityState compares as a map key.
        if (entity instanceof StatedEntity) {
            return ((StatedEntity) entity).entityState;
        }
        return EntityState.createNoState();
    }

    @Override
    public void setEntities(List<ENTITY> entities) {
        // The base constructor calls this override; it works there because the base class assigns
        // context before calling setEntities.
        super.setEntities(processEntities(context, entities));
    }

    /**
     * Converts the generic entity list to entities, where entityState converted to group {@link EntityState},
     * which represents group of states, and sorts them by state and id
     *
     * @param context  Context
     * @param entities Entities to process
     */
    static <ENTITY extends Entity> List<ENTITY> processEntities(Context context, List<ENTITY> entities) {
        // Only the list is copied; mergeStates replaces the entityState fields on the caller's
        // entity objects themselves.
        final ArrayList<ENTITY> result = new ArrayList<>(entities);
        mergeStates(context, result);
        sortEntitiesByStateAndId(result);
        return result;
    }

    static <ENTITY extends Entity> void sortEntitiesByStateAndId(List<ENTITY> entities) {
        // Stated entities sort before unstated ones; among stated ones an initial lhs against a
        // non-initial rhs gives 1 - 0 = 1, negated to -1, so lhs goes first, while a final lhs
        // gives +1 and goes after.
        Collections.sort(entities, new Comparator<ENTITY>() {
            @Override
            public int compare(ENTITY lhs, ENTITY rhs) {
                final boolean isLhsStated = lhs instanceof StatedEntity;
                final boolean isRhsStated = rhs instanceof StatedEntity;
                if (isLhsStated && isRhsStated) {
                    // First, sort by isInitial, then by isFinal, then by numeric priority, then name and then by ID
                    final StatedEntity statedLhs = (StatedEntity) lhs;
                    final StatedEntity statedRhs = (StatedEntity) rhs;
                    final int isInitial = (statedLhs.entityState.isInitial ? 1 : 0) - (statedRhs.entityState.isInitial ? 1 : 0);
                    if (isInitial != 0) return -isInitial;
                    final int isFinal = (statedLhs.entityState.isFinal ? 1 : 0) - (statedRhs.entityState.isFinal ? 1 : 0);
                    if (isFinal != 0) return isFinal;
                    final int priority = Double.compare(statedLhs.entityState.numericPriority, statedRhs.entityState.numericPriority);
                    if (priority != 0) return priority;
                    final int name = statedLhs.entityState.getNameForUi().compareTo(statedRhs.entityState.getNameForUi());
                    if (name != 0) return name;
                    // Otherwise equal entries fall back to id in descending order, so id 30
                    // precedes id 12.
                    return rhs.id - lhs.id;
                } else if (isLhsStated) {
                    return -1;
                } else if (isRhsStated) {
                    return 1;
                } else {
                    return rhs.id - lhs.id;
                }
            }
        });
    }

    static <ENTITY extends Entity> void mergeStates(Context context, List<ENTITY> entities) {
        // First, we need to find entityState with min numericPriority for each state name
        final Map<String, EntityState> maxStates = new HashMap<>();
        // Groups of states
        final GroupedEntityStateValues initialStateGroup = new GroupedEntityStateValues();
        final GroupedEntityStateValues finalStateGroup = new GroupedEntityStateValues();

        for (ENTITY entity : entities) {
            if (entity instanceof StatedEntity) {
                EntityState entityState = ((StatedEntity) entity).entityState;
                // Initial is tested before final, so a state flagged as both joins the initial
                // group.
                if (entityState.isInitial) {
                    initialStateGroup.merge(entityState);
                } else if (entityState.isFinal) {
                    finalStateGroup.merge(entityState);
                } else {
                    final EntityState savedState = maxStates.get(entityState.name);
                    // Keeps the state with the smallest numericPriority per name: with "Open" at
                    // 2.0 then 1.5, the saved 2.0 compares greater and is replaced by 1.5.
                    if (savedState == null || Double.compare(savedState.numericPriority, entityState.numericPriority) > 0) {
                        maxStates.put(entityState.name, entityState);
                    }
                }
            }
        }

        for (ENTITY entity : entities) {
            if (entity instanceof StatedEntity) {
                final StatedEntity statedEntity = (StatedEntity) entity;
                final EntityState entityState = statedEntity.entityState;
                if (entityState.isInitial) {
                    // Each initial entity gets its own group state object built from the sorted
                    // names of all initial states, plus the group priority.
                    statedEntity.entityState = EntityState.createInitialGroupState(context, initialStateGroup.getStates());
                    statedEntity.entityState.numericPriority = initialStateGroup.getNumericPriority();
                } else if (entityState.isFinal) {
                    statedEntity.entityState = EntityState.createFinalGroupState(context, finalStateGroup.getStates());
                    statedEntity.entityState.numericPriority = finalStateGroup.getNumericPriority();
                } else {
                    // Every entity with this state name now points to the same representative
                    // instance, so they land in one group.
                    statedEntity.entityState = maxStates.get(entityState.name);
                }
            }
        }
    }

    /**
     * Collects the UI names of merged states in sorted order, with duplicates collapsing, and
     * keeps the priority of the last state merged.
     */
    private static class GroupedEntityStateValues {
        private Set<String> mStates = new TreeSet<>();
        private double mNumericPriority;

        public void merge(EntityState entityState) {
            mStates.add(entityState.getNameForUi());
            mNumericPriority = entityState.numericPriority;
        }

        public Set<String> getStates() {
            return mStates;
        }

        public double getNumericPriority() {
            return mNumericPriority;
        }
    }
}
