/*
 * Sort fields a search can use, each holding the string returned by getValue.
 */
package com.belvetec.targetprocess.search.sort.model;

public enum Sort {
    NOT_AVAILABLE("N/A"),
    RELEVANCE(""),
    CREATE_DATE("CreateDate");

    private String mValue;

    Sort(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
