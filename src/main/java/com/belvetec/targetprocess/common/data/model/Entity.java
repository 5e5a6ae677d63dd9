/*
 * Base record for server entities, holding an id read from Id (defaulting to NO_ENTITY_ID) and a
 * name read from Name. Subclasses add their own fields to equals and hashCode.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Entity implements Serializable {

    /**
     * -1 marks a placeholder entity; the createNo... factories and grouped states set it
     * explicitly.
     */
    public static final int NO_ENTITY_ID = -1;

    @Key("Id")
    public int id = NO_ENTITY_ID;

    @Key("Name")
    public String name;

    @Override
    public String toString() {
        // For example, id 7 with name "Alpha" gives "7 Alpha", and a null name prints as "null".
        return String.format("%s %s", id, name);
    }

    public String getNameForUi() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Entity)) return false;

        Entity entity = (Entity) o;

        if (id != entity.id) return false;
        return name != null ? name.equals(entity.name) : entity.name == null;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
