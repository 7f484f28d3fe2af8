/*
 * Contract for a cancelable UDP endpoint: it listens on a port, exposes received packets as
 * DataReceived events and sends bytes to a host and port; Factory creates new connections.
 */
package com.misalia.shared.udp;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface SCRATCHUDPConnection extends SCRATCHCancelable {

    void listen(int port);

    SCRATCHObservable<DataReceived> onDataReceived();

    void send(String host, int port, byte[] data);

    interface DataReceived {
        byte[] data();

        int port();

        String host();
    }

    interface Factory {
        SCRATCHUDPConnection createNew();
    }
}
