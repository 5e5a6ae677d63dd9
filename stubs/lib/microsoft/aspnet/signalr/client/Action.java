// Stand-in for the SignalR Java client's Action (not served here): a handler of received data.
package microsoft.aspnet.signalr.client;

public interface Action<E> {
    void run(E obj) throws Exception;
}
