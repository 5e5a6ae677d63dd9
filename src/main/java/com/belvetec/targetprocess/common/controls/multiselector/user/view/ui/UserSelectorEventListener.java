/*
 * Callback for one user's checkbox changing, keyed by user id.
 */
package com.belvetec.targetprocess.common.controls.multiselector.user.view.ui;

public interface UserSelectorEventListener {
    void onUserCheckChanged(int userId, boolean isChecked);
}
