/*
 * Groups several entity state records under one display name and supports deep copies through
 * ImmutableList.Copyable. Equality and hashing use both the name and the full list of records.
 */
package com.belvetec.targetprocess.search.filter.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.util.ImmutableList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MergedEntityState implements Serializable, ImmutableList.Copyable<MergedEntityState> {

    @Key(value = "Name")
    public String name = "";

    public List<EntityStateData> data = new ArrayList<>();

    /**
     * A deep copy: each EntityStateData is rebuilt, so changing the copy's records leaves the
     * source unchanged.
     */
    public static MergedEntityState copy(MergedEntityState source) {
        MergedEntityState result = new MergedEntityState();
        result.name = source.name;
        for (EntityStateData item : source.data) {
            result.data.add(new EntityStateData(item));
        }
        return result;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || MergedEntityState.class != o.getClass()) return false;

        MergedEntityState that = (MergedEntityState) o;

        // Equal only when the names match and the lists hold equal records in the same order.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return data != null ? data.equals(that.data) : that.data == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    /**
     * Instance form of the static deep copy, as required by Copyable.
     */
    @Override
    public MergedEntityState copy() {
        return copy(this);
    }

    /**
     * Pairs a state id with the id of its entity type; both take part in equals and hashCode.
     */
    public static class EntityStateData implements Serializable, ImmutableList.Copyable<EntityStateData> {
        public int entityStateId;
        public int entityTypeId;

        public EntityStateData(int entityStateId, int entityTypeId) {
            this.entityStateId = entityStateId;
            this.entityTypeId = entityTypeId;
        }

        public EntityStateData(EntityStateData source) {
            this(source.entityStateId, source.entityTypeId);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || EntityStateData.class != o.getClass()) return false;

            EntityStateData that = (EntityStateData) o;

            if (entityStateId != that.entityStateId) return false;
            return entityTypeId == that.entityTypeId;

        }

        @Override
        public int hashCode() {
            // With a state id of 3 and a type id of 5, the hash is 3 * 31 + 5 = 98.
            int result = entityStateId;
            result = 31 * result + entityTypeId;
            return result;
        }

        @Override
        public EntityStateData copy() {
            return new EntityStateData(this);
        }
    }
}
