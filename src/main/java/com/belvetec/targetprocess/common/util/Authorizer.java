package com.belvetec.targetprocess.common.util;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.api.client.http.HttpRequest;
import com.belvetec.targetprocess.common.data.Data;

/**
 * Signs the requests as the signed-in user. A login/password user is signed by Basic authentication;
 * an SSO user by the session cookies, which reach the requests through the CookieHandler set in App.
 * Links opened outside the app's requests (browser, web views, downloads) carry the authentication token.
 */
public final class Authorizer {

    private static final String PARAM_TOKEN = "token";

    public static void authorize(HttpRequest request) {
        String login = Data.getLogin();
        if (!TextUtils.isEmpty(login)) {
            request.getHeaders().setBasicAuthentication(login, Data.getPassword());
        }
    }

    /** Signs the request by the given authentication token. */
    public static void authorize(HttpRequest request, String token) {
        request.getUrl().set(PARAM_TOKEN, token);
    }

    /** Adds the user's authentication token to a Targetprocess url. */
    public static String updateUriWithAuthToken(String url) {
        String token = Data.getAuthenticationToken();
        if (TextUtils.isEmpty(token) || !isTpHost(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(PARAM_TOKEN, token).build().toString();
    }

    /** Whether the url belongs to the Targetprocess host the user is signed in to. */
    public static boolean isTpHost(@Nullable String url) {
        String host = Data.getHost();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) {
            return false;
        }
        String urlHost = Uri.parse(url).getHost();
        return urlHost != null && urlHost.equalsIgnoreCase(Uri.parse(host).getHost());
    }

    private Authorizer() {
    }
}
