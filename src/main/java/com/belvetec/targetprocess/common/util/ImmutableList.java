package com.belvetec.targetprocess.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A list that keeps its own copies of the items and hands out copies, so that nobody changes it. */
public class ImmutableList<T extends ImmutableList.Copyable<T>> implements Serializable {

    public interface Copyable<T> {
        T copy();
    }

    private final ArrayList<T> mItems;

    public ImmutableList() {
        mItems = new ArrayList<>();
    }

    public ImmutableList(List<T> items) {
        mItems = copy(items);
    }

    public List<T> getList() {
        return copy(mItems);
    }

    private static <T extends Copyable<T>> ArrayList<T> copy(List<T> items) {
        ArrayList<T> result = new ArrayList<>(items.size());
        for (T item : items) {
            result.add(item != null ? item.copy() : null);
        }
        return result;
    }
}
