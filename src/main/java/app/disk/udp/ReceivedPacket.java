/*
 * Carries one received datagram's sender host, sender port and payload back through the Endpoint
 * accessors; the byte array is stored as given, not copied.
 */
package app.disk.udp;

import app.timesync.transport.TimeSyncTransport;

public class ReceivedPacket implements TimeSyncTransport.Endpoint {
    private final byte[] data;
    private final int portNumber;
    private final String host;

    public ReceivedPacket(String host, int portNumber, byte[] data) {
        this.data = data;
        this.portNumber = portNumber;
        this.host = host;
    }

    @Override
    public byte[] data() {
        return data;
    }

    @Override
    public String host() {
        return host;
    }

    @Override
    public int port() {
        return portNumber;
    }
}
