package app.social.party;

import com.misalia.shared.model.Song;
import com.dralanor.scratch.listeners.Cancellable;

import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import app.experiments.tracking.ResourceTimeline;
import app.experiments.tracking.Timeline;
import app.experiments.tracking.TimelineEvent;
import app.music.loader.WeakOptional;
import app.shared.DisposableBag;
import com.dralanor.scratch.listeners.ValueSubject;
import app.social.party.item.PartyItem;
import app.social.party.item.QueueItem;
import app.social.party.item.ZalreTorQueueItemImpl;
import app.di.Container;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Song queue kept as an expiring item container and also served as a timeline of eligible items.
 * cancel() ends the listener subscription made in the constructor.
 */
public class SocialPartQueue extends ExpiringItemContainer<QueueItem> implements Timeline<QueueItem>, Cancellable {

    private static class SongSpacing {
        final long start;
        final long step;

        public SongSpacing(long startTime, long interval) {
            this.start = startTime;
            this.step = interval;
        }
    }
    
    /**
     * Fed by bindEvents with the item that has just switched to playing.
     */
    private final ValueSubject<QueueItem> queueObservable = new ValueSubject<>(false);

    private final WeakOptional<PartySession> queues;
    private final Cancellable task;

    public SocialPartQueue(PartySession queues, Container container) {
        super(container);
        this.queues = WeakOptional.of(queues);
        // The lambda reaches the queue only through its target argument and never captures this.
        this.task = DisposableBag.subscribeWeak(observeChanges(), this,
                (subscription, change, target) -> target.bindEvents(change));
    }

    /**
     * Without a session, or when it has no starting position, this falls back to an empty name at
     * position 0.
     */
    private MetadataContainer.ScriptPosition getPlaybackStatus() {
        for (PartySession queues : queues.asOptional()) {
            MetadataContainer.ScriptPosition ret = queues.getMetadata().getScriptStartingPosition();
            if (ret != null) {
                return ret;
            }
        }
        return new MetadataContainer.ScriptPosition("", 0);
    }

    /**
     * While the party is paused, the later of the moment it was paused and the script position:
     * resume moves the script position on by the time spent paused before it clears the pause.
     * Option.none when playing or without a session.
     */
    private Option<Long> getFirstTimestamp() {
        for (PartySession queues : queues.asOptional()) {
            return Option.some(queues.getMetadata().getPausedPosition())
                    .map(paused -> Math.max(paused, getPlaybackStatus().position));
        }
        return Option.none();
    }

    /**
     * While paused, the later of the paused moment and the script position; else the later of
     * the current time and the script position. Without a session the script position is the 0
     * default, so the fallback normally gives the current time.
     */
    private long getStartTime() {
        Option<Long> ts = getFirstTimestamp();
        if (ts.isPresent()){
            return ts.get();
        }
        final MetadataContainer.ScriptPosition pos = getPlaybackStatus();
        return Math.max(getCurrentTime(), pos.position);
    }

    /**
     * Covers key, removed time, sort value, modification time and playing flag. Song, duration,
     * cover-ready and parts do not affect it.
     */
    private int computeChecksum(QueueItem item) {
        return HashUtil.combineHash(
                HashUtil.hashString(item.key()),  
                HashUtil.hashLong(item.getRemovedTime()), 
                HashUtil.hashLong(item.getSortValue()), 
                HashUtil.hashLong(item.getLastModificationTime()), 
                HashUtil.hashBoolean(item.isPlaying()));
    }

    /** Returns the second upcoming song, if there is one */
    private Option<QueueItem> getSecondSong() {
        List<QueueItem> upcoming = getUpcomingSongs();
        return Option.some(upcoming.size() > 1 ? upcoming.get(1) : null);
    }

    /**
     * Places count new items evenly between referenceSong and its neighbour in the given
     * direction. With no reference, spacing starts at the current time with a step of 10000. With
     * a reference but no neighbour, the step is +10000 after or -10000 before.
     */
    private SongSpacing createSlice(int count, QueueItem referenceSong, boolean before) {
        long startTime = getDefaultTimestamp();
        long interval = 10000L;

        if (referenceSong != null) {
            startTime = referenceSong.getSortValue();
            QueueItem nextSong = before ? getItemBefore(referenceSong) : getNextItem(referenceSong);
            if (nextSong != null) {
                // Example: reference 1000, neighbour 5000, count 3 gives a step of 4000 / 4 =
                // 1000, so items land at 2000, 3000 and 4000. When the gap is at most count, the
                // neighbour and the items beyond it are moved away first so the step is at least 1.
                // A neighbour before the reference gives a negative step.
                long gap = nextSong.getSortValue() - referenceSong.getSortValue();
                if (Math.abs(gap) <= count) {
                    long wanted = before ? -(count + 1L) : count + 1L;
                    shiftFrom(nextSong, wanted - gap, before);
                    gap = wanted;
                }
                interval = gap / (count + 1);
            } else if (before) {
                interval = -10000L;
            }
        }

        return new SongSpacing(startTime, interval);
    }

    /**
     * Moves from and every item beyond it in the given direction by shift, in one batch. It walks
     * the snapshot once, so items that share a sort value cannot make it loop.
     */
    private void shiftFrom(QueueItem from, long shift, boolean before) {
        List<QueueItem> moved = new ArrayList<>();
        boolean reached = false;
        for (QueueItem item : getSnapshot()) {
            boolean isFrom = item.key().equals(from.key());
            reached |= isFrom;
            if (!isFrom && reached == before) {
                continue;
            }
            ZalreTorQueueItemImpl copy = copySong(item);
            copy.setSortValue(item.getSortValue() + shift);
            copy.setReplicationHash(computeChecksum(copy));
            moved.add(copy);
        }
        addItems(moved);
    }

    /**
     * Publishes the item that started playing in this change, if any
     */
    private void bindEvents(ContainerChange<QueueItem> event) {
        // Only the first changed item that is now playing is considered. It is published only if
        // its previous version was not playing, and an item with no previous version counts as
        // newly started.
        event.getChanges()
                .findFirst(song -> song.getCurrent().isPlaying())
                .filter(song -> !song.getPrevious().map(QueueItem::isPlaying).orElse(false))
                .map(ChangedItem::getCurrent)
                .ifPresent(queueObservable::onNextIfChanged);
    }

    /**
     * Field-by-field copy into a new instance. Parts go into a new list, so later edits to the
     * copy's list do not reach the source. The hash is computed last, from the copied values.
     */
    private ZalreTorQueueItemImpl copySong(QueueItem src) {
        ZalreTorQueueItemImpl dst = new ZalreTorQueueItemImpl();
        dst.setKey(src.key());
        dst.setSong(src.getSong());
        dst.setDurationMs(src.getDuration());
        dst.setSortValue(src.getSortValue());
        dst.setRemovedTime(src.getRemovedTime());
        dst.setLastModificationTime(src.getLastModificationTime());
        dst.setPlaying(src.isPlaying());
        dst.setCoverReady(src.isDownloaded());
        dst.setCreatorParticipantKey(src.getId());
        dst.setOfflineDisabled(src.isPlayable());
        if (src.parts() != null){
            dst.setParts(new ArrayList<>(src.parts()));
        }
        dst.setReplicationHash(computeChecksum(dst));
        return dst;
    }

    private QueueItem copyAsNotPlayed(QueueItem queueItem) {
        ZalreTorQueueItemImpl ret = copySong(queueItem);
        ret.setPlaying(false);
        return ret;
    }

    private QueueItem copyAsPlayed(QueueItem queueItem) {
        ZalreTorQueueItemImpl ret = copySong(queueItem);
        ret.setPlaying(true);
        return ret;
    }

    private long getDefaultTimestamp() {
        return getCurrentTime();
    }
    
    /** Returns the first item of the snapshot where isPlayable() is not set */
    public QueueItem getFirstUnfinished() {
        ImmutableList<QueueItem> snapshot = getSnapshot();
        if (snapshot.isEmpty()) {
            return null;
        }
        
        for (QueueItem song : snapshot) {
            if (!song.isPlayable()) {
                return song;
            }
        }
        
        // Null both for an empty snapshot and when every item has isPlayable() set.
        return null;
    }

    /** Returns the item before the given one, skipping items where isPlayable() is set */
    public QueueItem getPrevious(QueueItem song) {
        QueueItem result = super.getItemBefore(song);
        // Steps past consecutive flagged items and returns null once none remain.
        while (result != null && result.isPlayable()) {
            result = super.getItemBefore(result);
        }
        return result;
    }
    
    /** Returns the first item after the given time, skipping items where isPlayable() is set */
    public QueueItem getNextAfterTime(long timeOffset) {
        QueueItem result = super.findItemAfter(timeOffset);
        while (result != null && result.isPlayable()) {
            result = super.findItemAfter(result.getSortValue());
        }
        return result;
    }

    /** Returns the item after the given one, skipping items where isPlayable() is set */
    public QueueItem getNext(QueueItem song) {
        QueueItem result = super.getNextItem(song);
        while (result != null && result.isPlayable()) {
            result = super.getNextItem(result);
        }
        return result;
    }

    public QueueItem getCurrentSong() {
        return getTimeline()
                .map(TimelineEvent::getEvent)
                .orNull();
    }

    /** Returns the current timeline entry */
    public Option<TimelineEvent<QueueItem>> getTimeline() {
        // Because the timeline is anchored at getStartTime, a paused party stays at the moment it
        // was paused, or at its song's moved start while resuming.
        return observeAt(getStartTime());
    }

    @Override
    public Option<TimelineEvent<QueueItem>> observeAt(long ts) {
        return getTimelineSource().observeAt(ts);
    }

    public ImmutableList<TimelineEvent<QueueItem>> getTimelineEvents() {
        return eventsFrom(getStartTime());
    }

    @Override
    public ImmutableList<TimelineEvent<QueueItem>> eventsFrom(long offset) {
        return getTimelineSource().eventsFrom(offset);
    }

    /** Builds a timeline of the eligible songs around the current script position */
    public Timeline<QueueItem> getTimelineSource() {
        MetadataContainer.ScriptPosition pos = getPlaybackStatus();
        // Rebuilt on every call from the current snapshot. The anchor item is looked up by the
        // script position's name, which is empty without a session.
        return ResourceTimeline.buildAround(getEligibleSongs(), getItem(pos.name), 0, pos.position);
    }

    /**
     * Inserts a song after the current song
     * @param song the song to add
     */
    public QueueItem addSongToQueue(Song song) {
        // Needs a live session, since insertSongs returns an empty list without one and get(0)
        // would then throw.
        List<QueueItem> ret = addSongs(Collections.singleton(song));
        return ret.get(0);
    }

    public List<QueueItem> insertSongs(Iterable<? extends Song> songs, QueueItem startingPoint, boolean before) {
        PartySession queues = this.queues.asOptional().orNull();
        // Without a session, nothing is added.
        if (queues == null) {
            return Collections.emptyList();
        }
        // songs is iterated twice, once here to count and again below, so it must be re-iterable
        // and yield the same songs both times.
        List<Song> songList = new ArrayList<>();
        for (Song song : songs) {
            songList.add(song);
        }
        SongSpacing spacing = createSlice(songList.size(), startingPoint, before);
        long startTime = spacing.start;
        List<QueueItem> result = new ArrayList<>();
        for (Song song : songs) {
            // The step is added before each item, so the first item lands one step past the
            // reference and never on it.
            startTime += spacing.step;
            result.add(SongQueueItemFactory.createQueueItem(song, startTime, queues.getCurrentParty().getLocalParticipant().key()));
        }
        addItems(result);
        return result;
    }

    public List<QueueItem> addSongs(Iterable<? extends Song> songs) {
        QueueItem currentSong = getCurrentSong();
        // With no current song, songs go after the earliest item. If that is null too, createSlice
        // spaces them from the current time.
        return insertSongs(songs, currentSong == null ? getEarliestItem() : currentSong, false);
    }

    @Override
    public ImmutableList<TimelineEvent<QueueItem>> getEvents() {
        return getTimelineSource().getEvents();
    }

    /**
     * Moves currentSong to one new slot next to referenceSong. Example: reference 1000 with
     * neighbour 3000 gives 1000 + 2000 / 2 = 2000. The second upcoming song is compared by key
     * before and after, and the coordinator is told to play the new one.
     */
    public QueueItem replaceSong(QueueItem currentSong, QueueItem referenceSong, boolean before) {
        Option<QueueItem> previousSecondSong = getSecondSong();
        SongSpacing spacing = createSlice(1, referenceSong, before);
        ZalreTorQueueItemImpl copy = copySong(currentSong);
        copy.setSortValue(spacing.start + spacing.step);
        addItem(copy);
        Option<QueueItem> newSecondSong = getSecondSong();
        // If the "second song" changed as a result of the change, update it
        if (newSecondSong.isPresent() && (previousSecondSong.isEmpty() || !previousSecondSong.get().key().equals(newSecondSong.get().key()))) {
            for (PartySession queues : queues.asOptional()) {
                queues.getPartyCoordinator().queueUpNext(newSecondSong.get().getSong());
            }
        }
        return copy;
    }

    public ValueSubject<QueueItem> getQueueObservable() {
        return queueObservable;
    }

    public ImmutableList<QueueItem> getEligibleSongs() {
        return getSnapshot().filter(new ImmutableList.FilterPredicate<QueueItem>(){

            @Override
            public boolean apply(QueueItem item) {
                return !item.isPlayable();
            }});
    }

    /**
     * A queue that has ended takes songs again once songs are appended: the ended mark is cleared.
     */
    private void setSuspended(boolean suspended) {
        for (PartySession session : queues.asOptional()) {
            if (session.getMetadata().isEnded() != suspended) {
                session.getMetadata().setEnded(suspended);
            }
        }
    }

    public List<QueueItem> appendSongs(Iterable<? extends Song> songs) {
        // Clears the suspended flag before appending.
        setSuspended(false);
        return addSongsToEnd(songs);
    }

    /**
     * Sets cover-ready on a copy of the stored version, not on the argument. Keys not in the
     * container are ignored.
     */
    public synchronized void markPlayed(QueueItem song) {
        QueueItem previous = getItem(song.key());
        if (previous != null) {
            ZalreTorQueueItemImpl copy = copySong(previous);
            copy.setCoverReady(true);
            addItem(copy);
        }
    }

    /**
     * Works on the stored versions and skips keys not present. Matches are added in one batch, and
     * nothing is added when none match.
     */
    public synchronized void updateLoadedFlags(ImmutableList<QueueItem> currentLoaders, boolean loaded) {
        List<QueueItem> items = new ArrayList<>();
        for (QueueItem song : currentLoaders) {
            QueueItem old = getItem(song.key());
            if (old != null) {
                ZalreTorQueueItemImpl copy = copySong(old);
                copy.setOfflineDisabled(loaded);
                items.add(copy);
            }
        }
        if (!items.isEmpty()) {
            addItems(items);
        }
    }

    public List<QueueItem> getUpcomingSongs() {
        ImmutableList<TimelineEvent<QueueItem>> lst = getTimelineEvents();
        return lst.map(TimelineEvent::getEvent).toMutableList();
    }

    @Override
    public void cancel() {
        task.cancel();
    }

    public QueueItem addSong(Song song) {
        // Same session requirement as addSongToQueue.
        List<QueueItem> ret = addSongsToEnd(Collections.singleton(song));
        return ret.get(0);
    }

    public List<QueueItem> addSongsToEnd(Iterable<? extends Song> songs) {
        return insertSongs(songs, getLatestItem(), false);
    }

    @Deprecated
    public boolean isQueueLocked() {
        // False when the session is gone.
        for (PartySession queues : queues.asOptional()) {
            return !queues.getControls().isAddMusicAllowed();
        }
        return false;
    }

    @Deprecated
    public boolean isQueueShuffled() {
        for (PartySession queues : queues.asOptional()) {
            return queues.getControls().canRemoveMusic();
        }
        return false;
    }

    @Deprecated
    public boolean isQueueRepeating() {
        for (PartySession queues : queues.asOptional()) {
            return queues.getControls().canReorderMusic();
        }
        return false;
    }

    /**
     * Builds one batch made of every playing item other than the new current, copied as not
     * playing, followed by the new current copied as playing only if it was not already playing.
     * Null clears every playing flag. An unknown key only clears.
     */
    public synchronized void setCurrentSong(QueueItem currentSong) {
        Option<String> currentKey = Option.some(currentSong).map(PartyItem::key);
        Option<QueueItem> changedCurrentSong = currentKey
                .map(this::getItem)
                .filterNot(QueueItem::isPlaying)
                .map(this::copyAsPlayed);
        // Logs when a new song starts playing and on every clear, even if nothing was playing.
        if (changedCurrentSong.isPresent() || currentSong == null) {
            com.dralanor.scratch.logging.Logger.info("SocialPartQueue", "Change currently playing song to " + currentSong);
        }

        ImmutableList<QueueItem> changedSongs = Observable.fromIterable(getSnapshot())
                .filter(QueueItem::isPlaying)
                .filter(song -> currentKey.isEmpty() || !currentKey.get().equals(song.key()))
                .map(this::copyAsNotPlayed)
                .concat(Observable.fromIterable(changedCurrentSong))
                .toList();

        if (!changedSongs.isEmpty()) {
            addItems(changedSongs);
        }
    }

    public void clearCurrentSong() {
        setCurrentSong(null);
    }

    @Override
    public QueueItem createItem(QueueItem newItem) {
        return copySong(newItem);
    }

    @Override
    protected QueueItem createItemAtTime(QueueItem newItem, long timestamp) {
        // The modification time is part of the hash, so the hash is recomputed after setting it.
        ZalreTorQueueItemImpl ret = copySong(newItem);
        ret.setLastModificationTime(timestamp);
        ret.setReplicationHash(computeChecksum(ret));
        return ret;
    }

    @Override
    public QueueItem withUpdateTime(QueueItem queueItem, long offset) {
        ZalreTorQueueItemImpl ret = copySong(queueItem);
        // Removed time and modification time both take the offset, then the hash is recomputed.
        ret.setRemovedTime(offset);
        ret.setLastModificationTime(offset);
        ret.setReplicationHash(computeChecksum(ret));
        return ret;
    }

    @Override
    public String getContainerName() {
        return "queue";
    }

    /**
     * Marks every live item removed (withUpdateTime stamps the removed time) in one notified batch.
     */
    public void clearQueue() {
        updateItems(getSnapshot());
    }
}
