/*
 * Answers UDP probes by echoing each received payload with the local reference time appended, on
 * port 41234 unless another is given. start opens a new connection, listens, and routes every
 * received packet to onDataReceived. stop cancels the subscription manager, which holds both the
 * connection and the data subscription.
 */
package com.misalia.shared.timesync;

import com.misalia.shared.SharedAmpScope;
import com.misalia.shared.udp.SCRATCHUDPConnection;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

public class UDPTimeServer {

    public static String LOG_TAG = UDPTimeServer.class.getSimpleName();

    public static int DefaultUDPServerPort = 41234;

    private final ReferenceTimeProvider timeProvider;
    private final SCRATCHUDPConnection.Factory udpConnectionFactory;
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private SCRATCHUDPConnection connection;

    public UDPTimeServer(ReferenceTimeProvider timeProvider) {
        this(timeProvider, SharedAmpScope.get().get(SCRATCHUDPConnection.Factory.class));
    }

    public UDPTimeServer(ReferenceTimeProvider timeProvider, SCRATCHUDPConnection.Factory udpConnectionFactory) {
        this.udpConnectionFactory = udpConnectionFactory;
        this.timeProvider = timeProvider;
    }

    public void start() {
        start(DefaultUDPServerPort);
    }

    public void start(int port) {
        // A new manager per start lets the server be restarted after stop, which cancels the
        // previous one.
        this.subscriptionManager = new SCRATCHSubscriptionManager();
        this.connection = udpConnectionFactory.createNew();
        subscriptionManager.add(connection);
        connection.listen(port);
        subscriptionManager.add(connection.onDataReceived()
                .subscribe(new SCRATCHObservable.Callback<SCRATCHUDPConnection.DataReceived>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, SCRATCHUDPConnection.DataReceived event) {
                        onDataReceived(event);
                    }
                }));
    }

    public void stop() {
        subscriptionManager.cancel();
    }

    // Replies with "<received data>-<reference time>"
    final void onDataReceived(SCRATCHUDPConnection.DataReceived dataReceived) {
        if (dataReceived.data() != null) {
            String message = new String(dataReceived.data());
            String responseData = message + "-" + timeProvider.referenceTime();
            SCRATCHLogger.d(LOG_TAG, "Received data from " + dataReceived.host() + " data: " + message + " -> " + responseData);
            connection.send(dataReceived.host(), dataReceived.port(), responseData.getBytes());
        }
    }
}
