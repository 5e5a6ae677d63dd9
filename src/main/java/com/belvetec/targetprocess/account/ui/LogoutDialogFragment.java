/*
 * Confirmation dialog for logging out. Yes reports RESULT_LOGOUT to the target fragment through
 * onActivityResult with the target request code, and No only closes the dialog. The caller has to
 * set a target fragment, because the Yes handler calls it directly.
 */
package com.belvetec.targetprocess.account.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.belvetec.targetprocess.R;

public class LogoutDialogFragment extends DialogFragment {
	public static final int RESULT_LOGOUT = 1;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.user_logout_question);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				getTargetFragment().onActivityResult(getTargetRequestCode(), RESULT_LOGOUT, null);
			}
		});
		builder.setNegativeButton(R.string.no, null);
		return builder.create();
	}
}
