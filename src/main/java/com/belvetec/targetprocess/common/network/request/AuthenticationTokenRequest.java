/*
 * GET request to the authentication endpoint whose JSON response is parsed into a single token
 * string. With no body content, it keeps NetworkRequest's one-minute cache and default
 * authorization.
 */
package com.belvetec.targetprocess.common.network.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.Data;

/**
 * Retrieves authentication token.
 */
public class AuthenticationTokenRequest extends NetworkRequest<AuthenticationTokenRequest.AuthenticationTokenResponse> {

    private final GenericUrl mUrl = new GenericUrl(Data.getHost() + "/api/v1/Authentication");

    public AuthenticationTokenRequest() {
        super(AuthenticationTokenResponse.class);
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    public static class AuthenticationTokenResponse {
        /**
         * Filled from the response's "Token" field; stays null when that field is absent.
         */
        @Key("Token")
        public String token;
    }
}
