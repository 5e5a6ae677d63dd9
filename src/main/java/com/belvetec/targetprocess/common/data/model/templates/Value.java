/*
 * A selectable option value with a numeric id and a title. Both the Google HTTP client's @Key and
 * Gson's @SerializedName map it under the same JSON names, so either parser can fill it.
 */
package com.belvetec.targetprocess.common.data.model.templates;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Value implements Serializable {

    @Key("id")
    @SerializedName(value = "id")
    public long id;

    @Key("title")
    @SerializedName(value = "title")
    public String title;

    public Value() {
    }

    public Value(long id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Returns the title for display and turns a null title into an empty string, so a list showing
     * these never prints "null".
     */
    public String toString() {
        return title == null ? "" : title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Value.class != o.getClass()) return false;

        Value value = (Value) o;

        if (id != value.id) return false;
        return title != null ? title.equals(value.title) : value.title == null;

    }

    @Override
    public int hashCode() {
        // Folds the long id into an int, then mixes in the title. For example, id 1 with a null
        // title gives 31.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }
}
