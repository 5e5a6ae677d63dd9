// Stand-in for the SignalR Java client's ErrorCallback (not served here).
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {
    void onError(Throwable error);
}
