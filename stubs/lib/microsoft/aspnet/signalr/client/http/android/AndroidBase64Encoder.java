// Stand-in for the SignalR Java client's AndroidBase64Encoder (not served here), on android.util.Base64.
package microsoft.aspnet.signalr.client.http.android;

import android.util.Base64;

public class AndroidBase64Encoder {
    public String encodeBytes(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
