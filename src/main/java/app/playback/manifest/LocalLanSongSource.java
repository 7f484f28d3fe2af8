/*
 * Builds manifests that play queue songs from a streaming endpoint on the local network; accepts
 * checks the song's service type against the set given at construction. Each LocalLanManifestTask
 * waits for the EndpointManager to report an endpoint of type LocalLanStreaming. It listens to the
 * manager's events and also checks once for an endpoint that is already known. Whichever comes
 * first stores the endpoint URI, cancels the listening and completes the task's future; writeTo
 * then hands that URI to the player, and before that it throws.
 */
package app.playback.manifest;

import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;

import app.party.endpoint.EndpointManager;
import app.party.endpoint.EndpointManager.Endpoint;
import app.party.endpoint.EndpointManager.EndpointType;
import app.social.party.item.QueueItem;
import app.experiments.tracking.CancellableTask;
import app.experiments.tracking.Resource;
import app.experiments.tracking.TimelineEvent;
import app.experiments.tracking.UriResource;
import app.playback.stream.PlayerController.PlaybackStarter;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Unit;

import java.util.Set;

public class LocalLanSongSource implements SongManifestWriter<QueueItem> {

    private final EndpointManager localHost;
    /**
     * The service types this source takes, used as passed in.
     */
    private final Set<MusicService.Type> supportedTypes;

    public LocalLanSongSource(EndpointManager localHost, Set<MusicService.Type> supportedTypes) {
        this.localHost = localHost;
        this.supportedTypes = supportedTypes;
    }

    @Override
    public boolean accepts(TimelineEvent<QueueItem> candidate) {
        return supportedTypes.contains(candidate.getEvent().getSong().musicServiceType());
    }

    @Override
    public Option<SongManifest2<TimelineEvent<QueueItem>>> createManifest(TimelineEvent<QueueItem> event) {
        LocalLanManifestTask task = new LocalLanManifestTask(event, localHost);
        // Discovery starts before the task is returned, so an endpoint that is already registered
        // makes the task available straight away.
        task.startDiscovery();
        return Option.<SongManifest2<TimelineEvent<QueueItem>>>some(task);
    }

    static class LocalLanManifestTask extends QueueItemManifest {

        private final CancellableComposite cancelToken = new CancellableComposite();
        private final FutureImpl<Unit> resultSubject = new FutureImpl<>();
        private Resource hostUri = null;
        private final EndpointManager localHost;

        private void startDiscovery() {
            // Each manager event becomes a fresh lookup of the LocalLanStreaming endpoint, and the
            // stream's result feeds onEndpointAvailable. The stream is added to cancelToken so
            // that finding the host, or clear, stops it.
            CancellableTask<Endpoint> discovery = localHost.getEvents()
                    .map(this::lanEndpoints)
                    .doOnNext(Option::isPresent)
                    .map(Option::get)
                    .toStream();
            cancelToken.add(discovery);
            discovery.getResult().addSuccessListener(this::onEndpointAvailable);
            // The direct lookup runs after the listener is wired, so an endpoint that appears
            // between the two steps is still caught by one of them.
            LocalLanManifestTask self = this;
            // the endpoint may already be known
            localHost.getEndpoint(EndpointType.LocalLanStreaming).forEach(self::onHostReady);
        }

        /**
         * The event value is ignored; each event only triggers a new query of the manager.
         */
        private Option<Endpoint> lanEndpoints(Unit ignored) {
            return localHost.getEndpoint(EndpointType.LocalLanStreaming);
        }

        private void onEndpointAvailable(Endpoint event) {
            Logger.info("LocalLanStreamingManifest", String.format("Local Lan Streaming endpoint became available : %s", event.getUri()));
            onHostReady(event);
        }

        /**
         * Cancelling first stops further discovery callbacks; the URI is then stored before the
         * future completes, so writeTo after completion sees it.
         */
        private synchronized void onHostReady(Endpoint event) {
            cancelToken.cancel();
            hostUri = new UriResource(event.getUri());
            resultSubject.succeed(Unit.INSTANCE);
        }

        @Override
        public boolean isAvailable() {
            // Reads the future rather than hostUri; the future completes only after onHostReady
            // has set hostUri.
            return resultSubject.isDone();
        }

        @Override
        public void clear() {
            cancelToken.cancel();
        }

        @Override
        public synchronized void writeTo(PlaybackStarter starter) {
            if (!isAvailable()) {
                throw new SongManifest2.ManifestException("LocalLanStreaming host not ready");
            }
            starter.startWithUrl(hostUri);
        }

        @Override
        public Future<Unit> observeChanges() {
            return resultSubject;
        }

        @Override
        public boolean replaces(SongManifest2<TimelineEvent<QueueItem>> other) {
            // True for any other manifest of type LOCAL_LAN_STREAMING, whatever its song.
            return other.getManifestType() == ManifestType.LOCAL_LAN_STREAMING;
        }

        @Override
        public boolean isSameSong(SongManifest2<TimelineEvent<QueueItem>> other) {
            return hasSameSongId(other.getContent());
        }

        @Override
        public ManifestType getManifestType() {
            return ManifestType.LOCAL_LAN_STREAMING;
        }

        private LocalLanManifestTask(TimelineEvent<QueueItem> event, EndpointManager localHost) {
            super(event);
            this.localHost = localHost;
        }

        @Override
        public boolean isLoading() {
            // Reports loading at all times, even after the host is known.
            return true;
        }

        @Override
        public void updateContent(TimelineEvent<QueueItem> newContent) {
            //do nothing
        }

        @Override
        public boolean isLocalOnly() {
            return true;
        }

        @Override
        public boolean isComplete() {
            // Reports complete from creation, unlike the Deezer and Youtube tasks, which wait for
            // a result or a failure.
            return true;
        }
    }
}
