/*
 * Keeps a download record for each song in a party queue and drives the downloader from those
 * records. sync brings the records in line with the queue: it replaces expired downloads, adds new
 * songs and drops removed ones. It then requests the playing song and every pending cover.
 * scheduleSong keeps at most one song audio request open. Once the playing song is fully
 * downloaded, a timer or an immediate request pre-buffers the next song about a minute before it
 * starts. Segments, covers and resets arrive from the downloader's signals and are published as
 * CacheUpdate events. setQueue must be called before sync, because sync reads the queue.
 */
package app.party.download;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.listeners.Cancellable;

import app.shared.DisposableBag;
import app.shared.ScopedValue;
import app.async.Observable;
import app.async.Option;
import app.configuration.OnlineConfigurationManager;
import app.music.loader.WeakOptional;
import app.party.script.PartyScriptBuilder;
import app.social.party.SocialPartQueue;
import app.social.party.item.QueueItem;
import app.timesync.SwitchingClock;
import app.experiments.tracking.TimelineEvent;
import app.di.Container;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SongFilesManager implements Cancellable, PartyScriptBuilder.SegmentSource {
    private static final String TAG = "SongsFilesManager";
    private final DisposableBag bus = new DisposableBag();
    /**
     * Records are keyed by song id, so the same song appearing twice in the queue shares one
     * record and one download.
     */
    private final Map<String, SongFilesInfo> songStates = new ConcurrentHashMap<>();
    private final CompositeDownloadManager downloader;
    private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler scheduler;
    private final SwitchingClock clock;
    /**
     * Age in milliseconds after which refreshExpiredSongs replaces a downloaded song's record. It
     * is read once from the online configuration at construction.
     */
    private final long expirationMs;
    /**
     * The single outstanding pre-buffer tick, or null. Every scheduling path cancels it before
     * arming a new one.
     */
    private com.dralanor.scratch.core.timer.CancellableTask pendingTask;
    /**
     * Null until setQueue is called.
     */
    private SocialPartQueue queue;
    /**
     * Carries both COVER and SEGMENT updates, even though it is exposed as getCoverUpdates.
     */
    private final ScopedValue<CacheUpdate> updates = new ScopedValue<>(false);

    public SongFilesManager(CompositeDownloadManager downloader, Container container) {
        this.downloader = downloader;
        this.scheduler = container.getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class);
        this.clock = container.getInstance(SwitchingClock.class);
        this.expirationMs = container.getInstance(OnlineConfigurationManager.class)
                .getConfiguration().appConfiguration().expirationDownloadMs();
        // Listeners are registered here, so downloader events can arrive before any record exists.
        // Those events are ignored until sync creates records.
        this.registerListeners();
    }

    /**
     * Returns null when the item's song has no record yet, for example before the sync that adds
     * it.
     */
    private SongFilesInfo findState(TimelineEvent<QueueItem> item) {
        Song song = item.getEvent().getSong();
        return songStates.get(song.id());
    }

    /**
     * Decides how to pre-buffer the song that follows the playing item. It looks up the queue
     * event at the playing item's end time. If there is one, it either schedules a tick for one
     * minute before that boundary or requests the next song at once.
     */
    private void checkNextSegment(TimelineEvent<QueueItem> item, long now) {
        long at = item.getEnd();
        Option<TimelineEvent<QueueItem>> next = queue.observeAt(at);
        if (next.isEmpty()) {
            return;
        }
        // Milliseconds until the boundary, narrowed to int. Example: an end at now+150000 gives
        // 150000, so preBufferAt is 90000 and a tick is armed 90 seconds out. An end at now+60500
        // gives preBufferAt 500, which is below the 1000 ms floor, so the next song is requested
        // immediately.
        int nextTickTime = (int) (at - now);
        int preBufferAt = nextTickTime - 60 * 1000;
        // Gaps of about 61 seconds or less take the immediate branch, including a negative gap
        // when the end has already passed.
        if (nextTickTime > 60 * 1000 && preBufferAt > 1000) {
            // Check next after pre-buffer time.
            scheduleNextTick(preBufferAt);
        } else {
            // Request pre-buffer now
            scheduleSong(findState(next.get()));
        }
    }

    /**
     * Progress signal handler: each received segment goes through addSegment.
     */
    private void onSegmentReceived(com.dralanor.scratch.listeners.Observable.Subscription sub, SongSegment segment, SongFilesManager h) {
        addSegment(segment);
    }

    private void onCoverReceived(com.dralanor.scratch.listeners.Observable.Subscription sub, CoverData data, SongFilesManager h) {
        applyCover(data);
    }

    private void onSongReset(com.dralanor.scratch.listeners.Observable.Subscription sub, Song data, SongFilesManager h) {
        resetSongState(data);
    }

    /**
     * Strict comparison. With expirationMs 600000 and a download time of 1000, the record is still
     * fresh at now 601000 and expired from 601001.
     */
    private boolean isExpired(long now, SongFilesInfo info) {
        return (info.getDownloadedTime() + expirationMs) < now;
    }

    /**
     * pendingState tracks the cover. A received cover is stored on the record, marked DOWNLOADED
     * and announced. Covers for untracked songs are dropped.
     */
    private void applyCover(CoverData data) {
        final SongFilesInfo state = songStates.get(data.getSongId());
        if (state != null) {
            state.onUpdate(data);
            state.setPendingState(SongFilesInfo.DownloadState.DOWNLOADED);
            updates.onNext(new CacheUpdate(state.getSong(), SongFilesInfo.ContentType2.COVER));
        }
    }

    /**
     * Overwrites any existing record for the id, so the old record, with its segments and states,
     * is discarded in favour of a new one built from the same song.
     */
    private void addSong(Song song) {
        songStates.put(song.id(), new SongFilesInfo(song, clock));
    }

    /**
     * Only a cover still in REQUESTED is withdrawn. The downloader is told via startSong, the
     * cover state returns to PENDING and the stored cover is cleared with onUpdate(null).
     */
    private void cancelCoverRequest(SongFilesInfo state) {
        if (state != null && state.getPendingState() == SongFilesInfo.DownloadState.REQUESTED) {
            com.dralanor.scratch.logging.Logger.debug(TAG, "Cancelling requesting cover " + state.getSong());
            downloader.startSong(state.getSong());
            state.setPendingState(SongFilesInfo.DownloadState.PENDING);
            state.onUpdate(null);
        }
    }

    /**
     * Only song audio in REQUESTED is cancelled. The downloader gets onSongFinished, the record
     * returns to PENDING and its partial segments are cleared, so a later request starts from an
     * empty list.
     */
    private void cancelSongRequest(SongFilesInfo state) {
        if (state != null && state.getDownloadState() == SongFilesInfo.DownloadState.REQUESTED) {
            com.dralanor.scratch.logging.Logger.debug(TAG, "Cancelling requesting song " + state.getSong());
            downloader.onSongFinished(state.getSong());
            state.setDownloadState(SongFilesInfo.DownloadState.PENDING);
            state.clearSegments();
        }
    }

    /**
     * Moves a cover from PENDING to REQUESTED before asking the downloader, so repeated sync calls
     * do not ask for it again while it is in flight.
     */
    private void requestCover(SongFilesInfo state) {
        if (state != null && state.getPendingState() == SongFilesInfo.DownloadState.PENDING) {
            state.setPendingState(SongFilesInfo.DownloadState.REQUESTED);
            com.dralanor.scratch.logging.Logger.debug(TAG, "Requesting cover " + state.getSong().title());
            downloader.onSongUpdated(state.getSong());
        }
    }

    /**
     * Keeps a single song request open. If nothing is open, this one is requested. If another song
     * is open, that one is cancelled and then this one is requested. If this song is already open,
     * nothing happens. requestSong acts only on PENDING records, so a DOWNLOADED or null state
     * still cancels the other request but starts nothing.
     */
    private void scheduleSong(SongFilesInfo state) {
        SongFilesInfo requestedState = findRequestedState();
        if (requestedState == null) {
            requestSong(state);
        } else if (!requestedState.equals(state)) {
            cancelSongRequest(requestedState);
            requestSong(state);
        }
    }

    /**
     * Creates a record for each queue song not yet tracked. Existing records keep their progress.
     */
    private void addNewItems() {
        for (TimelineEvent<QueueItem> item : queue.getEvents()) {
            Song song = item.getEvent().getSong();
            if (!songStates.containsKey(song.id())) {
                com.dralanor.scratch.logging.Logger.verbose(TAG, "Handling new items " + song.id());
                songStates.put(song.id(), new SongFilesInfo(song, clock));
            }
        }
    }

    /**
     * Each subscription is held in bus, so cancel() ends all three.
     */
    private void registerListeners() {
        this.bus.subscribeWeakConsumer(this.downloader.getProgressSignal(), this, this::onSegmentReceived);
        this.bus.subscribeWeakConsumer(this.downloader.getStateSignal(), this, this::onCoverReceived);
        this.bus.subscribeWeakConsumer(this.downloader.getSongSignal(), this, this::onSongReset);
    }

    /**
     * Only PENDING audio is requested. The state flips to REQUESTED before the downloader call, so
     * findRequestedState already sees it.
     */
    private void requestSong(SongFilesInfo state) {
        if (state != null && state.getDownloadState() == SongFilesInfo.DownloadState.PENDING) {
            state.setDownloadState(SongFilesInfo.DownloadState.REQUESTED);
            com.dralanor.scratch.logging.Logger.debug(TAG, "Requesting song " + state.getSong().title());
            downloader.onSongReady(state.getSong());
        }
    }

    /**
     * Synchronized like the tick methods. now is read once, so every record is judged against the
     * same instant. Each expired downloaded record is replaced through addSong.
     */
    private synchronized void refreshExpiredSongs() {
        final long now = clock.currentTime();
        Observable.fromIterable(songStates.values())
                .filter(info -> info.getDownloadState() == SongFilesInfo.DownloadState.DOWNLOADED)
                .filter(info -> isExpired(now, info))
                .map(SongFilesInfo::getSong)
                .subscribe(this::addSong);
    }

    /**
     * Replaces any pending tick. A positive delay arms a task that reaches this manager through a
     * WeakOptional and calls requestPlayingSong when it fires. Zero or a negative delay runs
     * requestPlayingSong right away.
     */
    private synchronized void scheduleNextTick(int nextTickTimeMs) {
        cancelScheduledTick();
        com.dralanor.scratch.logging.Logger.debug(TAG, "Scheduling in nextTickTimeMs " + nextTickTimeMs);
        if (nextTickTimeMs > 0) {
            this.pendingTask = scheduler.createTask();
            WeakOptional<SongFilesManager> weakThis = WeakOptional.of(this);
            this.pendingTask.schedule(() -> weakThis.asOptional().forEach(SongFilesManager::requestPlayingSong), nextTickTimeMs);
        } else {
            requestPlayingSong();
        }
    }

    /**
     * Reads the field into a local, cancels it and clears the field, so a later call finds no
     * task.
     */
    private synchronized void cancelScheduledTick() {
        com.dralanor.scratch.core.timer.CancellableTask pendingTask = this.pendingTask;
        if (pendingTask != null) {
            pendingTask.cancel();
            this.pendingTask = null;
        }
    }

    /**
     * Requests the cover of every record whose cover is still PENDING. Unlike song audio, covers
     * are not limited to one at a time.
     */
    private void requestAllPending() {
        for (SongFilesInfo state : songStates.values()) {
            requestCover(state);
        }
    }

    /**
     * Central step of the download chain. A PENDING playing song is scheduled, and a DOWNLOADED
     * one leads to checkNextSegment for the following song. A REQUESTED one does nothing here,
     * because addSegment calls back into this method when the last segment arrives.
     */
    private void requestPlayingSong() {
        // Any pending tick is dropped, since this call does the work the tick would have done.
        cancelScheduledTick();
        Option<TimelineEvent<QueueItem>> playing = queue.getTimeline();
        if (playing.isEmpty()) {
            com.dralanor.scratch.logging.Logger.verbose(TAG, "No playing item...");
        } else {
            TimelineEvent<QueueItem> item = playing.get();
            SongFilesInfo state = findState(item);
            // The playing song may have no record yet; nothing is requested until sync adds it.
            if (state == null) {
                return;
            }
            com.dralanor.scratch.logging.Logger.verbose(TAG, "Found playing item " + item.getEvent().getSong().title());
            if (state.getDownloadState() == SongFilesInfo.DownloadState.PENDING) {
                com.dralanor.scratch.logging.Logger.verbose(TAG, "Requesting current song");
                // Start loading the song.
                scheduleSong(state);
            } else if (state.getDownloadState() == SongFilesInfo.DownloadState.DOWNLOADED) {
                // Check if we need to pre-buffer.
                checkNextSegment(item, clock.currentTime());
            }
        }
    }

    /**
     * Collects the ids still in the queue, then removes every record whose id is missing. Before
     * removal, the record's open song and cover requests are cancelled and the downloader is told
     * to remove the song. Removal goes through the iterator, which the concurrent map supports
     * during iteration.
     */
    private void removeDeletedItems() {
        Set<String> items = new HashSet<>();
        for (TimelineEvent<QueueItem> item : queue.getEvents()) {
            items.add(item.getEvent().getSong().id());
        }
        // Find deleted items
        Iterator<Map.Entry<String, SongFilesInfo>> entries = this.songStates.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, SongFilesInfo> entry = entries.next();
            if (!items.contains(entry.getKey())) {
                com.dralanor.scratch.logging.Logger.verbose(TAG, "Handling deleted items " + entry.getKey());
                cancelSongRequest(entry.getValue());
                cancelCoverRequest(entry.getValue());
                downloader.removeSong(entry.getValue().getSong());
                entries.remove();
            }
        }
    }

    /**
     * Song signal handler. It calls onSongFinished and startSong on the downloader, then sets both
     * audio and cover back to PENDING, so the next sync or tick requests them again. Untracked
     * songs are ignored.
     */
    private void resetSongState(Song data) {
        final SongFilesInfo state = songStates.get(data.id());
        if (state != null) {
            downloader.onSongFinished(data);
            downloader.startSong(data);
            state.setDownloadState(SongFilesInfo.DownloadState.PENDING);
            state.setPendingState(SongFilesInfo.DownloadState.PENDING);
        }
    }

    /**
     * Returns the first REQUESTED record found, or null. scheduleSong keeps at most one such
     * record.
     */
    private SongFilesInfo findRequestedState() {
        for (SongFilesInfo state : songStates.values()) {
            if (state.getDownloadState() == SongFilesInfo.DownloadState.REQUESTED) {
                return state;
            }
        }
        return null;
    }

    /**
     * Emits both cover and segment updates; use getType to tell them apart.
     */
    public com.dralanor.scratch.listeners.ValueSubject<CacheUpdate> getCoverUpdates() {
        return this.updates;
    }

    /**
     * Must be called before sync or any tick runs, because every queue-reading method dereferences
     * this field.
     */
    public void setQueue(SocialPartQueue queue) {
        this.queue = queue;
    }

    /**
     * True once at least one segment is stored, whether or not the download is finished.
     */
    public boolean isPartiallyDownloaded(Song song) {
        SongFilesInfo state = songStates.get(song.id());
        return state != null && state.hasSegments();
    }

    /**
     * Returns null, not an empty list, for an untracked song; otherwise it returns the segments
     * received so far.
     */
    @Override
    public List<AudioSegment> loadSegments(Song song) {
        SongFilesInfo state = songStates.get(song.id());
        return state == null ? null : state.getSegments();
    }

    /**
     * Requires both a stored segment and a finished download. The record is looked up again here,
     * separately from isPartiallyDownloaded, hence the null check.
     */
    public boolean isReadyToPlay(Song song) {
        SongFilesInfo state = songStates.get(song.id());
        return isPartiallyDownloaded(song)
                && state != null && state.getDownloadState() == SongFilesInfo.DownloadState.DOWNLOADED;
    }

    /**
     * Order matters. Expired records are replaced before the queue comparison. Records exist for
     * new songs before requestPlayingSong looks up the playing one. Removed songs lose their open
     * request before scheduleSong searches for one.
     */
    public void sync() {
        // Mark for refresh if expired...
        refreshExpiredSongs();
        addNewItems();
        removeDeletedItems();
        requestPlayingSong();
        requestAllPending();
    }

    /**
     * Clears records and subscriptions, then cancels the tick. A tick that still fires finds no
     * record for the playing song and requests nothing.
     */
    @Override
    public void cancel() {
        songStates.clear();
        bus.cancel();
        cancelScheduledTick();
    }

    /**
     * Segments for untracked songs are dropped.
     */
    public void addSegment(SongSegment segment) {
        SongFilesInfo state = songStates.get(segment.getSongId());
        if (state != null) {
            // The last segment marks the download complete and calls requestPlayingSong before
            // that segment is stored, so pre-buffering of the next song starts at this point.
            // Every segment, last or not, is then appended and announced as a SEGMENT update.
            if (segment.isLast()) {
                state.setDownloadState(SongFilesInfo.DownloadState.DOWNLOADED);
                com.dralanor.scratch.logging.Logger.info(TAG, "Download of song " + segment.getSongId() + " is now complete");
                requestPlayingSong();
            }
            state.addSegment(segment.toAudioSegment());
            updates.onNext(new CacheUpdate(state.getSong(), SongFilesInfo.ContentType2.SEGMENT));
        }
    }

    /**
     * Event published for each stored segment and each received cover, naming the song and which
     * kind of content changed.
     */
    public static class CacheUpdate {
        private final Song song;
        private final SongFilesInfo.ContentType2 type;

        public CacheUpdate(Song song, SongFilesInfo.ContentType2 type) {
            this.song = song;
            this.type = type;
        }

        public Song getSong() {
            return song;
        }

        public SongFilesInfo.ContentType2 getType() {
            return type;
        }
    }


}
