/*
 * Immutable holder of one received packet's host, port and payload; the byte array is stored and
 * returned as the same reference, so any change to it is shared.
 */
package com.misalia.shared.udp;

public class SCRATCHUDPConnectionDataReceivedImpl implements SCRATCHUDPConnection.DataReceived {
    private final String host;
    private final int port;
    private final byte[] data;

    public SCRATCHUDPConnectionDataReceivedImpl(String host, int port, byte[] data) {
        super();

        this.data = data;
        this.port = port;
        this.host = host;
    }

    @Override
    public byte[] data() {
        return this.data;
    }

    @Override
    public String host() {
        return this.host;
    }

    @Override
    public int port() {
        return this.port;
    }


}
