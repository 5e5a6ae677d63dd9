/*
 * The contract a selector widget meets: it is filled with data and preselected ids, can be asked
 * for its current selection, exposes its Android view and reports check changes to a single
 * listener.
 */
package com.belvetec.targetprocess.common.controls.multiselector.base.view;

import android.view.View;

import java.util.List;
import java.util.Set;

public interface IMultiSelectorView<DATA, SELECTION> {

    void initData(List<DATA> data, Set<SELECTION> selectedItems);

    List<SELECTION> getCurrentSelection();

    View getView();

    void setOnCheckStateChangedListener(OnCheckStateChangedListener listener);

}
