package com.belvetec.targetprocess.common.ui;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * Navigation between the screens of an activity that keeps its own back stack of fragments.
 */
public interface BackStackCallback {

    void showFragment(@NonNull Fragment fragment);

    void showFragment(@NonNull Fragment fragment, boolean saveCurrent);

    void showDialogFragment(@NonNull DialogFragment dialogFragment, @NonNull String tag);

    void popBackStack();
}
