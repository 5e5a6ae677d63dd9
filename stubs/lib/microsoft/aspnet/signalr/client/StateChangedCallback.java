// Stand-in for the SignalR Java client's StateChangedCallback (not served here).
package microsoft.aspnet.signalr.client;

public interface StateChangedCallback {
    void stateChanged(ConnectionState oldState, ConnectionState newState);
}
