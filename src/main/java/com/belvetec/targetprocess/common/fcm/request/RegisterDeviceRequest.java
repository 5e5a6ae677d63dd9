/*
 * Builds the authorized request that registers this device's push token with the server's
 * push-notifications profile. Because it has body content, it goes out as a POST with the JSON
 * body {"id": token, "type": "android"}.
 */
package com.belvetec.targetprocess.common.fcm.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

public class RegisterDeviceRequest extends NetworkRequest<String> {

    /**
     * The host is read once, when the request object is created.
     */
    private final GenericUrl mUrl = new GenericUrl(Data.getHost() + "/api/v1/plugins/PushNotifications/profiles/PushNotificationsProfile/commands/Register");
    private final JsonObject mParams = new JsonObject();

    public RegisterDeviceRequest(String pushNotificationsToken) {
        super(String.class);
        mParams.addProperty("id", pushNotificationsToken);
        mParams.addProperty("type", "android");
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
    public long getDefaultCacheDuration() {
        // Overrides NetworkRequest's one-minute default cache duration.
        return -1L;
    }
}
