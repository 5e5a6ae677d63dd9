/*
 * Shows a welcome screen that turns into a login form, checks the host, user name and password
 * inputs, and then either sends an authorization request or hands off to an SSO web flow through
 * the host activity. The host context must implement AuthorizationCallback, and onAttach enforces
 * this; UiEventsListener is optional. The preferences file SP_LOGIN_INFO keeps the SSO and OnSite
 * switch states between launches. A password login copies the fields into mHostUrl, mUsername and
 * mPassword, locks the UI and runs the request through mAuthorizationListener. On a non-401
 * failure that listener retries once with the other scheme, then unlocks the UI and shows an
 * error. On success the credentials go to Data and the first returned item goes to the callback.
 */
package com.belvetec.targetprocess.login.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.api.client.http.HttpResponseException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.NetworkRequestException;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.login.request.AuthorizationRequest;
import com.belvetec.targetprocess.login.util.LoginUtils;

import org.apache.commons.lang3.tuple.Pair;

import timber.log.Timber;

public class LoginFragment extends BaseFragment {

    /**
     * Argument key that initViews reads only when there is no saved state; a missing value counts
     * as true.
     */
    private static final String ARGUMENT_SHOW_WELCOME = "ARGUMENT_SHOW_WELCOME";
    /**
     * Saved-state key. It takes precedence over the constructor argument, so recreation keeps the
     * screen the user was on.
     */
    public static final String KEY_STATE_CURRENT_SCREEN_WELCOME = "KEY_STATE_CURRENT_SCREEN_WELCOME";

    public static final String TP_URL = "https://targetprocess.com";

    /**
     * Both preference keys live in the SP_LOGIN_INFO file. Each is written whenever its switch
     * changes and read in initViews to restore that switch.
     */
    protected static final String SP_KEY_SSO_LOGIN_MODE = "SSO_LOGIN_MODE";
    protected static final String SP_KEY_ON_SITE_LOGIN_MODE = "SP_KEY_ON_SITE_LOGIN_MODE";

    /**
     * Name of the private SharedPreferences file opened in onAttach.
     */
    public static final String SP_LOGIN_INFO = "LOGIN_INFO";

    /**
     * The flag only chooses the first screen. After recreation, initViews takes the value from
     * saved state instead.
     */
    public static LoginFragment newInstance(boolean showWelcome) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGUMENT_SHOW_WELCOME, showWelcome);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Optional for the host: onAttach stores it when the context implements it, and onDetach
     * clears it.
     */
    public interface UiEventsListener {

        /**
         * Start SSO auth flow at web page
         *
         * @param host current TP host to authorize (e.g targetprocess.com)
         * @param isOnSite whether the OnSite account type is selected
         */
        void onShowSSOWebView(String host, boolean isOnSite);
    }

    /**
     * Hold the inputs copied by saveInputValues, which restoreInputValues writes back into the
     * fields. A successful login empties all three, and initData never reloads the password.
     */
    private String mHostUrl = "";
    private String mUsername = "";
    private String mPassword = "";

    /**
     * Scheme used by the last authorization request. On a non-401 failure the request is
     * retried once with the opposite scheme.
     */
    private boolean mIsLastRequestHttps;

    /**
     * Both are set in onAttach and cleared in onDetach. The success path skips the authorization
     * callback when it is null, as it is after onDetach.
     */
    private UiEventsListener mUiEventsListener;
    private AuthorizationCallback mAuthorizationCallback;

    private EditText mUsernameEditText;
    private View mPasswordContainer;
    private EditText mPasswordEditText;
    private View mPasswordVisibilityView;
    private Button mLoginButton;

    private View mProgressView;
    private EditText mHostEditText;
    private View mDefaultOnDemandHostView;
    private SharedPreferences mSharedPreferences;

    private SwitchCompat mSsoSwitch;

    private SwitchCompat mOnSiteSwitch;
    private View mOnSiteHelpView;
    private View mTermsOfServiceTextView;
    private View mPrivacyPolicyTextView;

    private View mLoginContainer;
    private View mWelcomeContainer;
    /**
     * Starts true. It decides whether the login button switches screens or submits, and it is
     * written to saved state.
     */
    private boolean mIsCurrentScreenWelcome = true;

    /**
     * Reset to false at the start of each login and set to true just before the retry. A second
     * failure therefore shows an error instead of retrying again.
     */
    private boolean mShowErrorOnRequestFailure;

    /**
     * One listener routes clicks for all clickable views by view id; ids not listed are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.on_site_help_image_view:
                    onOnSiteHelpImageClick();
                    break;
                case R.id.terms_of_service:
                    onTermsOfServiceClick();
                    break;
                case R.id.privacy_policy:
                    onPrivacyPolicyClick();
                    break;
                case R.id.login_button:
                    onLoginButtonClick();
                    break;
            }
        }
    };

    /**
     * Shared by both switches. initViews attaches it before calling setChecked, so restoring a
     * preference value that differs from the switch's current state also runs the toggle handler
     * and updates visibility.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.on_site_switch:
                    onOnSiteToggle(isChecked);
                    break;
                case R.id.sso_switch:
                    onSsoToggle(isChecked);
                    break;
            }
        }
    };

    /**
     * Receives the result of every AuthorizationRequest, both the first attempt and the
     * scheme-swapped retry.
     */
    private RequestListener<AuthorizationRequest.Response> mAuthorizationListener =
            new RequestListener<AuthorizationRequest.Response>() {

        @Override
        public void onRequestSuccess(AuthorizationRequest.Response response) {
            // The UI is unlocked first, so both the empty-result branch and the success branch
            // leave the form usable.
            releaseUi();

            // An empty items list is treated as a login error, not a success.
            if (response.items.size() > 0) {
                // The account type comes from the host that answered. For example, a host
                // containing ".tpondemand.com" is on-demand and any other host is not.
                boolean isOnDemand = response.host.contains(".tpondemand.com");

                analytics.setString("TP HOST", response.host);
                analytics.setString("TP ACCOUNT TYPE ON-DEMAND", String.valueOf(isOnDemand));
                analytics.setString("TP LOGIN TYPE SSO", String.valueOf(false));
                analytics.logLoginEvent(isOnDemand, false);

                // Stored before the callback runs, together with the fixed non-SSO flag.
                Data.setHost(response.host);
                Data.setLogin(mUsername);
                Data.setPassword(mPassword);
                Data.setIsOnDemand(isOnDemand);
                Data.setIsSSO(false);

                // The chained assignment clears all three cached inputs. initData later refills
                // the host and user name from Data, but never the password.
                mHostUrl = mUsername = mPassword = "";

                if (mAuthorizationCallback != null) {
                    mAuthorizationCallback.onAuthorizationSuccessful(response.items.get(0));
                }
            } else {
                showError(R.string.notification_login_error, new SpiceException("There is no such user."));
            }
        }

        @Override
        public void onRequestFailure(SpiceException ex) {
            // Two cases end the attempt. A 401 means the server rejected the credentials, so
            // switching scheme would not help. A set flag means this is already the retry.
            // Example: an https attempt fails with a network error, the flag is false and the
            // error is not 401, so it retries over http; if that also fails, the error is shown.
            if (mShowErrorOnRequestFailure || isAuthorizationFailedError(ex)) {
                releaseUi();
                showLoginErrorMessage(ex);
            } else {
                mShowErrorOnRequestFailure = true;

                // Flips the scheme and rebuilds the host from the host field. The field is
                // disabled while the UI is locked, so its text still matches the first attempt.
                mIsLastRequestHttps = !mIsLastRequestHttps;
                String host = getHost(mIsLastRequestHttps);

                analytics.setString("TP HOST", host);

                AuthorizationRequest request = new AuthorizationRequest(host, mUsername, mPassword);
                // The UI stays locked across the retry; only the terminal branch above calls
                // releaseUi.
                requestManager.execute(request, mAuthorizationListener);
            }
        }

        // Unwraps SpiceException, then NetworkRequestException, then HttpResponseException. Any
        // other shape, including a null exception, counts as not a 401.
        private boolean isAuthorizationFailedError(SpiceException ex) {
            boolean isAuthorizationFailedError = false;
            if (ex != null && ex.getCause() instanceof NetworkRequestException) {
                NetworkRequestException networkRequestException = (NetworkRequestException) ex.getCause();
                if (networkRequestException.getCause() instanceof HttpResponseException) {
                    HttpResponseException httpResponseException = (HttpResponseException) networkRequestException.getCause();
                    int code = httpResponseException.getStatusCode();
                    if (code == 401) {
                        isAuthorizationFailedError = true;
                    }
                }
            }
            return isAuthorizationFailedError;
        }

        // Picks the message by HTTP status. A 500 or 404 gets a message chosen by the OnSite
        // switch; everything else gets a generic login error.
        private void showLoginErrorMessage(SpiceException ex) {
            if (ex != null && ex.getCause() instanceof NetworkRequestException) {
                NetworkRequestException networkRequestException = (NetworkRequestException) ex.getCause();
                if (networkRequestException.getCause() instanceof HttpResponseException) {
                    HttpResponseException httpResponseException = (HttpResponseException) networkRequestException.getCause();
                    int code = httpResponseException.getStatusCode();
                    if (code == 500 || code == 404) {
                        Timber.e(networkRequestException);
                        // seems like user made wrong selection between OnSite and OnDemand account type
                        showError(mOnSiteSwitch.isChecked() ? R.string.notification_login_error_account_onsite : R.string.notification_login_error_account_ondemand);
                        return;
                    }
                }
            }

            // When the cause exists but has no message text, the full error string is shown
            // without the exception. Otherwise the exception is passed along to showError.
            if (ex.getCause() != null && ex.getCause().getMessage() == null) {
                showError(R.string.notification_login_error_full);
            } else {
                showError(R.string.notification_login_error, ex);
            }
        }
    };

    /**
     * Attaching throws unless the host implements AuthorizationCallback. A missing
     * UiEventsListener is only logged.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UiEventsListener) {
            mUiEventsListener = (UiEventsListener) context;
        } else {
            Timber.tag("LoginFragment").i("Parent activity doesn't implement UiEventsListener.");
        }
        if (context instanceof AuthorizationCallback) {
            mAuthorizationCallback = (AuthorizationCallback) context;
        } else {
            throw new IllegalArgumentException("Activity must be instance of AuthorizationCallback");
        }
        // Opened here because initViews, which runs later from onCreateView, reads the switch
        // states from these preferences.
        mSharedPreferences = context.getSharedPreferences(SP_LOGIN_INFO, Context.MODE_PRIVATE);
    }

    @Override
    public void onDetach() {
        mUiEventsListener = null;
        mAuthorizationCallback = null;
        super.onDetach();
    }

    /**
     * findViews must run before initViews, because initViews dereferences every view field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        findViews(v);
        initViews(savedInstanceState);
        return v;
    }

    /**
     * Ignores transit and nextAnim. Every transaction uses the platform fade-in when entering and
     * fade-out when exiting.
     */
    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        return AnimationUtils.loadAnimation(getActivity(), enter ? android.R.anim.fade_in : android.R.anim.fade_out);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_STATE_CURRENT_SCREEN_WELCOME, mIsCurrentScreenWelcome);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after the switches are restored, because cleanHostUrl takes the OnSite switch state.
     * The password always starts empty.
     */
    private void initData() {
        mHostUrl = LoginUtils.cleanHostUrl(Data.getHost(), mOnSiteSwitch.isChecked());
        mUsername = TextUtils.isEmpty(Data.getLogin()) ? "" : Data.getLogin();
        mPassword = "";
    }

    private void findViews(View view) {
        mUsernameEditText = (EditText) findView(view, R.id.user_name_edit_text);
        mPasswordContainer = findView(view, R.id.password_container);
        mPasswordEditText = (EditText) findView(view, R.id.password_edit_text);
        mPasswordVisibilityView = findView(view, R.id.password_visibility_view);
        mLoginButton = (Button) findView(view, R.id.login_button);
        mProgressView = findView(view, R.id.progress_view);
        mHostEditText = (EditText) findView(view, R.id.account_name_edit_text);

        mDefaultOnDemandHostView = findView(view, R.id.default_on_demand_host_text_view);

        mSsoSwitch = (SwitchCompat) findView(view, R.id.sso_switch);

        mOnSiteSwitch = (SwitchCompat) findView(view, R.id.on_site_switch);
        mOnSiteHelpView = findView(view, R.id.on_site_help_image_view);
        mTermsOfServiceTextView = findView(view, R.id.terms_of_service);
        mPrivacyPolicyTextView = findView(view, R.id.privacy_policy);

        mLoginContainer = findView(view, R.id.login_container);
        mWelcomeContainer = findView(view, R.id.welcome_image_view);
    }

    /**
     * Order matters: listeners first, then the switches restored from preferences, then initData,
     * which depends on the OnSite switch, then the fields filled, and last the screen choice.
     */
    private void initViews(@Nullable Bundle savedInstanceState) {
        mLoginButton.setOnClickListener(mOnClickListener);
        mSsoSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mSsoSwitch.setChecked(mSharedPreferences.getBoolean(SP_KEY_SSO_LOGIN_MODE, false));
        mOnSiteSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mOnSiteSwitch.setChecked(mSharedPreferences.getBoolean(SP_KEY_ON_SITE_LOGIN_MODE, false));
        mOnSiteHelpView.setOnClickListener(mOnClickListener);
        mTermsOfServiceTextView.setOnClickListener(mOnClickListener);
        mPrivacyPolicyTextView.setOnClickListener(mOnClickListener);

        mPasswordVisibilityView.setOnTouchListener(mPasswordVisibleTouchListener);
        // The visibility toggle appears only while the password has text; an empty password hides
        // it.
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mPasswordVisibilityView.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The keyboard's Done action submits through login(). Returning true consumes every editor
        // action, Done or not.
        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return true;
            }
        });

        initData();
        restoreInputValues();

        // The saved state wins, then the fragment argument, then a default of true.
        boolean showWelcomeScreen;
        if (savedInstanceState != null) {
            showWelcomeScreen = savedInstanceState.getBoolean(KEY_STATE_CURRENT_SCREEN_WELCOME, true);
        } else {
            if (getArguments() != null) {
                showWelcomeScreen = getArguments().getBoolean(ARGUMENT_SHOW_WELCOME, true);
            }else{
                showWelcomeScreen = true;
            }
        }
        onWelcomeScreenToggle(showWelcomeScreen, false);
    }

    private void onWelcomeScreenToggle(final boolean showWelcomeScreen, boolean animate) {
        // Recorded before any animation starts, so saved state matches the target screen even
        // during the cross-fade.
        mIsCurrentScreenWelcome = showWelcomeScreen;
        if (animate) {
            // The welcome and login containers are passed in opposite order depending on the
            // direction. When switching to the form, the keyboard opens only after the animation
            // ends.
            com.belvetec.targetprocess.common.util.AnimationUtils.crossFade(
                    showWelcomeScreen ? mWelcomeContainer : mLoginContainer,
                    showWelcomeScreen ? mLoginContainer : mWelcomeContainer,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!showWelcomeScreen) {
                                showKeyboard();
                            }
                        }
                    });
        } else {
            mWelcomeContainer.setVisibility(showWelcomeScreen ? View.VISIBLE : View.GONE);
            mLoginContainer.setVisibility(showWelcomeScreen ? View.GONE : View.VISIBLE);
            if (!showWelcomeScreen) {
                showKeyboard();
            }
        }
    }

    /**
     * SSO mode hides the user name and password, since loginSso validates only the host. Any old
     * host error is cleared.
     */
    private void onSsoToggle(boolean isChecked) {
        mPasswordContainer.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        mUsernameEditText.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        mSharedPreferences.edit().putBoolean(SP_KEY_SSO_LOGIN_MODE, isChecked).apply();
        mHostEditText.setError(null);
    }

    /**
     * The default on-demand host hint is hidden in OnSite mode. Host validation depends on this
     * switch, so a stale host error is cleared.
     */
    private void onOnSiteToggle(boolean isChecked) {
        mDefaultOnDemandHostView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        mSharedPreferences.edit().putBoolean(SP_KEY_ON_SITE_LOGIN_MODE, isChecked).apply();
        mHostEditText.setError(null);
    }

    private void onOnSiteHelpImageClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.login_on_site_help));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void onPrivacyPolicyClick() {
        analytics.logEvent("Action: privacy policy click");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
        startActivity(intent);
    }

    private void onTermsOfServiceClick() {
        analytics.logEvent("Action: terms of service click");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_service_link)));
        startActivity(intent);
    }

    /**
     * On the welcome screen the first tap only animates to the form. Later taps submit through SSO
     * or password login, depending on the SSO switch.
     */
    private void onLoginButtonClick() {
        if (mIsCurrentScreenWelcome) {
            onWelcomeScreenToggle(false, true);
        } else {
            if (mSsoSwitch.isChecked()) {
                loginSso();
            } else {
                login();
            }
        }
    }

    /**
     * Focuses the first empty field in the order host, user name, password. When all three are
     * filled, no keyboard is shown.
     */
    private void showKeyboard() {
        EditText focusView = null;
        if (TextUtils.isEmpty(mHostEditText.getText())) {
            focusView = mHostEditText;
        } else if (TextUtils.isEmpty(mUsernameEditText.getText())) {
            focusView = mUsernameEditText;
        } else if (TextUtils.isEmpty(mPasswordEditText.getText())) {
            focusView = mPasswordEditText;
        }
        if (focusView != null) {
            Utils.showSoftKeyboard(getContext(), focusView);
        }
    }

    /**
     * Sanitizes the host field in place so that both validation and the SSO flow see the cleaned
     * text. Only the host is checked, and no request is made here, so the UI is not locked.
     */
    public void loginSso() {
        mHostEditText.setText(LoginUtils.sanitizeHostUrl(mHostEditText.getText()));
        if (isInputValid(true)) {
            saveInputValues();
            mUiEventsListener.onShowSSOWebView(mHostEditText.getText().toString(), mOnSiteSwitch.isChecked());
            Utils.hideSoftKeyboard(getActivity());
        }

    }

    /**
     * The steps run in order: sanitize, validate, hide the keyboard, lock the UI, then copy the
     * fields into mUsername and mPassword, which the request and the success handler both read.
     */
    public void login() {
        mHostEditText.setText(LoginUtils.sanitizeHostUrl(mHostEditText.getText()));

        if (!isInputValid(false)) {
            return;
        }

        Utils.hideSoftKeyboard(getActivity());
        lockUi();
        saveInputValues();

        // The first attempt uses the scheme the user typed; the retry in onRequestFailure flips
        // it.
        mIsLastRequestHttps = LoginUtils.isCurrentInputHostHasHttpsScheme(mHostEditText.getText());
        String host = getHost(mIsLastRequestHttps);

        analytics.setString("TP HOST", host);
        analytics.setUser(mUsername);
        // Cleared for each new login, so the first failure of this attempt can still trigger the
        // retry.
        mShowErrorOnRequestFailure = false;
        AuthorizationRequest request = new AuthorizationRequest(host, mUsername, mPassword);
        requestManager.execute(request, mAuthorizationListener);
    }

    private void restoreInputValues() {
        mUsernameEditText.setText(mUsername);
        mPasswordEditText.setText(mPassword);
        mHostEditText.setText(mHostUrl);
        mHostEditText.setSelection(mHostEditText.length());
    }

    private void saveInputValues() {
        mUsername = mUsernameEditText.getText().toString();
        mPassword = mPasswordEditText.getText().toString();
        mHostUrl = mHostEditText.getText().toString();
    }

    /**
     * Disables every input and shows progress. releaseUi undoes exactly these steps and is called
     * on success and on the terminal failure.
     */
    private void lockUi() {
        mProgressView.setVisibility(View.VISIBLE);
        mUsernameEditText.setEnabled(false);
        mPasswordEditText.setEnabled(false);
        mPasswordVisibilityView.setEnabled(false);
        mLoginButton.setEnabled(false);
        mHostEditText.setEnabled(false);
        mSsoSwitch.setEnabled(false);
        mOnSiteSwitch.setEnabled(false);
        mOnSiteHelpView.setEnabled(false);
    }

    private void releaseUi() {
        mProgressView.setVisibility(View.GONE);
        mUsernameEditText.setEnabled(true);
        mPasswordEditText.setEnabled(true);
        mPasswordVisibilityView.setEnabled(true);
        mLoginButton.setEnabled(true);
        mHostEditText.setEnabled(true);
        mSsoSwitch.setEnabled(true);
        mOnSiteSwitch.setEnabled(true);
        mOnSiteHelpView.setEnabled(true);
    }

    /**
     * Built from the current host field text, not from mHostUrl, together with the OnSite switch.
     */
    private String getHost(boolean https) {
        return LoginUtils.getHost(mHostEditText.getText(), mOnSiteSwitch.isChecked(), https);
    }

    /**
     * Each check sets its field's error from the pair's right value, and the results are combined
     * with AND. Later checks still run after an earlier one fails, so every field's error is
     * refreshed. For example, a valid host with an empty password gives false. In SSO mode only
     * the host is checked.
     */
    private boolean isInputValid(boolean isSSO) {
        boolean result;

        Pair<Boolean, String> pair;
        pair = LoginUtils.isAccountInputValid(getContext(), mHostEditText.getText(), mOnSiteSwitch.isChecked());
        result = pair.getLeft();
        mHostEditText.setError(pair.getRight());

        if (!isSSO) {
            pair = LoginUtils.isLoginInputValid(getContext(), mUsernameEditText.getText());
            result &= pair.getLeft();
            mUsernameEditText.setError(pair.getRight());

            pair = LoginUtils.isPasswordInputValid(getContext(), mPasswordEditText.getText());
            result &= pair.getLeft();
            mPasswordEditText.setError(pair.getRight());
        }

        return result;
    }

    /**
     * Shows the password while a finger is down inside the toggle view, and masks it again when
     * the finger lifts or moves outside. The cursor position is read before the input type changes
     * and restored afterwards so the caret stays put. Returning true consumes the touch.
     */
    private View.OnTouchListener mPasswordVisibleTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean areCoordinatesOutsideView = motionEvent.getX() < 0 || motionEvent.getX() > view.getWidth()
                    || motionEvent.getY() < 0 || motionEvent.getY() > view.getHeight();
            int cursorPosition = mPasswordEditText.getSelectionStart();
            if (areCoordinatesOutsideView || MotionEvent.ACTION_UP == motionEvent.getAction()) {
                mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            mPasswordEditText.setSelection(cursorPosition);
            return true;
        }
    };
}
