/*
 * The picker contract: a view to host, data setup with the current value, an item count, a
 * selection callback and inherited filter-change handling.
 */
package com.belvetec.targetprocess.common.controls.singleselector.base.view;

import android.view.View;

import com.belvetec.targetprocess.common.controls.filter.OnFilterChangedListener;

import java.util.List;

public interface ISingleSelectorView<DATA> extends OnFilterChangedListener {

    View getView();

    void initData(List<DATA> entities, DATA currentEntity, boolean isFirstSelection);

    int getCount();

    void setOnValueSelectedListener(OnValueSelectedListener<DATA> listener);
}
