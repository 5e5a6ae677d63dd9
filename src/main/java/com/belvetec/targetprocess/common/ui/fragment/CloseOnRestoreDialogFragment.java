package com.belvetec.targetprocess.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialog whose callbacks are set by its opener and can't be restored, so it closes itself when recreated.
 */
public class CloseOnRestoreDialogFragment extends DialogFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }
}
