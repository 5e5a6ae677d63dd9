// Stand-in for the SignalR Java client's HubProxy (not served here): invokes hub methods and keeps the subscriptions.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonElement;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HubProxy {
    private final HubConnection mConnection;
    private final String mHubName;
    private final Map<String, Subscription> mSubscriptions = new ConcurrentHashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        mConnection = connection;
        mHubName = hubName;
    }

    public Subscription subscribe(String eventName) {
        return mSubscriptions.computeIfAbsent(eventName.toLowerCase(Locale.US), name -> new Subscription());
    }

    /**
     * Returns nothing, unlike the SignalR client's invoke, which gives a future; the call's result
     * is dropped.
     */
    public void invoke(String method, Object... args) {
        mConnection.invoke(mHubName, method, args);
    }

    void onMessage(String method, JsonElement[] args) throws Exception {
        Subscription subscription = mSubscriptions.get(method.toLowerCase(Locale.US));
        if (subscription != null) {
            subscription.onReceived(args);
        }
    }
}
