/*
 * Mirrors device registration but calls the Unregister command. It authorizes with an auth token
 * supplied by the caller instead of NetworkRequest's default authorization. Its non-null body
 * makes it a POST.
 */
package com.belvetec.targetprocess.common.fcm.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.common.util.Authorizer;

public class UnregisterDeviceRequest extends NetworkRequest<String> {

    private final GenericUrl mUrl = new GenericUrl(Data.getHost() + "/api/v1/plugins/PushNotifications/profiles/PushNotificationsProfile/commands/Unregister");
    private final JsonObject mParams = new JsonObject();
    private final String mToken;

    /**
     * The auth token is only stored here; it is applied later, when the request is built, in
     * authorize.
     */
    public UnregisterDeviceRequest(String authToken, String pushNotificationsToken) {
        super(String.class);
        mParams.addProperty("id", pushNotificationsToken);
        mParams.addProperty("type", "android");
        mToken = authToken;
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    protected String getRequestContent() {
        return mParams.toString();
    }

    @Override
    protected String executeRequest() throws Exception {
        // Delegates unchanged to NetworkRequest, which parses the response body as a String.
        return super.executeRequest();
    }

    @Override
    protected void authorize(HttpRequest request) {
        // Uses the stored token for this request rather than the shared default, so unregistering
        // can be sent with whatever token the caller passes in.
        Authorizer.authorize(request, mToken);
    }

    @Override
    public long getDefaultCacheDuration() {
        // Same value as registration, replacing the one-minute default.
        return -1L;
    }
}
