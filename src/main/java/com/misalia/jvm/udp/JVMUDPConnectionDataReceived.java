/*
 * Holds one received UDP datagram: the sender's host address, the sender's port and the payload
 * bytes. data returns the stored array itself, so a change made by one caller is seen by every
 * holder.
 */
package com.misalia.jvm.udp;

import com.misalia.shared.udp.SCRATCHUDPConnection;

public class JVMUDPConnectionDataReceived implements SCRATCHUDPConnection.DataReceived {

    private final byte[] data;
    private final int port;
    private final String host;

    public JVMUDPConnectionDataReceived(String host, int port, byte[] data) {
        this.data = data;
        this.port = port;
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
        return port;
    }
}
