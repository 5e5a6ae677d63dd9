/*
 * Base class for entities that carry an int id and a name. The id starts at NO_ENTITY_ID (-1)
 * until it is parsed or set. Equality uses getClass, so two subclass instances with the same id
 * and name still differ when their classes differ.
 */
package com.belvetec.targetprocess.common.data.model.v2;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class EntityV2 implements Serializable {

    public static final int NO_ENTITY_ID = -1;

    @Key("id")
    public int id = NO_ENTITY_ID;

    @Key("name")
    public String name;

    public String toString() {
        // Prints the id, then the name. For example, id 7 with name "Dev" gives "7 Dev", and a
        // null name prints as "null".
        return String.format("%s %s", id, name);
    }

    public String getNameForUi() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EntityV2 entityV2 = (EntityV2) o;

        if (id != entityV2.id) return false;
        return name != null ? name.equals(entityV2.name) : entityV2.name == null;

    }

    @Override
    public int hashCode() {
        // A fresh entity with id -1 and a null name hashes to 31 * -1 = -31.
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
