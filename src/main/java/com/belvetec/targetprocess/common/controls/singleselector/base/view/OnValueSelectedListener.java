/*
 * Callback receiving the item the user picked in a picker.
 */
package com.belvetec.targetprocess.common.controls.singleselector.base.view;

public interface OnValueSelectedListener<DATA> {
    void onValueSelected(DATA value);
}
