/*
 * Hands time sync to the native player: it derives UDP and HTTP URIs from the connected party's
 * time URI and pushes them into the player's metadata, or resets that metadata when no party is
 * set. The player's state emissions come back through onNativeSync, which grades them against
 * thresholds from the online configuration, stores the latest and latest acceptable status, and
 * emits them. The party and results fields are volatile and the methods are not synchronized.
 */
package app.timesync;

import app.shared.DisposableBag;
import app.async.Future;
import app.async.Observable;
import app.async.Option;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.configuration.OnlineConfigurationManager;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.configuration.TimeSyncThresholds;
import com.dralanor.scratch.logging.Logger;
import app.party.AmpCoreBootstrap;
import app.playback.stream.PlayerComponents;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class NativePlayerTimeSyncManager extends TimeSyncController {
    /**
     * Read from the shared store on each doStart; the URI and reset calls below assume doStart has
     * run.
     */
    private volatile PlayerComponents nativePlayer;

    private final DisposableBag subscriptions = new DisposableBag();
    private final Subject<TimeSyncStatus> syncSubject = Observable.createBehaviorSubject();

    private volatile Option<TimeSyncStatus> latestSync = Option.none();
    private volatile Option<TimeSyncStatus> acceptedSync = Option.none();

    private volatile Option<DiscoveredParty> party = Option.none();

    /**
     * Returns the UDP URI first, then the HTTP one; a malformed time URI surfaces as an unchecked
     * RuntimeException.
     */
    private List<URI> buildUris(String timeUri) {
        List<URI> uris = new ArrayList<>();

        try {
            // Note: use an URI as a base, but we won't use it directly
            URI base = new URI(timeUri);

            URI udpUri = buildUdpUri(base);
            URI httpUri = buildHttpUri(base);

            uris.add(udpUri);
            uris.add(httpUri);

            return uris;
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * FAILED, SYNCING and STOPPED pass through unchanged; other states are regraded by score,
     * which must be non-null because it is unboxed. For example, with good 0.8 and fair 0.5, a
     * score of 0.6 becomes SYNCED_FAIR. The rebuilt status is always tagged NATIVE_PLAYER.
     */
    private TimeSyncStatus applyThresholds(TimeSyncStatus rawStatus) {
        TimeSyncStatus.Status state = rawStatus.getState();

        Float score = rawStatus.getScore();

        if (state == TimeSyncStatus.Status.FAILED || state == TimeSyncStatus.Status.SYNCING || state == TimeSyncStatus.Status.STOPPED) {
            return rawStatus;
        }

        TimeSyncThresholds thresholds = getThresholds();
        TimeSyncStatus.Status status;

        if (score >= thresholds.good()) {
            status = TimeSyncStatus.Status.SYNCED_GOOD;
        } else if (score >= thresholds.fair()) {
            status = TimeSyncStatus.Status.SYNCED_FAIR;
        } else {
            status = TimeSyncStatus.Status.SYNCED_POOR;
        }

        return new TimeSyncStatus(PlayerEngine.NATIVE_PLAYER, status, score);
    }

    /**
     * Keeps host, port and path but swaps the scheme; a base without a port has port -1, which
     * java.net.URI leaves out.
     */
    private URI buildHttpUri(URI base) throws URISyntaxException {
        String host = base.getHost();
        String path = base.getPath();
        int port = base.getPort();

        return new URI("amphttp", null, host, port, path, null, null);
    }

    /**
     * The four-argument URI constructor takes scheme, host, path and fragment, so the UDP URI
     * carries only the host, with no port or path.
     */
    private URI buildUdpUri(URI base) throws URISyntaxException {
        String host = base.getHost();

        return new URI("ampudp", host, null, null);
    }

    private void sendUris(String timeUri) {
        this.nativePlayer.getMetadata().setSources(buildUris(timeUri));
    }

    private void stopNativeSync() {
        this.nativePlayer.getMetadata().reset();
    }

    /**
     * Every status becomes latestSync and is emitted; only acceptable ones replace acceptedSync.
     */
    private void onNativeSync(TimeSyncStatus value) {
        TimeSyncStatus thresholdedValue = applyThresholds(value);
        Logger.info("NativePlayerTimeSyncManager", String.format("Received new sync information from native player : %s", thresholdedValue));

        this.latestSync = Option.some(thresholdedValue);

        if (thresholdedValue.isAcceptable()) {
            this.acceptedSync = Option.some(thresholdedValue);
        }

        this.syncSubject.onNext(thresholdedValue);
    }

    @Override
    protected Future<Unit> doStart() {
        this.nativePlayer = AmpCoreBootstrap.getInstance().getStore().getState();

        // Held in the bag so doStop can cancel it.
        Observable.fromFuture(this.nativePlayer.getMetadata().observeState())
                .subscribeWith(this::onNativeSync).attachTo(this.subscriptions);

        // Pushes URIs for the current party, or resets the native metadata when there is none.
        this.watchPartyTimeUri();

        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected Future<Unit> doStop() {
        // Stops listening and forgets results but does not reset the native player's sources.
        this.subscriptions.cancel();
        this.clearSyncs();

        this.party = Option.none();

        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    public void reset() {
        this.watchPartyTimeUri();
    }

    @Override
    public Option<TimeSyncStatus> statusStream() {
        return acceptedSync;
    }

    @Override
    public Option<TimeSyncStatus> resultStream() {
        return latestSync;
    }

    @Override
    public Observable<TimeSyncStatus> progressStream() {
        return Observable.fromSubject(syncSubject);
    }

    @Override
    public void stopSync() {
        if (party.isEmpty()) {
            return;
        }

        party = Option.none();
        clearSyncs();
        watchPartyTimeUri();
    }

    @Override
    public void connectTo(DiscoveredParty discoveredParty) {
        if (this.party.contains(discoveredParty)) {
            return;
        }

        this.party = Option.some(discoveredParty);
        clearSyncs();
        watchPartyTimeUri();
    }

    /**
     * Read from the global configuration on every status, so threshold changes apply to the next
     * emission.
     */
    protected TimeSyncThresholds getThresholds() {
        return OnlineConfigurationManager.getInstance().getConfiguration().appConfiguration().timesyncThresholds();
    }

    /**
     * Clears stored results without emitting anything on syncSubject.
     */
    public void clearSyncs() {
        this.latestSync = Option.none();
        this.acceptedSync = Option.none();
    }

    protected void watchPartyTimeUri() {
        this.party.map(PartyInfo::timeURI)
                .ifPresentOrElse(this::sendUris, this::stopNativeSync);
    }
}
