// Stand-in for the SignalR Java client's ConnectionState (not served here).
package microsoft.aspnet.signalr.client;

public enum ConnectionState {
    Connecting, Connected, Disconnected
}
