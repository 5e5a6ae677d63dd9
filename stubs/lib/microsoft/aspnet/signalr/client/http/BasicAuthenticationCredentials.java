// Stand-in for the SignalR Java client's BasicAuthenticationCredentials (not served here): the Authorization header value.
package microsoft.aspnet.signalr.client.http;

import microsoft.aspnet.signalr.client.http.android.AndroidBase64Encoder;

import java.nio.charset.StandardCharsets;

public class BasicAuthenticationCredentials {
    private final String mHeader;

    public BasicAuthenticationCredentials(String username, String password, AndroidBase64Encoder encoder) {
        mHeader = "Basic " + encoder.encodeBytes((username + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    public String getAuthorizationHeader() {
        return mHeader;
    }
}
