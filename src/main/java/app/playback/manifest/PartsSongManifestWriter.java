/*
 * Builds download-backed manifests for queue items. PartsManifest lays the item's parts end to end
 * on the timeline and fetches them one at a time through the part loader. After each step it
 * rewrites a JSON player manifest on disk, once at least one part is complete. Each
 * RetrievableSongPart moves from PENDING to SKIPPED, COMPLETE or RETRIEVING, and from RETRIEVING
 * to COMPLETE or ERROR; when a started fetch resolves, its completion future calls advance again,
 * which starts the next pending part. accepts only checks the song's music service type against
 * the configured set.
 */
package app.playback.manifest;

import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;

import app.async.Future;
import app.async.FutureImpl;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Timeouts;
import app.async.Try;
import app.async.Unit;
import app.experiments.tracking.DiskStorageResource;
import app.experiments.tracking.Loader;
import app.experiments.tracking.Resource;
import app.experiments.tracking.TimelineEvent;
import app.extractor.PlayerManifest;
import app.extractor.PlayerManifestSerializer;
import app.music.loader.Cancellable;
import app.music.loader.WeakOptional;
import app.playback.stream.PlayerController;
import app.social.party.item.QueueItem;
import app.social.party.item.QueueItemPart;
import app.storage3.PersistentStorage;
import app.timesync.SwitchingClock;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class PartsSongManifestWriter implements SongManifestWriter<QueueItem> {
    private final PersistentStorage storage;
    private final SwitchingClock clock;
    private final Loader<QueueItemPart, Resource> partRetriever;
    /**
     * Music service types this writer accepts; membership in this set is the whole of the accepts
     * check.
     */
    private final Set<MusicService.Type> supportedTypes;
    /**
     * Charset used to turn the serialized manifest into bytes before it is written to disk.
     */
    private final Charset accepts = Charset.forName("UTF-8");
    private final PlayerManifestSerializer serializer = new PlayerManifestSerializer();

    public PartsSongManifestWriter(final PersistentStorage storage,
                                   final SwitchingClock clock,
                                   final Loader<QueueItemPart, Resource> partRetriever,
                                   final Set<MusicService.Type> supportedTypes) {
        this.storage = storage;
        this.clock = clock;
        this.partRetriever = partRetriever;
        this.supportedTypes = supportedTypes;
    }

    private long currentTime() {
        return this.clock.currentTime();
    }

    @Override
    public boolean accepts(TimelineEvent<QueueItem> part) {
        final QueueItem queueItem = part.getEvent();
        return supportedTypes.contains(queueItem.getSong().musicServiceType());
    }

    @Override
    public Option<SongManifest2<TimelineEvent<QueueItem>>> createManifest(TimelineEvent<QueueItem> part) {
        final PartsManifest manifest = new PartsManifest(part);
        // load runs before returning, so the first fetch starts, or the file is written, during
        // createManifest. The result is therefore never none.
        manifest.load();
        return Option.some(manifest);
    }

    class PartsManifest extends QueueItemManifest {
        /**
         * Succeeded by writeManifest; isAvailable and observeChanges both read it.
         */
        private final FutureImpl<Unit> completion = new FutureImpl<>();
        private final CancellableComposite disposables = new CancellableComposite();
        private final DiskStorageResource outputFile;
        /**
         * Set by clear; once true, advance returns at once.
         */
        private boolean cleared = false;
        /**
         * Parts in timeline order, replaced as a whole by rebuildParts.
         */
        private ImmutableList<RetrievableSongPart> parts = ImmutableList.empty();
        /**
         * True once requestNextPart finds nothing left to start in a non-empty list. Each rebuild
         * resets it, and isComplete reports it.
         */
        private boolean partsLoaded = false;

        PartsManifest(final TimelineEvent<QueueItem> event) {
            super(event);
            // The file name is fixed here from the original event. For start 1000 and song id abc
            // it is 1000-abc:manifest.json, and updateContent does not change it.
            this.outputFile = new DiskStorageResource(storage, event.getStart() + "-" + event.getEvent().getSong().id() + ":manifest.json");
        }

        // Rebuilds the part list from the event, keeping the state of parts that did not change
        private synchronized void rebuildParts() {
            // Parts are laid end to end from the event start using each part's duration. Start
            // 1000 with durations 3000 and 2000 gives 1000-4000 and 4000-6000.
            long currentTime = this.event.getStart();
            final ImmutableList.Builder<RetrievableSongPart> allParts = ImmutableList.builder();
            for (final QueueItemPart part : Option.some(this.event.getEvent()
                    .parts()).orElse(Collections.emptyList())) {
                final TimelineEvent<QueueItemPart> fullPartEvent = new TimelineEvent<>(currentTime, currentTime + part.getDuration(), part);
                currentTime = currentTime + part.getDuration();
                // An existing part keeps its state and future only when equals matches it to the
                // recomputed event. A part whose computed start or end moved is therefore fetched
                // afresh.
                final Option<RetrievableSongPart> existingPart = this.parts.findFirst(p -> p.getPart().equals(fullPartEvent));
                if (existingPart.isPresent()) {
                    allParts.add(existingPart.get());
                } else {
                    allParts.add(new RetrievableSongPart(fullPartEvent));
                }
            }
            this.parts = allParts.build();

            // The new list may hold pending parts, so loading is reopened before advance looks for
            // the next one.
            this.partsLoaded = false;
            this.advance();
        }

        /**
         * Runs after each rebuild and from each started part's completion listener. It starts at
         * most one fetch, then rewrites the manifest if any part is complete.
         */
        private synchronized void advance() {
            if (this.cleared) {
                return;
            }

            this.requestNextPart();

            if (countRetrieved() > 0) {
                this.writeManifest();
            }
        }

        private void load() {
            this.rebuildParts();
        }

        /**
         * Walks the parts in order and stops at the first one still retrieving, so at most one
         * fetch runs at a time. A pending part that turns out to be already fetched (COMPLETE) or
         * already over (SKIPPED) does not stop the walk; the next pending part is tried.
         */
        private synchronized void requestNextPart() {
            if (this.partsLoaded) {
                return;
            }

            final long currentTime = currentTime();
            for (final RetrievableSongPart part : this.parts) {
                if (part.isRetrieving()) {
                    return;
                }
                if (part.isPending()) {
                    if (part.tryRetrieve(currentTime)) {
                        // The listener reaches the manifest through WeakOptional instead of
                        // capturing this. It is kept in disposables so clear cancels it.
                        final WeakOptional<PartsManifest> self = WeakOptional.of(this);
                        final Cancellable partListener = part.observeCompletion().addCompletionListener(t -> self.asOptional().forEach(manifest -> manifest.advance()));
                        this.disposables.add(partListener);
                        return;
                    }
                }
            }

            // Reached only when no part is retrieving and none was started. An empty list is never
            // marked loaded, so isComplete stays false for an item without parts.
            if (!this.parts.isEmpty()) {
                this.partsLoaded = true;
            }
        }

        private synchronized int countRetrieved() {
            return this.parts.filter(RetrievableSongPart::isComplete).size();
        }

        /**
         * Serializes the current part list, overwrites the output file and succeeds completion. It
         * runs on every advance that finds a complete part, so the file follows each part's
         * progress.
         */
        private synchronized void writeManifest() {
            final PlayerManifest manifest = this.buildManifest();
            Logger.debug("PartsSongManifestWriterStrategy", String.format("Writing native player manifest to disk %s", this.outputFile));
            final String manifestContent = serializer.objectToString(manifest);
            final ByteArrayInputStream stream = new ByteArrayInputStream(manifestContent.getBytes(accepts));
            this.outputFile.write(stream);

            this.completion.succeed(Unit.INSTANCE);
        }

        private synchronized PlayerManifest buildManifest() {
            return PartsManifestBuilder.build(event.getStart(), event.getEnd(), this.parts);
        }

        @Override
        public synchronized void updateContent(TimelineEvent<QueueItem> content) {
            // Only a change in the part lists, compared with List.equals, replaces the stored
            // event and triggers a rebuild. Any other change in the content is ignored.
            final List<QueueItemPart> oldParts = Option.some(this.event.getEvent()
                    .parts()).orElse(Collections.emptyList());
            final List<QueueItemPart> newParts = Option.some(content.getEvent().parts())
                    .orElse(Collections.emptyList());

            if (!oldParts.equals(newParts)) {
                this.event = content;
                this.rebuildParts();
            }
        }

        @Override
        public boolean isAvailable() {
            // Becomes true once writeManifest has run, which needs at least one complete part.
            return this.completion.isDone();
        }

        @Override
        public synchronized void clear() {
            // cleared makes any later advance return at once, and cancelling disposables detaches
            // the part completion listeners.
            this.cleared = true;
            this.disposables.cancel();
        }

        @Override
        public synchronized void writeTo(PlayerController.PlaybackStarter playback) {
            // Playback reads the file on disk, so calling this before the first write throws
            // ManifestException.
            if (!this.isAvailable()) {
                throw new SongManifest2.ManifestException(String.format("Parts Manifest for %s is not ready", this.getSong()));
            }
            playback.startWithUrl(this.outputFile);
        }

        @Override
        public Future<Unit> observeChanges() {
            return this.completion;
        }

        @Override
        public boolean isSameSong(SongManifest2<TimelineEvent<QueueItem>> other) {
            // Compares only the song id, not the start time as matches does.
            return (this.hasSameSongId(other.getContent()));
        }

        @Override
        public ManifestType getManifestType() {
            return ManifestType.DOWNLOADED_PARTS;
        }

        @Override
        public synchronized boolean isComplete() {
            return this.partsLoaded;
        }

        @Override
        public boolean isLocalOnly() {
            return false;
        }
    }

    /**
     * States of a RetrievableSongPart. SKIPPED, ERROR and COMPLETE are never left, since nothing
     * resets them and tryRetrieve refuses non-pending parts.
     */
    public enum PartState {PENDING, SKIPPED, ERROR, RETRIEVING, COMPLETE}

    /**
     * A timeline-placed part plus its fetch state; PartsManifestBuilder reads it as a SongPart.
     */
    private class RetrievableSongPart implements PartsManifestBuilder.SongPart {
        /**
         * Succeeded after a started fetch resolves either way; the listener that requestNextPart
         * adds here calls advance.
         */
        private final FutureImpl<Unit> completion = new FutureImpl<>();
        private final TimelineEvent<QueueItemPart> part;
        /**
         * The loader's future, or its timeout wrapper while retrieving; none until a fetch has
         * been tried.
         */
        private Option<Future<Resource>> futureContent = Option.none();
        private PartState state;

        @Override
        public String getKey() {
            return this.part.getEvent().getContentId().getIdentifier();
        }

        @Override
        public long getStartTime() {
            return this.part.getStart();
        }

        @Override
        public long getEndTime() {
            return this.part.getEnd();
        }

        public TimelineEvent<QueueItemPart> getPart() {
            return this.part;
        }

        synchronized boolean isPending() {
            return this.state == PartState.PENDING;
        }

        synchronized boolean isComplete() {
            return this.state == PartState.COMPLETE;
        }

        synchronized boolean isRetrieving() {
            return this.state == PartState.RETRIEVING;
        }

        @Override
        public synchronized Option<Resource> getContent() {
            // Present only once the stored future holds a value. That is what makes the builder
            // write the resource URI instead of the key.
            return this.futureContent.flatMap(Future::getOptional);
        }

        @Override
        public long getDuration() {
            return this.part.duration();
        }

        private RetrievableSongPart(final TimelineEvent<QueueItemPart> part) {
            this.part = part;
            this.state = PartState.PENDING;
        }

        private void onPartRetrieved(final Resource resource) {
            this.state = PartState.COMPLETE;
            Logger.debug("PartsSongManifestWriterStrategy", String.format("Segment %s has been retrieved, marking as COMPLETED", this.getKey()));
        }

        private void onPartError(final Exception e) {
            this.state = PartState.ERROR;
            Logger.warn("PartsSongManifestWriterStrategy", String.format("Error while loading part %s, marking as ERROR", this.getKey()), e);
        }

        /**
         * State is set under this part's lock, but completion is succeeded after the lock is
         * released. The listener's advance call, which takes the manifest lock and calls this
         * part's synchronized methods, therefore runs without this lock held.
         */
        private void subscribeToPart(final Try<Resource> resource) {
            synchronized (this) {
                resource.match(
                        this::onPartRetrieved,
                        this::onPartError
                );
            }

            this.completion.succeed(Unit.INSTANCE);
        }

        private void retrieve(final long timeToEndOfPart) {
            // The loader is asked on each attempt. A future that already holds a resource marks
            // the part COMPLETE at once, with no timeout and without succeeding completion.
            final Future<Resource> futureContent = partRetriever.get(this.part.getEvent());
            if (futureContent.getOptional().isPresent()) {
                this.futureContent = Option.some(futureContent);
                Logger.debug("PartsSongManifestWriterStrategy", String.format("Part %s was already retrieved, marking as COMPLETE", this.getKey()));
                this.state = PartState.COMPLETE;
            } else {
                this.state = PartState.RETRIEVING;
                Logger.debug("PartsSongManifestWriterStrategy", String.format("Part %s is PENDING starting retrieval", this.getKey()));
                // The wait is bounded by the time left until the part ends, with a message naming
                // the part; the result is routed to subscribeToPart.
                final Future<Resource> timeoutFuture = Timeouts.withTimeoutMessage(futureContent, timeToEndOfPart, String.format("Could not retrieve part %s before end of part reached", this.getKey()));
                this.futureContent = Option.some(timeoutFuture);
                final RetrievableSongPart self = this;
                timeoutFuture.addCompletionListener(self::subscribeToPart);
            }
        }

        boolean tryRetrieve(final long currentTime) {
            // Callers check isPending first, so any other state here is a programming error.
            if (this.state != PartState.PENDING) {
                throw new IllegalStateException("Trying to retrieve a non-pending part.");
            }
            // Example: the part ends at 6000 and the clock reads 4500, so the fetch is given 1500.
            // At 6000 or later the part is SKIPPED without asking the loader.
            final long timeToEndOfPart = this.part.getEnd() - currentTime;
            boolean result = false;
            if (timeToEndOfPart <= 0) {
                Logger.debug("PartsSongManifestWriterStrategy", String.format("Part %s has already passed, marking as SKIPPED", this.getKey()));
                this.state = PartState.SKIPPED;
            } else {
                retrieve(timeToEndOfPart);
            }
            // True only when a fetch is now in flight. COMPLETE and SKIPPED return false, so
            // requestNextPart moves on to the next part.
            result = this.state == PartState.RETRIEVING ? true : result;

            return result;
        }

        Future<Unit> observeCompletion() {
            return this.completion;
        }

        @Override
        public String toString() {
            return "RetrievableSongPart{" +
                    "part=" + part +
                    ", futureContent=" + futureContent +
                    ", state=" + state +
                    '}';
        }
    }
}
