/*
 * Answers time-sync requests by echoing each received payload to its sender with the clock's
 * current time appended. startOnPort takes a transport from the endpoint holder and registers it,
 * along with an endpoint subscription, in a fresh composite. Each incoming endpoint then goes to
 * handleRequest. stop cancels that composite, which ends both the subscription and the transport.
 * The clock is held through a WeakOptional, and its absence yields a time of 0.
 */
package app.timesync;

import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;
import app.music.loader.WeakOptional;
import app.shared.SharedContainerHolder;
import app.timesync.transport.TimeSyncTransport;

import java.nio.charset.Charset;

public class UdpTimeServer {
    private final TimeSyncTransport.EndpointHolder responder;
    private final WeakOptional<SwitchingClock> serverSocket;
    private TimeSyncTransport transport;
    /**
     * Replaced on each start, so stop cancels only what the latest start registered.
     */
    private CancellableComposite subscriptions = new CancellableComposite();

    public UdpTimeServer() {
        this(SharedContainerHolder.sharedContainer().getInstance(TimeSyncTransport.EndpointHolder.class), SharedContainerHolder.sharedContainer().getInstance(SwitchingClock.class));
    }

    public UdpTimeServer(TimeSyncTransport.EndpointHolder responder, SwitchingClock clock) {
        this.responder = responder;
        this.serverSocket = WeakOptional.of(clock);
    }

    // Echoes the received payload back with the current clock time appended.
    private void handleRequest(TimeSyncTransport.Endpoint endpoint) {
        // Requests without data are ignored.
        if (endpoint.data() != null && this.serverSocket != null) {
            String msg = new String(endpoint.data(), Charset.forName("UTF-8"));
            // Example: payload "abc" with clock time 5000 is answered as "abc-5000"; an empty
            // clock optional gives "abc-0".
            String response = msg + "-" + this.serverSocket.asOptional().map(SwitchingClock::currentTime).orElse(0L);
            Logger.debug("UDPTimeServer", "Received data from " + endpoint.host() + " data: " + msg + " -> " + response);
            TimeSyncTransport timeSyncTransport = this.transport;
            // Replies go to the sender's host and port through the transport set in startOnPort,
            // which must have run first.
            timeSyncTransport.send(endpoint.host(), endpoint.port(), response.getBytes(Charset.forName("UTF-8")));
        }
    }

    public void start() {
        // Starts with the fixed value 41234.
        startOnPort(41234);
    }

    public void startOnPort(int port) {
        this.subscriptions = new CancellableComposite();
        this.transport = this.responder.getEndpoint();
        this.subscriptions.add(this.transport);
        this.transport.setMaxClients(port);
        this.subscriptions.add(this.transport.observeEndpoints().subscribe(new Observable.ValueEmitter<TimeSyncTransport.Endpoint>() {
            @Override
            public void onNext(Observable.Subscription subscription, TimeSyncTransport.Endpoint endpoint) {
                UdpTimeServer.this.handleRequest(endpoint);
            }
        }));
    }

    public void stop() {
        CancellableComposite cancellableComposite = this.subscriptions;
        // Cancelling the composite also cancels the transport that was added to it.
        cancellableComposite.cancel();
    }
}
