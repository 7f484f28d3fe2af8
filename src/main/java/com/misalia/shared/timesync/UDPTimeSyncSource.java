/*
 * Measures the clock gap to a UDP time server by sending the local time and reading back
 * "<emission>-<reference>" replies. start clears earlier results, opens a connection, subscribes
 * to its data and sends the first probe. Each parsed reply adds a result, and the whole
 * accumulated list is published. Another probe follows until 6 results are held, so measurements
 * run one at a time, each triggered by the previous reply. All results carry the source name
 * "udp".
 */
package com.misalia.shared.timesync;

import com.misalia.shared.SharedAmpScope;
import com.misalia.shared.model.TimeSyncResult;
import com.misalia.shared.udp.SCRATCHUDPConnection;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.util.ArrayList;
import java.util.List;

public class UDPTimeSyncSource implements TimeSyncSource {
    /**
     * TimeSyncer counts distinct sources by this name, so several UDP sources together count as
     * one.
     */
    public static final String TIME_SYNC_SOURCE_NAME = "udp";

    public static String LOG_TAG = UDPTimeSyncSource.class.getSimpleName();

    private final SCRATCHUDPConnection.Factory udpConnectionFactory;

    private SCRATCHUDPConnection connection;
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private List<TimeSyncResult> results = new ArrayList<>();

    private final String host;

    private SCRATCHObservableImpl<List<TimeSyncResult>> onTimeGapResults = new SCRATCHObservableImpl<List<TimeSyncResult>>(true);

    public UDPTimeSyncSource(String host) {
        this(host, SharedAmpScope.get().get(SCRATCHUDPConnection.Factory.class));
    }

    public UDPTimeSyncSource(String host, SCRATCHUDPConnection.Factory udpConnectionFactory) {
        this.host = host;
        this.udpConnectionFactory = udpConnectionFactory;
    }

    @Override
    public SCRATCHObservable<List<TimeSyncResult>> onTimeGapResults() {
        return onTimeGapResults;
    }

    @Override
    public void start() {
        // With a null host start does nothing, and the source never publishes.
        if (host != null) {
            results.clear();
            connection = udpConnectionFactory.createNew();
            subscriptionManager.add(connection);
            subscriptionManager.add(connection.onDataReceived()
                    .subscribe(new SCRATCHObservable.Callback<SCRATCHUDPConnection.DataReceived>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token token, SCRATCHUDPConnection.DataReceived event) {
                            onDataReceived(event);
                        }
                    }));
            broadcastTime();
        }
    }

    @Override
    public void stop() {
        subscriptionManager.cancel();
        // A fresh manager lets start be called again after stop.
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    final void onDataReceived(SCRATCHUDPConnection.DataReceived dataReceived) {
        if (dataReceived != null) {
            String data = new String(dataReceived.data());
            SCRATCHLogger.d(LOG_TAG, "Received data from " + dataReceived.host() + " data: " + data);
            if (data != null) {
                // Expected format: "<emission time>-<reference time>"
                String[] fields = data.split("\\-");
                if (fields.length == 2) {
                    long emissionTime = Long.valueOf(fields[0]);
                    long referenceTime = Long.valueOf(fields[1]);

                    // Reception time is taken at processing time. The round trip is the gap
                    // between the echoed emission time and now.
                    results.add(TimeSyncerFactory.timeSyncResult(referenceTime, emissionTime, System.currentTimeMillis(), TIME_SYNC_SOURCE_NAME));
                    // Publishes a copy of the cumulative list, because TimeSyncer replaces its
                    // stored list for this source on every event and later additions must not
                    // change what was sent.
                    onTimeGapResults.notifyEvent(new ArrayList<>(results));
                }
            }
        }
        // The probe is resent after any packet, including one that did not parse into two fields,
        // as long as fewer than 6 results are held.
        if (results.size() < TimeSyncer.DESIRED_AMOUNT_OF_RESULT_PER_SOURCE) {
            broadcastTime();
        }
    }

    private void broadcastTime() {
        String data = String.valueOf(System.currentTimeMillis());
        // Always targets the server's default port, whatever port the server was started on.
        connection.send(host, UDPTimeServer.DefaultUDPServerPort, data.getBytes());
    }
}
