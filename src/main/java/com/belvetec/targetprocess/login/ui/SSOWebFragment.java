/*
 * Shows the single sign-on page of a host in a WebView and turns a successful sign-on into a
 * logged-in user. The host name and on-site flag arrive as arguments, and the first URL is loaded
 * once the activity exists. The WebViewClient checks each finished page for an authentication
 * cookie. When one appears, the host and account flags go into Data and an authorized-user request
 * runs, whose listener passes the user to the host activity through AuthorizationCallback. A
 * failed plain http load is retried once over https before an error is shown.
 */
package com.belvetec.targetprocess.login.ui;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.login.request.AuthorizedUserRequest;
import com.belvetec.targetprocess.login.util.LoginUtils;

public class SSOWebFragment extends BaseFragment {
    public static final String TAG = SSOWebFragment.class.getName();

    private static final String ARGUMENT_HOST_NAME = "ARGUMENT_HOST_NAME";
    private static final String ARGUMENT_IS_ONSITE = "ARGUMENT_IS_ONSITE";

    /**
     * The %s receives the host with its scheme as built by LoginUtils.getHost.
     */
    private static final String SSO_URL_TEMPLATE = "%s/api/sso/SingleSignOn?ReturnUrl";

    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached, which
     * is why the user listener checks it.
     */
    @Nullable
    private AuthorizationCallback mAuthorizationCallback;

    private String mHostName = "";

    private boolean mIsOnSite;

    /**
     * Set once an auth cookie is seen, so later page loads do not start another user request;
     * reset when that request fails.
     */
    private boolean mIsAuthorized;

    /*
     * Indicates which scheme was used for the last page load.
     * Initialized from the input host and switched from http to https once after the first page loading error.
     */
    private boolean mIsLastRequestHttps;

    /**
     * Set when the single https retry has been used, so any further loading error is shown instead
     * of retried.
     */
    private boolean mShowErrorOnLoadPageFailure;

    private WebView mWebView;

    private WebViewClient mWebViewClient = new WebViewClient() {

        // The load waits until the dialog's login or cancel callback answers the handler, with the
        // typed credentials or a cancel.
        @Override
        public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
            final SSOAuthDialogFragment authDialogFragment = SSOAuthDialogFragment.newInstance(host);
            authDialogFragment.setCallback(new SSOAuthDialogFragment.Callback() {
                @Override
                public void onLogin(String userName, String password) {
                    handler.proceed(userName, password);
                }

                @Override
                public void onCancel() {
                    handler.cancel();
                }
            });
            authDialogFragment.show(getChildFragmentManager(), SSOAuthDialogFragment.TAG);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures count, so errors in images, scripts or other sub-resources
            // of a page that did load are ignored. isActive guards callbacks that arrive after the
            // fragment is gone, when getString would throw.
            if (isActive() && request.isForMainFrame()) {
                handlePageLoadingError(getString(R.string.notification_login_error_full));
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default implementation cancels the load, and the certificate error then goes
            // through the same error path as any failed page.
            super.onReceivedSslError(view, handler, error);
            if (isActive()) {
                handlePageLoadingError(getString(R.string.notification_untrusted_certificate_error,
                        mHostName));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (isActive() && !mIsAuthorized) {
                String cookie = CookieManager.getInstance().getCookie(url);
                // The session counts as established when the cookies for the finished URL include
                // either authentication cookie name; other cookies are ignored.
                if (cookie != null && (cookie.contains(".ASPXAUTH") || cookie.contains(".AspNet.Cookies"))) {
                    mIsAuthorized = true;
                    // The stored host uses the scheme of the load that succeeded, so after the
                    // https retry it is https even if the user typed none.
                    String host = LoginUtils.getHost(mHostName, mIsOnSite, mIsLastRequestHttps);
                    analytics.setString("TP HOST", host);
                    analytics.setString("TP ACCOUNT TYPE ON-DEMAND", String.valueOf(!mIsOnSite));
                    analytics.setString("TP LOGIN TYPE SSO", String.valueOf(true));
                    analytics.logLoginEvent(!mIsOnSite, true);

                    Data.setHost(host);
                    Data.setIsOnDemand(!mIsOnSite);
                    Data.setIsSSO(true);

                    // Runs asynchronously, and the result arrives in mAuthorizedUserListener.
                    requestManager.execute(new AuthorizedUserRequest(), mAuthorizedUserListener);
                }
            }
        }
    };

    private RequestListener<User> mAuthorizedUserListener = new RequestListener<User>() {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            showError("", spiceException);
            // Clearing the flag lets the next finished page with an auth cookie try the request
            // again.
            mIsAuthorized = false;
        }

        @Override
        public void onRequestSuccess(User user) {
            // If the fragment was detached meanwhile, the user is dropped silently.
            if (mAuthorizationCallback != null) {
                mAuthorizationCallback.onAuthorizationSuccessful(user);
            }
        }
    };

    public static SSOWebFragment create(String hostName, boolean isOnSite) {
        SSOWebFragment fragment = new SSOWebFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_HOST_NAME, hostName);
        arguments.putBoolean(ARGUMENT_IS_ONSITE, isOnSite);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the field defaults are kept.
        if (arguments == null) {
            return;
        }
        mHostName = arguments.getString(ARGUMENT_HOST_NAME);
        mIsOnSite = arguments.getBoolean(ARGUMENT_IS_ONSITE);
        mIsAuthorized = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sso, container, false);
        findViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsLastRequestHttps = LoginUtils.isCurrentInputHostHasHttpsScheme(mHostName);
        mWebView.loadUrl(getSSOWebPageUrl(mIsLastRequestHttps));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AuthorizationCallback, and any other context fails at
        // attach time.
        if (!(context instanceof AuthorizationCallback)) {
            throw new IllegalArgumentException("Activity must be instance of AuthorizationCallback");
        }
        mAuthorizationCallback = (AuthorizationCallback) context;
    }

    @Override
    public void onDetach() {
        mAuthorizationCallback = null;
        super.onDetach();
    }

    private void findViews(View view) {
        mWebView = findView(view, R.id.webview);
        // initViews must run here, before onActivityCreated loads the first URL, so JavaScript and
        // this client are in place for that load.
        initViews();
    }

    private void initViews() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(mWebViewClient);
    }

    private String getSSOWebPageUrl(boolean isHttpsScheme) {
        return String.format(SSO_URL_TEMPLATE, LoginUtils.getHost(mHostName, mIsOnSite, isHttpsScheme));
    }

    private void handlePageLoadingError(String error) {
        // An http load that fails is retried once over https, while a failing https load or a
        // second failure shows the message. Example: an on-site host typed without a scheme loads
        // over http, fails, reloads over https, and any further failure is shown.
        if (mShowErrorOnLoadPageFailure || mIsLastRequestHttps) {
            showError(error);
        } else {
            mShowErrorOnLoadPageFailure = true;
            // Only reached while the flag is false, so this always switches to https.
            mIsLastRequestHttps = !mIsLastRequestHttps;
            mWebView.loadUrl(getSSOWebPageUrl(mIsLastRequestHttps));
        }
    }

    private boolean isActive() {
        // Both checks guard WebView callbacks that arrive after the fragment has been detached.
        return isAdded() && getActivity() != null;
    }
}
