/*
 * Exercises the party song queue inside a PartySession whose current party is a minimal host-only
 * SyncStore. The app is bootstrapped for real so the session's collaborators come from the shared
 * container. Songs enter through appendSongs and are read back in play order through getSnapshot.
 * Playback goes through the session's player controller, which moves the queue's current song and
 * updates the session metadata. Queue items carry a sort value, a modification time, a replication
 * hash and a removal time. remoteCopy changes these to test reordering, sync merging, validation
 * and garbage collection.
 */
package app.social.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.misalia.android.AmpApplication;
import com.misalia.android.AppHost;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.music.MusicResultImpl;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongImpl;
import com.misalia.shared.model.music.MusicService;

import app.async.Future;
import app.async.Unit;
import app.social.party.item.PartyParticipant;
import app.social.party.item.QueueItem;
import app.social.party.item.ZalreTorParticipant;
import app.social.party.item.ZalreTorQueueItemImpl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The party's song queue inside a session built on the started app's shared container, with the
 * local participant as host.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialPartQueueTest {
    /**
     * Built fresh for each test, so no queue state carries over between tests.
     */
    private PartySession session;
    private SocialPartQueue queue;

    @Before
    public void startParty() throws Exception {
        AppHost.startProviders();
        AmpApplication.getBootstrapper().initialize();
        session = new PartySession();
        session.setCurrentParty(new HostParty());
        queue = session.getQueue();
    }

    @Test
    public void songsAppendedPlayInOrderAndARemovedOneLeavesTheQueue() {
        queue.appendSongs(Arrays.asList(song("a"), song("b"), song("c")));
        assertEquals(Arrays.asList("a", "b", "c"), ids(queue.getSnapshot()));

        // Removal matches on the music result's id alone, which is why a bare builder with id "b"
        // is enough.
        assertTrue(session.getPlayerController().removeSong(new MusicResultImpl.Builder().id("b").build()));

        assertEquals(Arrays.asList("a", "c"), ids(queue.getSnapshot()));
        // The item's key still resolves after another item is removed, so removal does not disturb
        // the remaining items.
        assertFalse(queue.findItem(itemFor("a").key()).isEmpty());
    }

    @Test
    public void skippingGoesToTheNextSongAndPreviousGoesBack() {
        queue.appendSongs(Arrays.asList(song("a"), song("b"), song("c")));
        ZalreTorPlayerController player = session.getPlayerController();
        // Playback has to start on an item before skipToNext and previous have a current song to
        // move from.
        player.startItem(itemFor("a"));

        assertEquals("a", queue.getCurrentSong().getSong().id());

        player.skipToNext();
        assertEquals("b", queue.getCurrentSong().getSong().id());

        player.previous();
        assertEquals("a", queue.getCurrentSong().getSong().id());
    }

    @Test
    public void aPausedSongResumesWhereItStopped() {
        queue.appendSongs(Arrays.asList(song("a"), song("b")));
        ZalreTorPlayerController player = session.getPlayerController();
        player.startItem(itemFor("a"));
        // Advancing the main looper by 5 s lets the playing song's position move before the
        // starting position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long start = session.getMetadata().getScriptStartingPosition().position;

        player.pausePlayer(true);
        assertTrue(session.getMetadata().isPaused());
        // The looper runs 30 s while paused, and the current song must not change in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("a", queue.getCurrentSong().getSong().id());

        player.resume();
        assertFalse(session.getMetadata().isPaused());
        // Resume must move the starting position forward by at least the 30 s spent paused (30000
        // ms), which keeps the pause out of the song's elapsed time.
        assertTrue(session.getMetadata().getScriptStartingPosition().position >= start + 30000);
        assertEquals("a", queue.getCurrentSong().getSong().id());
    }

    @Test
    public void aMovedSongLandsNextToItsReferenceOnEitherSide() {
        queue.appendSongs(Arrays.asList(song("a"), song("b"), song("c")));

        // The last argument picks the side. With false, c goes right after a, giving a, c, b. With
        // true, b goes right before a, giving b, a, c.
        queue.replaceSong(itemFor("c"), itemFor("a"), false);
        assertEquals(Arrays.asList("a", "c", "b"), ids(queue.getSnapshot()));

        queue.replaceSong(itemFor("b"), itemFor("a"), true);
        assertEquals(Arrays.asList("b", "a", "c"), ids(queue.getSnapshot()));
    }

    @Test
    public void songsMovedAgainAndAgainNextToOneSongKeepTheOrderGiven() {
        queue.appendSongs(Arrays.asList(song("a"), song("b"), song("c")));
        // Each move halves the gap after "a" until no sort value is left between them.
        for (int i = 0; i < 20; i++) {
            // The moved song alternates. Moving c after a gives a, c, b; then moving b after a
            // gives a, b, c, and so on for 20 moves.
            String moved = i % 2 == 0 ? "c" : "b";
            queue.replaceSong(itemFor(moved), itemFor("a"), false);
            assertEquals(Arrays.asList("a", moved, i % 2 == 0 ? "b" : "c"), ids(queue.getSnapshot()));
        }
    }

    @Test
    public void aSyncedItemReplacesTheStoredOneOnlyWhenNewerAndChanged() {
        queue.appendSongs(Arrays.asList(song("a"), song("b")));
        QueueItem stored = itemFor("a");

        // Rejected: the item is older, even though its hash differs.
        QueueItem older = remoteCopy(stored, stored.getLastModificationTime() - 1, stored.getReplicationHash() + 1);
        // Rejected: the item is newer, but its hash is unchanged.
        QueueItem unchanged = remoteCopy(stored, stored.getLastModificationTime() + 1, stored.getReplicationHash());
        assertTrue(queue.mergeItems(Arrays.asList(older, unchanged)).getChanges().isEmpty());
        // The stored sort value is unchanged, so neither rejected copy was applied.
        assertEquals(stored.getSortValue(), queue.getItem(stored.key()).getSortValue());

        // Only an item that is both newer and changed is accepted. Its sort value lies past the
        // latest item, so a moves behind b.
        QueueItem newer = remoteCopy(stored, stored.getLastModificationTime() + 1, stored.getReplicationHash() + 1);
        queue.mergeItems(Collections.singletonList(newer));
        assertEquals(Arrays.asList("b", "a"), ids(queue.getSnapshot()));
    }

    @Test
    public void onlyTheCurrentSongIsMarkedPlayingAndEachNewOneIsPublished() throws Exception {
        queue.appendSongs(Arrays.asList(song("a"), song("b")));
        List<String> started = Collections.synchronizedList(new ArrayList<>());
        // Records the song id of each item the queue publishes as started.
        queue.getQueueObservable().subscribe((subscription, item) -> started.add(item.getSong().id()));

        queue.setCurrentSong(itemFor("a"));
        queue.setCurrentSong(itemFor("b"));
        // Delivered on the observable's scheduler, which may be another thread.
        for (int wait = 0; wait < 1000 && started.size() < 2; wait++) {
            // Each round runs pending main-looper work and waits 10 ms, for at most 1000 rounds
            // (about 10 s), until both starts have arrived.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Making b current clears the playing flag on a.
        assertFalse(itemFor("a").isPlaying());
        assertTrue(itemFor("b").isPlaying());
        assertEquals(Arrays.asList("a", "b"), started);

        queue.clearCurrentSong();
        assertFalse(itemFor("b").isPlaying());
    }

    @Test
    public void removedSongsAreCollectedOnlyOnceRemovedBeforeTheCleanupTime() {
        queue.appendSongs(Arrays.asList(song("a"), song("b")));
        String key = itemFor("a").key();
        // Clearing the queue marks items removed but keeps them: the snapshot empties while
        // getItem still finds them with a removal time.
        session.getPlayerController().clearQueue();
        assertTrue(queue.getSnapshot().isEmpty());
        long removedAt = queue.getItem(key).getRemovedTime();

        // A cutoff equal to the removal time collects nothing, so an item must have been removed
        // strictly before the cutoff.
        queue.collectGarbage(removedAt);
        assertEquals(2, queue.getItems().size());

        // Long.MAX_VALUE is past any removal time, so everything goes, and getEarliestItem returns
        // null on an empty queue.
        queue.collectGarbage(Long.MAX_VALUE);
        assertTrue(queue.getItems().isEmpty());
        assertNull(queue.getEarliestItem());
    }

    @Test(expected = app.party.sync.FutureModificationException.class)
    public void anItemModifiedFarAheadOfTheLocalClockIsRefused() throws Exception {
        queue.appendSongs(Collections.singletonList(song("a")));
        QueueItem stored = itemFor("a");
        // The modification time is one minute (60000 ms) past the stored item's time, and
        // validateItems must refuse it with FutureModificationException.
        queue.validateItems(Collections.singletonList(
                remoteCopy(stored, stored.getLastModificationTime() + 60000, stored.getReplicationHash())));
    }

    /** The item as another phone would send it: moved to the end of the queue, with its own times. */
    private QueueItem remoteCopy(QueueItem item, long modified, int hash) {
        // createItem copies the stored item, including its key; the cast exposes the setters the
        // copy needs.
        ZalreTorQueueItemImpl copy = (ZalreTorQueueItemImpl) queue.createItem(item);
        // Adding 1000 puts the copy past the latest item's sort value, so accepting it visibly
        // moves it to the end.
        copy.setSortValue(queue.getLatestItem().getSortValue() + 1000);
        copy.setLastModificationTime(modified);
        copy.setReplicationHash(hash);
        return copy;
    }

    private static Song song(String id) {
        // Every song lasts 180000 ms (3 min), and its id doubles as its title.
        return new SongImpl.Builder().id(id).title(id).duration(180000)
                .musicServiceType(MusicService.Type.MUSICLIBRARY).build();
    }

    /**
     * Searches only the current snapshot and returns null when nothing matches, so call it only
     * while the song is still in the queue.
     */
    private QueueItem itemFor(String songId) {
        for (QueueItem item : queue.getSnapshot()) {
            if (item.getSong().id().equals(songId)) {
                return item;
            }
        }
        return null;
    }

    private static List<String> ids(Iterable<QueueItem> items) {
        List<String> ids = new ArrayList<>();
        for (QueueItem item : items) {
            ids.add(item.getSong().id());
        }
        return ids;
    }

    /** The local host's party as the session sees it: only its own participant. */
    private static class HostParty extends SyncStore {
        /**
         * The only participant the party knows, so the session sees the local user as host.
         */
        private final ZalreTorParticipant self = new ZalreTorParticipant();

        HostParty() {
            self.setKey("host");
            self.setRole(PartyRole.HOST);
        }

        /**
         * The rest of the overrides return null, false or nothing, so the session gets no party
         * info, endpoints or video chat from this party.
         */
        @Override public PartyParticipant getLocalParticipant() { return self; }
        @Override public PlayingQueueSongStatus getCurrentSong() { return null; }
        @Override public <T extends app.party.video.VideoChatPlayer> app.party.video.VideoChatController<T> getVideoChat(Class<T> cls) { return null; }
        @Override public boolean isActive() { return false; }
        @Override public void setActive(boolean active) { }
        @Override public PartyInfo getPartyInfo() { return null; }
        @Override public app.party.endpoint.EndpointManager getEndpointManager() { return null; }
        /**
         * Start and stop complete at once, so the party never has to wait for network setup.
         */
        @Override protected Future<Unit> doStart() { return Future.succeeded(Unit.INSTANCE); }
        @Override protected Future<Unit> doStop() { return Future.succeeded(Unit.INSTANCE); }
    }
}
