/*
 * Checks a login and password against a host. It fetches that host's Users collection, filtered to
 * the given login, with basic authentication, then records the host on the parsed response so the
 * caller knows which server the returned user came from.
 */
package com.belvetec.targetprocess.login.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

/**
 * Signs in to the given host with the given login and password: loads the user of that login.
 */
public class AuthorizationRequest extends NetworkRequest<AuthorizationRequest.Response> {

    private final GenericUrl mUrl;
    private final String mHost;
    private final String mUsername;
    private final String mPassword;

    public AuthorizationRequest(String host, String username, String password) {
        super(Response.class);
        mHost = host;
        mUsername = username;
        mPassword = password;
        // The URL is built once in the constructor from the host exactly as given, so the host
        // must already include the scheme.
        mUrl = new GenericUrl(host + "/api/v1/Users");
        // Adds a where query parameter that limits the collection to users whose Login equals the
        // given username.
        mUrl.put("where", String.format("Login eq '%s'", username));
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    protected void authorize(HttpRequest request) {
        // The credentials go in the Authorization header of this request only, as HTTP basic
        // authentication.
        request.getHeaders().setBasicAuthentication(mUsername, mPassword);
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = super.executeRequest();
        // The parsed response carries no host, so it is filled in after the base class has
        // executed and parsed the request.
        response.host = mHost;
        return response;
    }

    @Override
    public long getDefaultCacheDuration() {
        return -1L;
    }

    public static class Response extends PagingCollection<User> {
        /** The host the user signed in to. */
        public String host;
    }
}
