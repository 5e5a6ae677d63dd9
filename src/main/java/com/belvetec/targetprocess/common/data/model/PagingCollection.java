/*
 * One page of a server list, holding the items and the Next and Prev values from the response. Two
 * pages are equal when they have the same class, equal item lists and equal Next and Prev strings.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class PagingCollection<T> implements Serializable {

    @Key("Next")
    public String next;

    @Key("Prev")
    public String previous;

    /**
     * Starts empty, so a response without Items leaves an empty list rather than null.
     */
    @Key("Items")
    public ArrayList<T> items = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check rejects subclasses but ignores the type argument, so pages with
        // different T values are compared by their contents.
        if (o == null || getClass() != o.getClass()) return false;

        PagingCollection that = (PagingCollection) o;

        if (items != null ? !items.equals(that.items) : that.items != null) return false;
        if (previous != null ? !previous.equals(that.previous) : that.previous != null) return false;
        return next != null ? next.equals(that.next) : that.next == null;
    }

    @Override
    public int hashCode() {
        int result = items != null ? items.hashCode() : 0;
        result = 31 * result + (previous != null ? previous.hashCode() : 0);
        result = 31 * result + (next != null ? next.hashCode() : 0);
        return result;
    }
}
