/*
 * Shows a dialog-style screen that touches outside it cannot dismiss, with a single button.
 * Pressing the button logs the user out, opens the login screen in a fresh task and closes this
 * screen. Its one extra dependency, loginManager, is filled by injection during onCreate.
 */
package com.belvetec.targetprocess.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.LoginManager;
import com.belvetec.targetprocess.login.ui.LoginActivity;

import javax.inject.Inject;

/**
 * Tells the user that the server no longer accepts the stored credentials, and leads back to sign in.
 */
public class AuthorizationFailureDialogActivity extends BaseActivity {

    @Inject
    LoginManager loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the button can be tapped, because the click handler reads
        // loginManager.
        App.getInstance().getDaggerComponent().inject(this);
        setContentView(R.layout.activity_authorization_failure);
        setFinishOnTouchOutside(false);
        findView(R.id.authorization_failure_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginManager.logout();
                // NEW_TASK together with CLEAR_TASK removes every activity of the current task.
                // Back from the login screen therefore cannot reach the screens that were open
                // before logout.
                startActivity(LoginActivity.createIntent(AuthorizationFailureDialogActivity.this, false)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }
}
