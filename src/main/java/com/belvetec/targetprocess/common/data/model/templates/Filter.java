/*
 * Wraps a project id used by an option filter. The id starts at -1 and changes only when it is
 * parsed or set.
 */
package com.belvetec.targetprocess.common.data.model.templates;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Filter implements Serializable {

    @Key("project")
    public long projectId = -1;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Filter.class != o.getClass()) return false;

        Filter filter = (Filter) o;

        return projectId == filter.projectId;
    }

    @Override
    public int hashCode() {
        // Folds the two 32-bit halves of the long together. For the default -1 the halves cancel,
        // so the hash is 0.
        return (int) (projectId ^ (projectId >>> 32));
    }
}
