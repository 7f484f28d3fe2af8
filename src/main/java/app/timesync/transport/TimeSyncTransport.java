package app.timesync.transport;

import com.dralanor.scratch.listeners.c_2;
import com.dralanor.scratch.listeners.h_2;

public interface TimeSyncTransport extends c_2 {

    void setMaxClients(int maxClients);

    h_2<Endpoint> observeEndpoints();

    /**
     * Sends raw bytes to a single host and port.
     */
    void send(String host, int port, byte[] data);

    /**
     * Pairs a payload with its host and port.
     */
    interface Endpoint {
        byte[] data();

        String host();

        int port();
    }

    interface EndpointHolder {
        TimeSyncTransport getEndpoint();
    }
}
