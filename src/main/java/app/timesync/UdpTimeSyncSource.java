/*
 * Collects UDP time samples from one host: start opens a transport endpoint, listens for replies
 * and sends the current time, and each handled reply triggers another request until 15 samples
 * exist. Replies are parsed into results, and the full list so far is published as a copy after
 * each successful parse.
 */
package app.timesync;

import app.shared.SharedContainerHolder;
import app.timesync.transport.TimeSyncTransport;
import com.misalia.shared.model.TimeSyncResult;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class UdpTimeSyncSource implements TimeSyncer {
    /**
     * Holds the transport and its reply subscription so stop can cancel both.
     */
    private CancellableComposite subscription = new CancellableComposite();

    private final List<TimeSyncResult> results = new ArrayList<>();
    private final TimeSyncTransport.EndpointHolder service;

    private ValueSubject<List<TimeSyncResult>> resultsSubject = new ValueSubject<>(true);

    private final String timeUri;
    /**
     * Taken from the endpoint holder on each start.
     */
    private TimeSyncTransport transport;

    public UdpTimeSyncSource(String timeUri) {
        this(timeUri,  SharedContainerHolder.sharedContainer().getInstance(TimeSyncTransport.EndpointHolder.class));
    }

    private void sendRequest() {
        // Sends the local time as decimal UTF-8 text to the fixed port 41234.
        String clientTime = String.valueOf(System.currentTimeMillis());
        transport.send(timeUri, 41234, clientTime.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * A reply must split into exactly two numeric fields on "-". For a reply "500-620", 620 is
     * passed in the server-time position and 500 in the request-time position, matching
     * HttpTimeSyncSource's argument order. Negative numbers add extra fields and the reply is
     * dropped; parse errors are logged and swallowed.
     */
    private void handlePacket(TimeSyncTransport.Endpoint packet) {
        if (packet != null) {
            try {
                String data = new String(packet.data(), Charset.forName("UTF-8"));

                Logger.debug("UDPTimeSyncSource", "Received data from " + packet.host() + " data: " + data);

                String[] values = data.split("\\-");

                if (values.length == 2) {
                    long t0 = Long.parseLong(values[1]);
                    long t1 = Long.parseLong(values[0]);
                    results.add(TimeSyncResultFactory.createResult(t0, t1, System.currentTimeMillis(), "udp"));

                    resultsSubject.onNext(new ArrayList<>(results));
                }
            } catch (Exception e) {
                Logger.error("UDPTimeSyncSource", "Error parsing UDP response", e);
            }
        }

        // Retry until we have received 15 sync packets via udp
        if (results.size() < 15) {
            sendRequest();
        }
    }

    @Override
    public Observable<List<TimeSyncResult>> observeResults() {
        return resultsSubject;
    }

    @Override
    public void start() {
        // A null host leaves the source idle: nothing is sent and no list is ever published.
        if (timeUri == null) {
            return;
        }

        results.clear();
        transport = service.getEndpoint();
        subscription.add(transport);
        subscription.add(transport.observeEndpoints().subscribe(new Observable.ValueEmitter<TimeSyncTransport.Endpoint>() {
            @Override
            public void onNext(Observable.Subscription sub, TimeSyncTransport.Endpoint endpoint) {
                if (endpoint != null) {
                    UdpTimeSyncSource.this.handlePacket(endpoint);
                }
            }
        }));

        sendRequest();
    }

    @Override
    public void stop() {
        // Unlike HttpTimeSyncSource, the last published list stays in the subject.
        subscription.cancel();
        results.clear();
    }

    /**
     * Lets callers supply the endpoint holder instead of taking it from the shared container.
     */
    public UdpTimeSyncSource(String timeUri, TimeSyncTransport.EndpointHolder service) {
        this.timeUri = timeUri;
        this.service = service;
    }
}
