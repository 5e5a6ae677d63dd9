/*
 * Contract for a filter input: change listener, visibility control and the current trimmed query.
 */
package com.belvetec.targetprocess.common.controls.filter;

public interface IFilterView {

    void setOnFilterChangedListener(OnFilterChangedListener listener);

    void setVisibility(int visibility);

    String getFilterValue();
}
