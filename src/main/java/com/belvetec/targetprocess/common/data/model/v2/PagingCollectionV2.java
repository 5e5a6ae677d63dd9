/*
 * A generic holder for the "items" list of a response, starting empty. Two collections are equal
 * when they are the same class and their lists hold equal elements in the same order. The type
 * argument is erased and plays no part in equality.
 */
package com.belvetec.targetprocess.common.data.model.v2;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class PagingCollectionV2<T> implements Serializable {
    @Key("items")
    public ArrayList<T> items = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PagingCollectionV2<?> that = (PagingCollectionV2<?>) o;

        return items != null ? items.equals(that.items) : that.items == null;

    }

    @Override
    public int hashCode() {
        return items != null ? items.hashCode() : 0;
    }
}
