/*
 * General entity that also carries an entity state. Equality and hash extend General's with that
 * state. Two null states count as equal, and a null state hashes to 0.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

import java.util.Objects;

public class StatedEntity extends General {

    @Key("EntityState")
    public EntityState entityState;

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(entityState, ((StatedEntity) o).entityState);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + (entityState != null ? entityState.hashCode() : 0);
    }
}
