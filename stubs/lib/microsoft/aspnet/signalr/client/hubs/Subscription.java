// Stand-in for the SignalR Java client's Subscription (not served here): the handlers of one hub event.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonElement;

import microsoft.aspnet.signalr.client.Action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Subscription {
    private final List<Action<JsonElement[]>> mHandlers = new CopyOnWriteArrayList<>();

    public void addReceivedHandler(Action<JsonElement[]> handler) {
        mHandlers.add(handler);
    }

    void onReceived(JsonElement[] args) throws Exception {
        for (Action<JsonElement[]> handler : mHandlers) {
            handler.run(args);
        }
    }
}
