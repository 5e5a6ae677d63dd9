/*
 * An entity that also carries its entity type, read from the "entityType" key. The type starts as
 * a new EntityTypeV2 rather than null. Equality adds the type to the inherited id and name check.
 */
package com.belvetec.targetprocess.common.data.model.v2;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class GeneralV2 extends EntityV2 implements Serializable {

    @Key("entityType")
    public EntityTypeV2 type = new EntityTypeV2();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GeneralV2.class != o.getClass()) return false;
        // The class is already checked above, so the superclass call adds only the id and name
        // comparison.
        if (!super.equals(o)) return false;

        GeneralV2 that = (GeneralV2) o;

        return type != null ? type.equals(that.type) : that.type == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
