/*
 * Routes queue items of one music service type to one of two writers. It picks the active writer
 * when that service is linked in MusicServiceState, and the fallback writer otherwise. accepts
 * rejects other service types outright and defers to the chosen writer. createManifest asks the
 * chosen writer, wraps its manifest in ServiceTypeManifest and records which branch was taken. The
 * wrapper keeps its own completion future, fed from the service state stream and from the inner
 * manifest's observeCompletion.
 */
package app.playback.manifest;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.CancellableComposite;

import app.async.Future;
import app.async.FutureImpl;
import app.async.Observable;
import app.async.Option;
import app.async.Unit;
import app.experiments.tracking.TimelineEvent;
import app.music.loader.Cancellable;
import app.playback.stream.PlayerController;
import app.routes.MusicServiceState;
import app.social.party.item.QueueItem;

public class ServiceTypeManifestWriter implements SongManifestWriter<QueueItem> {

    private final MusicServiceState musicServiceState;
    private final MusicService.Type serviceType;
    private final SongManifestWriter<QueueItem> activeWriter;
    private final SongManifestWriter<QueueItem> fallbackWriter;

    public ServiceTypeManifestWriter(final MusicServiceState musicServiceState, final MusicService.Type serviceType,
                                     final SongManifestWriter<QueueItem> activeWriter,
                                     final SongManifestWriter<QueueItem> fallbackWriter) {
        this.musicServiceState = musicServiceState;
        this.serviceType = serviceType;
        this.activeWriter = activeWriter;
        this.fallbackWriter = fallbackWriter;
    }

    /**
     * Linked state is read fresh on each call, so accepts and createManifest can pick different
     * writers if it changes between the two calls.
     */
    private boolean isServiceEnabled() {
        return this.musicServiceState.isLinked(this.serviceType);
    }

    @Override
    public boolean accepts(TimelineEvent<QueueItem> part) {
        final QueueItem queueItem = part.getEvent();
        if (queueItem.getSong().musicServiceType() != this.serviceType) {
            return false;
        }

        if (this.isServiceEnabled()) {
            return this.activeWriter.accepts(part);
        } else {
            return this.fallbackWriter.accepts(part);
        }

    }

    @Override
    public Option<SongManifest2<TimelineEvent<QueueItem>>> createManifest(TimelineEvent<QueueItem> part) {
        // Read once and stored in the wrapper, so the later state can be compared with the one
        // this manifest was built under.
        boolean active = this.isServiceEnabled();
        Option<SongManifest2<TimelineEvent<QueueItem>>> chosenManifest;
        if (active) {
            chosenManifest = this.activeWriter.createManifest(part);
        } else {
            chosenManifest = this.fallbackWriter.createManifest(part);
        }

        // A writer that yields none leaves nothing to wrap, so none passes through.
        if (chosenManifest.isEmpty()) {
            return Option.none();
        }

        final ServiceTypeManifest manifest = new ServiceTypeManifest(chosenManifest.get(), active);
        // The musicServiceState subscription starts only after the wrapper is fully built.
        manifest.subscribeMismatches();
        return Option.some(manifest);
    }

    /**
     * Inner class so it can read the writer's musicServiceState and isServiceEnabled. Every call other
     * than completion and clear goes to the delegate unchanged.
     */
    public class ServiceTypeManifest implements SongManifest2<TimelineEvent<QueueItem>> {
        private final FutureImpl<Unit> completion = new FutureImpl<>();
        private final CancellableComposite disposables = new CancellableComposite();
        private final SongManifest2<TimelineEvent<QueueItem>> delegate;
        /**
         * Linked state at creation, that is, which of the two writers built the delegate.
         */
        private final boolean active;

        private ServiceTypeManifest(SongManifest2<TimelineEvent<QueueItem>> delegate, boolean active) {
            this.delegate = delegate;
            this.active = active;
        }

        /**
         * Returns true when the current linked state differs from the one recorded at creation.
         */
        private boolean matchesActiveState(final Unit unit) {
            return this.active != isServiceEnabled();
        }

        // Completes this manifest once the service's enabled state no longer matches the one it was created with,
        // or once the delegate completes
        private void subscribeMismatches() {
            // Both subscriptions are kept in disposables so clear detaches them. completion is
            // succeeded from the stream built on musicServiceState.observe() and from the
            // delegate's observeCompletion.
            final Cancellable disposable = Observable.fromFuture(ServiceTypeManifestWriter.this.musicServiceState.observe())
                    .doOnNext(w -> matchesActiveState(w)).toStream()
                    .getResult().subscribe(completion::succeed);
            this.disposables.add(disposable);
            final Cancellable delegateDisposable = this.delegate.observeCompletion().subscribe(completion::succeed);
            this.disposables.add(delegateDisposable);
        }

        @Override
        public boolean isAvailable() {
            return this.delegate.isAvailable();
        }

        @Override
        public long getStartTime() {
            return this.delegate.getStartTime();
        }

        @Override
        public long getEndTime() {
            return this.delegate.getEndTime();
        }

        @Override
        public void clear() {
            this.delegate.clear();
            // Cancelling disposables after clearing the delegate stops both sources from
            // succeeding completion afterwards.
            this.disposables.cancel();
        }

        @Override
        public boolean isLoading() {
            return this.delegate.isLoading();
        }

        @Override
        public void writeTo(PlayerController.PlaybackStarter playback) {
            this.delegate.writeTo(playback);
        }

        @Override
        public Future<Unit> observeCompletion() {
            // This wrapper's completion also follows the delegate's completion.
            return this.completion;
        }

        @Override
        public Future<Unit> observeChanges() {
            return this.delegate.observeChanges();
        }

        @Override
        public boolean isLocalOnly() {
            return this.delegate.isLocalOnly();
        }

        @Override
        public boolean matches(TimelineEvent<QueueItem> other) {
            return this.delegate.matches(other);
        }

        @Override
        public boolean replaces(SongManifest2<TimelineEvent<QueueItem>> other) {
            return this.delegate.replaces(other);
        }

        @Override
        public boolean isSameSong(SongManifest2<TimelineEvent<QueueItem>> other) {
            return this.delegate.isSameSong(other);
        }

        @Override
        public ManifestType getManifestType() {
            return this.delegate.getManifestType();
        }

        @Override
        public boolean isComplete() {
            return this.delegate.isComplete();
        }

        @Override
        public Song getSong() {
            return this.delegate.getSong();
        }

        @Override
        public TimelineEvent<QueueItem> getContent() {
            return this.delegate.getContent();
        }

        @Override
        public void updateContent(TimelineEvent<QueueItem> content) {
            this.delegate.updateContent(content);
        }
    }
}
