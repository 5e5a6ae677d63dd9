/*
 * A callback with no arguments, fired when a check box in a selector changes.
 */
package com.belvetec.targetprocess.common.controls.multiselector.base.view;

public interface OnCheckStateChangedListener {

    void onCheckStateChanged();

}
