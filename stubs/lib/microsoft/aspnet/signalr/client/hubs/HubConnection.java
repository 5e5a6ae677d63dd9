// Stand-in for the SignalR Java client's HubConnection (not served here), speaking this long-polling protocol of ours
// (all bodies UTF-8 JSON, every call with the credentials' "Authorization: Basic ..." header, non-2xx = error):
//   POST {url}/connect                      body {}  -> {"connectionId":"..."}
//   POST {url}/invoke   body {"connectionId":"...","hub":"slice","method":"Subscribe","args":[...]} -> {"result":...}
//   GET  {url}/poll?connectionId=...        held open up to ~20 s -> [{"hub":"slice","method":"notifyChanged","args":[...]}, ...]
//                                           ([] when nothing came); the client polls again at once
//   POST {url}/disconnect?connectionId=...  body {}  -> {}
// Hub and method names match case-insensitively; each message's args go as JsonElement[] to the handlers of
// HubProxy.subscribe(method), on the polling thread. A failed connect/poll reports the error and disconnects.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.BasicAuthenticationCredentials;
import microsoft.aspnet.signalr.client.transport.LongPollingTransport;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HubConnection {
    private static final Gson GSON = new Gson();

    private final String mUrl;
    private final Map<String, HubProxy> mProxies = new ConcurrentHashMap<>();
    private StateChangedCallback mStateChangedCallback;
    private ErrorCallback mErrorCallback;
    private BasicAuthenticationCredentials mCredentials;
    private LongPollingTransport mTransport;
    private volatile ConnectionState mState = ConnectionState.Disconnected;
    private volatile String mConnectionId;

    public HubConnection(String url) {
        mUrl = url;
    }

    public void stateChanged(StateChangedCallback callback) {
        mStateChangedCallback = callback;
    }

    public void error(ErrorCallback callback) {
        mErrorCallback = callback;
    }

    public void setCredentials(BasicAuthenticationCredentials credentials) {
        mCredentials = credentials;
    }

    public HubProxy createHubProxy(String hubName) {
        HubProxy proxy = new HubProxy(this, hubName);
        mProxies.put(hubName.toLowerCase(Locale.US), proxy);
        return proxy;
    }

    /**
     * Returns nothing, unlike the SignalR client, whose start gives a future to wait on; here the
     * connect request and the poll loop run on a new thread, so the state is still Connecting when
     * this returns.
     */
    public void start(LongPollingTransport transport) {
        mTransport = transport;
        setState(ConnectionState.Connecting);
        new Thread(() -> {
            try {
                mConnectionId = request("/connect", "{}").getAsJsonObject().get("connectionId").getAsString();
                if (mState != ConnectionState.Connecting) {
                    return;
                }
                setState(ConnectionState.Connected);
                while (mState == ConnectionState.Connected) {
                    for (JsonElement message : request("/poll?connectionId=" + mConnectionId, null).getAsJsonArray()) {
                        dispatch(message.getAsJsonObject());
                    }
                }
            } catch (Exception e) {
                if (mState != ConnectionState.Disconnected) {
                    onError(e);
                    disconnect();
                }
            }
        }, "SignalRLongPolling").start();
    }

    public void disconnect() {
        if (mState == ConnectionState.Disconnected) {
            return;
        }
        if (mConnectionId != null) {
            send("/disconnect?connectionId=" + mConnectionId, "{}");
        }
        setState(ConnectionState.Disconnected);
    }

    void invoke(String hubName, String method, Object[] args) {
        JsonObject body = new JsonObject();
        body.addProperty("connectionId", mConnectionId);
        body.addProperty("hub", hubName);
        body.addProperty("method", method);
        body.add("args", GSON.toJsonTree(args));
        send("/invoke", body.toString());
    }

    private void dispatch(JsonObject message) {
        HubProxy proxy = mProxies.get(message.get("hub").getAsString().toLowerCase(Locale.US));
        if (proxy != null && mState == ConnectionState.Connected) {
            try {
                proxy.onMessage(message.get("method").getAsString(), GSON.fromJson(message.get("args"), JsonElement[].class));
            } catch (Exception e) {
                onError(e);
            }
        }
    }

    private void send(String path, String body) {
        new Thread(() -> {
            try {
                request(path, body);
            } catch (Exception e) {
                onError(e);
            }
        }, "SignalRSend").start();
    }

    private JsonElement request(String path, String body) throws Exception {
        return mTransport.request(mUrl + path, mCredentials == null ? null : mCredentials.getAuthorizationHeader(), body);
    }

    private void setState(ConnectionState state) {
        ConnectionState oldState = mState;
        mState = state;
        if (mStateChangedCallback != null) {
            mStateChangedCallback.stateChanged(oldState, state);
        }
    }

    private void onError(Throwable error) {
        if (mErrorCallback != null) {
            mErrorCallback.onError(error);
        }
    }
}
