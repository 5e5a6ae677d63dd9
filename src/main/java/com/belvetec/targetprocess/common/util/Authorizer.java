/*
 * Adds credentials to outgoing requests and image URLs, reading them from Data. A request gets
 * Basic authentication from the stored login and password, or a given token as a query parameter.
 * A plain URL gets the stored token appended only when it points at the same host as the stored
 * server address.
 */
package com.belvetec.targetprocess.common.util;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.api.client.http.HttpRequest;
import com.belvetec.targetprocess.common.data.Data;

public final class Authorizer {

    private static final String PARAM_TOKEN = "token";

    // an SSO user has no login: the session cookies reach the requests through the CookieHandler set in App
    public static void authorize(HttpRequest request) {
        String login = Data.getLogin();
        if (!TextUtils.isEmpty(login)) {
            request.getHeaders().setBasicAuthentication(login, Data.getPassword());
        }
    }

    public static void authorize(HttpRequest request, String token) {
        request.getUrl().set(PARAM_TOKEN, token);
    }

    public static String updateUriWithAuthToken(String url) {
        String token = Data.getAuthenticationToken();
        // Without a stored token, or for a URL on any other host, the URL comes back unchanged, so
        // the token only goes to the server's host.
        if (TextUtils.isEmpty(token) || !isTpHost(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(PARAM_TOKEN, token).build().toString();
    }

    public static boolean isTpHost(@Nullable String url) {
        String host = Data.getHost();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) {
            return false;
        }
        String urlHost = Uri.parse(url).getHost();
        // Hosts match case-insensitively; a URL without a host never matches.
        return urlHost != null && urlHost.equalsIgnoreCase(Uri.parse(host).getHost());
    }
}
