/*
 * Turns UI requests into calls on the current PartySession, which it gets from
 * AndroidPartyFacade.getPlayer(). Commands are submitted to a single-thread executor, so they run
 * one at a time in the order they were submitted. Queries run on the caller thread and return
 * false when there is no session. Each command reads the session at call time and does nothing if
 * it is null. Adding or removing a SearchItem shows a toast on the main thread when the controller
 * reports failure.
 */
package com.misalia.android.party;

import android.content.Context;
import android.widget.Toast;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.player.search.SearchItem;
import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.music.MusicResult;
import com.dralanor.scratch.listeners.CancellableList;
import app.social.party.PartySession;
import app.social.party.item.QueueItem;
import app.async.ImmutableList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayerRemote {

    private final AndroidPartyFacade player;
    private final CancellableList playerSource;
    /**
     * Created per instance with one worker thread, so queued commands never run concurrently and
     * keep their submission order.
     */
    private final ExecutorService executor;

    public PlayerRemote(AndroidPartyFacade player, CancellableList playerSource) {
        this.player = player;
        this.playerSource = playerSource;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Callers reach this from the executor thread, and a Toast needs a Looper thread, so the toast
     * is posted to the main thread.
     */
    private void showToast() {
        AmpApplication.runOnMainThread(() -> {
            Context context = AmpApplication.getContext();
            Toast.makeText(context, context.getString(R.string.host_request_fail), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Maps each SearchItem to its MusicResult and passes page as playFromIndex's second argument;
     * without a session the request is dropped.
     */
    private void requestSearchPage(int page, ImmutableList<SearchItem> elements) {
        // The session is read once before submitting, so the task acts on that session even if
        // getPlayer returns another one later.
        final PartySession session = player.getPlayer();
        if (session != null)
            executor.submit(() -> session.getPlayerController().playFromIndex(elements.map(SearchItem::getMusicResult), page));
    }

    private void addWithFeedback(PartySession player, SearchItem element) {
        // A toast appears only when addToQueue returns false. A true result gives no feedback.
        if (player.getPlayerController().addToQueue(element.getMusicResult()))
            return;
        showToast();
    }

    private void removeWithFeedback(PartySession player, SearchItem element) {
        // As with adding, a toast appears only when removeSong returns false.
        if (player.getPlayerController().removeSong(element.getMusicResult()))
            return;
        showToast();
    }

    public void clearQueue() {
        PartySession player = this.player.getPlayer();
        if (player != null)
            executor.submit(() -> player.getPlayerController().clearQueue());
    }

    public void remove(SearchItem element) {
        PartySession player = this.player.getPlayer();
        if (player == null)
            return;

        // The removal and the toast check both run on the executor thread.
        executor.submit(() -> removeWithFeedback(player, element));
    }

    public void loadSearchResults(int page, ImmutableList<SearchItem> elements) {
        // Runs only for HOST or GUEST; with role NONE the request is dropped without feedback.
        if (player.getRole() != PartyRole2.NONE)
            requestSearchPage(page, elements);
    }

    public void enqueue(QueueItem item) {
        PartySession player = this.player.getPlayer();
        if (player == null)
            return;

        // The item goes to playItem as it is, with no SearchItem mapping and no failure toast.
        executor.submit(() -> player.getPlayerController().playItem(item));
    }

    public void skipToNext() {
        PartySession player = this.player.getPlayer();
        if (player != null)
            executor.submit(() -> player.getPlayerController().skipToNext());
    }

    public void playResult(MusicResult result) {
        PartySession player = this.player.getPlayer();
        if (player == null)
            return;

        executor.submit(() -> player.getPlayerController().playSingle(result));
    }

    public void addResult(MusicResult result) {
        PartySession player = this.player.getPlayer();
        if (player == null)
            return;

        // Unlike add(SearchItem), the boolean from addToQueue is ignored here, so a failed add
        // shows no toast.
        executor.submit(() -> player.getPlayerController().addToQueue(result));
    }

    public void refreshPlayer() {
        PartySession player = this.player.getPlayer();
        if (player != null)
            executor.submit(() -> player.getControls().refresh());
    }

    public void add(SearchItem element) {
        PartySession player = this.player.getPlayer();
        if (player == null)
            return;

        executor.submit(() -> addWithFeedback(player, element));
    }

    /**
     * False when there is no session; otherwise the repeat-all flag from the session metadata.
     */
    public boolean isRepeating() {
        return player.getPlayer() != null &&
               player.getPlayer().getMetadata().isRepeatAll();
    }

    public boolean isShuffling() {
        return player.getPlayer() != null &&
               player.getPlayer().getQueue().isQueueShuffled();
    }

    /**
     * The session check only gates the result; the muted value itself comes from the facade's
     * PartyFlags, not from the session.
     */
    public boolean isMuted() {
        return player.getPlayer() != null &&
               player.getPartyFlags().getMuted();
    }

    public boolean isBuffering() {
        // Counts as buffering until the session has synced.
        return player.getPlayer() != null &&
               player.getPlayer().getSyncState() == PartySession.SyncState.UNSYNCED;
    }

    /**
     * Same pattern as isMuted: the ready flag comes from PartyFlags once a session exists.
     */
    public boolean isReady() {
        return player.getPlayer() != null &&
               player.getPartyFlags().getReady();
    }

    public boolean isPaused() {
        // The paused and stopped checks compare getPlayerController().getPlayerState() against PlayerState
        // constants.
        return player.getPlayer() != null &&
               player.getPlayer().getPlayerController().getPlayerState() == PlayerState.PAUSED;
    }

    /**
     * False without a session, even though no playback is running then.
     */
    public boolean isStopped() {
        return player.getPlayer() != null &&
               player.getPlayer().getPlayerController().getPlayerState() == PlayerState.STOPPED;
    }

    public void skipPrevious() {
        PartySession player = this.player.getPlayer();
        if (player != null)
            executor.submit(() -> player.getPlayerController().previous());
    }

    public void play() {
        PartySession player = this.player.getPlayer();
        if (player != null)
            executor.submit(() -> player.getPlayerController().resume());
    }

    public void playNext(SearchItem element) {
        PartySession player = this.player.getPlayer();
        if (player != null)
            executor.submit(() -> player.getPlayerController().playNext(element.getMusicResult()));
    }

    /**
     * Toggling is left to the controller; this class does not check the current state first.
     */
    public void togglePlayPause() {
        PartySession player = this.player.getPlayer();
        if (player != null)
            executor.submit(() -> player.getPlayerController().togglePlayback());
    }

    public boolean canSkipNext() {
        return player.getPlayer() != null &&
               player.getPlayer().getPlayerController().canSkipForward();
    }

    public boolean canSkipPrevious() {
        return player.getPlayer() != null &&
               player.getPlayer().getPlayerController().canSkipBack();
    }

    /** Play, pause and repeat need the right to control the player. */
    public boolean canPlayPause() {
        return player.getPlayer() != null &&
               player.getPlayer().getControls().canControlPlayer();
    }

    /**
     * Returns canPlayPause's result, so repeat and play/pause are enabled and disabled together.
     */
    public boolean canRepeat() {
        return canPlayPause();
    }

    /** A guest's controls act on the host's player, not on this device. */
    public boolean isRemoteMode() {
        // Only GUEST counts; HOST and NONE both give false.
        return player.getRole() == PartyRole2.GUEST;
    }

    /** True while the party runs in offline mode (the metadata container's offline flag). */
    public boolean isOffline() {
        return player.getPlayer() != null &&
               player.getPlayer().getMetadata().isOfflineMode();
    }
}
