/*
 * Callback through which the users header reports a requested checkbox state.
 */
package com.belvetec.targetprocess.common.controls.multiselector.user.view.ui.view;

public interface UsersHeaderEventListener {
    void onUsersHeaderCheckboxCheckChanged(boolean isChecked);
}
