// Stand-in for the SignalR Java client's LogLevel (not served here).
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Verbose
}
