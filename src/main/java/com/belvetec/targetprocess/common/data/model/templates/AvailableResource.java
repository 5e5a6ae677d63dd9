/*
 * Holds one resource name read from the JSON "name" key. Equality and hash use only the name, so
 * two instances with equal names, or both with null names, act as the same key in sets and maps.
 */
package com.belvetec.targetprocess.common.data.model.templates;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class AvailableResource implements Serializable {

    @Key("name")
    public String name;

    public AvailableResource() {
    }

    public AvailableResource(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so an instance of a subclass is never equal to this one.
        if (o == null || AvailableResource.class != o.getClass()) return false;

        AvailableResource that = (AvailableResource) o;

        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
