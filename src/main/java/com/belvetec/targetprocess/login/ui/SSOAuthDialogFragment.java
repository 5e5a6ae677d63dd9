/*
 * A dialog that asks for a user name and password for the given host and reports either the
 * trimmed values or a cancellation through a Callback. The host name comes from the fragment
 * arguments and appears in the message. The cancel button and any other cancellation both report
 * onCancel, and touches outside the dialog do not dismiss it. mCallback is a plain field set
 * through setCallback, so a recreated instance has none until it is set again.
 */
package com.belvetec.targetprocess.login.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belvetec.targetprocess.R;

public class SSOAuthDialogFragment extends DialogFragment {

    private static final String ARGUMENT_HOST_NAME = "ARGUMENT_HOST_NAME";

    public static final String TAG = SSOAuthDialogFragment.class.getSimpleName();

    private String mHostName;
    private EditText mInputUsername;
    private EditText mInputPassword;

    private Callback mCallback;

    /**
     * Must be used to create the dialog, because onCreate reads the host from these arguments
     * without a null check.
     */
    public static SSOAuthDialogFragment newInstance(String host) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_HOST_NAME, host);

        SSOAuthDialogFragment fragment = new SSOAuthDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Held only in this field; every report checks it for null first, so without a callback the
     * buttons just close the dialog.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHostName = getArguments().getString(ARGUMENT_HOST_NAME);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sso_auth, null, false);
        findViews(view);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.login_sso_auth_dialog_title);
        dialogBuilder.setMessage(getString(R.string.login_sso_auth_dialog_message, mHostName));

        dialogBuilder.setPositiveButton(R.string.login_sso_auth_dialog_button_login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCallback != null) {
                    // Both values are trimmed, so surrounding spaces are dropped even from the
                    // password; for example " pw " is reported as "pw".
                    String username = mInputUsername.getText().toString().trim();
                    String password = mInputPassword.getText().toString().trim();
                    mCallback.onLogin(username, password);
                }
            }
        });

        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });

        dialogBuilder.setView(view);
        Dialog dialog = dialogBuilder.create();
        // Touches outside the dialog are ignored, while the back key still cancels and reaches
        // onCancel below.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Handles cancellations that bypass the buttons, such as the back key, and reports them the
     * same way as the cancel button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    private void findViews(View view) {
        mInputUsername = (EditText) view.findViewById(R.id.dialog_sso_auth_input_username);
        mInputPassword = (EditText) view.findViewById(R.id.dialog_sso_auth_input_password);
    }

    public interface Callback {

        void onCancel();

        void onLogin(String user, String password);
    }
}
