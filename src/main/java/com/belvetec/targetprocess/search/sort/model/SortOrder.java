/*
 * The two directions a sort can run: ascending or descending.
 */
package com.belvetec.targetprocess.search.sort.model;

public enum SortOrder {
    ASC,
    DESC
}
