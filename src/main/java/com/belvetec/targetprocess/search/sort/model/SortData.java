/*
 * Serializable pairing of a display title with a sort field and a direction, with no setters.
 * Equality and hash cover all three fields, so the same title with a different order is a
 * different item.
 */
package com.belvetec.targetprocess.search.sort.model;

import java.io.Serializable;

public class SortData implements Serializable {
    private String mTitle;
    private Sort mSort;
    private SortOrder mSortOrder;

    /**
     * Placeholder that marks sorting as unavailable; SortView holds it as the current item until
     * init picks a real one.
     */
    public static SortData sortNotAvailable() {
        return new SortData("", Sort.NOT_AVAILABLE, SortOrder.DESC);
    }

    public SortData(String title, Sort sort, SortOrder sortOrder) {
        mSort = sort;
        mTitle = title;
        mSortOrder = sortOrder;
    }

    public String getTitle() {
        return mTitle;
    }

    public Sort getSort() {
        return mSort;
    }

    public SortOrder getSortOrder() {
        return mSortOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SortData sortData = (SortData) o;

        // Enum fields are compared by identity, which is enough for enum constants.
        if (mSort != sortData.mSort) return false;
        if (mTitle != null ? !mTitle.equals(sortData.mTitle) : sortData.mTitle != null) return false;
        return mSortOrder == sortData.mSortOrder;

    }

    @Override
    public int hashCode() {
        int result = mSort != null ? mSort.hashCode() : 0;
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + (mSortOrder != null ? mSortOrder.hashCode() : 0);
        return result;
    }
}
