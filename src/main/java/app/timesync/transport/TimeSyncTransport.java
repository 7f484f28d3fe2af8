/*
 * Cancellable transport for sync traffic. It sends raw bytes to a host and port, publishes
 * endpoints that carry data, host and port to observers, and takes a client limit.
 */
package app.timesync.transport;

import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;

public interface TimeSyncTransport extends Cancellable {

    void setMaxClients(int maxClients);

    Observable<Endpoint> observeEndpoints();

    void send(String host, int port, byte[] data);

    interface Endpoint {
        byte[] data();

        String host();

        int port();
    }

    interface EndpointHolder {
        TimeSyncTransport getEndpoint();
    }
}
