/*
 * Runs the sign-in flow in one container: LoginFragment first, then SSOWebFragment when the form
 * asks for it, with a back-stack entry so Back returns to the form. Whichever screen reports
 * success through onAuthorizationSuccessful, the user is passed to LoginManager, MainActivity is
 * started and this activity finishes.
 */
package com.belvetec.targetprocess.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.ui.activity.BaseActivity;
import com.belvetec.targetprocess.common.ui.activity.MainActivity;
import com.belvetec.targetprocess.common.util.LoginManager;

import javax.inject.Inject;

/**
 * Sign-in screen: the login form, and the SSO web page when the user signs in by SSO.
 * Opens the main screen once the user has signed in.
 */
public class LoginActivity extends BaseActivity implements AuthorizationCallback, LoginFragment.UiEventsListener {

    /**
     * Intent extra that tells LoginFragment whether to show the welcome content.
     */
    private static final String KEY_EXTRA_SHOW_WELCOME = "KEY_EXTRA_SHOW_WELCOME";

    @Inject
    LoginManager loginManager;

    public static Intent createIntent(Context context, boolean showWelcome) {
        return new Intent(context, LoginActivity.class).putExtra(KEY_EXTRA_SHOW_WELCOME, showWelcome);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate, so loginManager is set before any fragment
        // can call back into this activity.
        App.getInstance().getDaggerComponent().inject(this);
        setContentView(R.layout.activity_login);
        // After recreation the fragment manager restores the fragment it already had, so replacing
        // here again would throw that state away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, LoginFragment.newInstance(getIntent().getBooleanExtra(KEY_EXTRA_SHOW_WELCOME, true)))
                    .commit();
        }
    }

    @Override
    public void onShowSSOWebView(String host, boolean isOnSite) {
        // Replacing the form instead of adding on top of it, together with addToBackStack, lets
        // Back undo the replacement and bring the form back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, SSOWebFragment.create(host, isOnSite), SSOWebFragment.TAG)
                .addToBackStack(SSOWebFragment.TAG)
                .commit();
    }

    @Override
    public void onAuthorizationSuccessful(User user) {
        loginManager.login(user);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen from the task, so Back from MainActivity does not
        // return to it.
        finish();
    }
}
