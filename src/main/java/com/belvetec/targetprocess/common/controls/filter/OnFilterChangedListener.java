/*
 * Callback receiving the current filter query whenever the input changes.
 */
package com.belvetec.targetprocess.common.controls.filter;

public interface OnFilterChangedListener {

    void onFilterChanged(String query);
}
