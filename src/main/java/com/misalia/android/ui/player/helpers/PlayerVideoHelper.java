/*
 * Plays a muted video in a VideoView for the party player's current song item. setCurrentItem
 * drives the flow: it resets and then asks the YoutubeUrlFetcher for a URL. The result moves to
 * the main thread, and loadAttempt hands it to the view with a 5-second retry timer. Once the view
 * is prepared the state becomes READY. Playback then starts, seeks once to the item's rank and
 * shows the view, but only while the player UI state is PLAYING. The videoState field (IDLE,
 * LOADING, READY) gates each step, and most methods synchronize on the helper.
 */
package com.misalia.android.ui.player.helpers;

import android.net.Uri;
import android.view.View;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.youtube.YoutubeUrlFetcher;
import com.misalia.android.ui.player.search.SongWrapper;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import app.async.Option;
import app.music.loader.TextUtils;
import app.party.PartyController;
import app.party.ui.PlayerUIManager;
import app.shared.SharedContainerHolder;
import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.logging.Logger;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.util.MediaClock;

import java.util.Locale;

public class PlayerVideoHelper {

    private final CancellableTask.TaskScheduler scheduler;
    private final VideoView videoView;
    /**
     * Passed with every URI to the view; PlaybackSettings supplies the position it reports.
     */
    private final MediaClock playbackSettings;
    private final YoutubeUrlFetcher playerController;
    private final PartyController playerState;

    /**
     * Retry timer for the current load attempt; null when none is pending.
     */
    private CancellableTask pendingTimeout = null;
    private VideoState videoState = VideoState.IDLE;
    private String videoUrl = null;
    private SongWrapper currentItem;

    /**
     * True once the current play cycle has sought to the item's rank; it is cleared for a new
     * item, or a new cycle of the same item, so the seek runs again.
     */
    private boolean seeked = false;

    public PlayerVideoHelper(VideoView videoView, YoutubeUrlFetcher playerController, PartyController playerState) {
        AmpApplication.getAppComponent().inject(this);
        this.scheduler = SharedContainerHolder.sharedContainer().getInstance(CancellableTask.TaskScheduler.class);
        this.videoView = videoView;
        this.playbackSettings = new PlaybackSettings();
        // The view does not manage audio focus itself.
        videoView.setHandleAudioFocus(false);

        this.playerController = playerController;
        this.playerState = playerState;
        // Starts in IDLE with the view hidden and no item.
        reset();
    }

    private enum VideoState {
        IDLE, LOADING, READY
    }

    private synchronized void cancelTimeout() {
        if (pendingTimeout != null) {
            pendingTimeout.cancel();
            pendingTimeout = null;
        }
    }

    private synchronized void changeToIdle() {
        videoState = VideoState.IDLE;
        Logger.info("PlayerVideoUtil", "changeToVideoIdle called");
        videoView.setVisibility(View.INVISIBLE);
    }

    private synchronized void changeToLoading() {
        videoState = VideoState.LOADING;
        Logger.info("PlayerVideoUtil", "changeToVideoLoading called");
        videoView.setVisibility(View.INVISIBLE);
    }

    private synchronized void changeToReady() {
        videoState = VideoState.READY;
        Logger.info("PlayerVideoUtil", "changeToVideoViewReady called");
        // Preparing finished in time, so the pending retry must not fire.
        cancelTimeout();
        videoView.setVolume(0.0F);
        // Dropping the listener means a later prepare of the same source does not run onPrepared
        // again.
        videoView.setOnPreparedListener(null);
    }

    private synchronized void requestVideoUrl() {
        // Only an IDLE helper starts a fetch, so repeated calls while a load is running do
        // nothing.
        if (currentItem == null || videoState != VideoState.IDLE) {
            return;
        }
        changeToLoading();
        // The result may arrive off the main thread; onVideoUrlResolved moves it there.
        playerController.fetchUrl(currentItem, playerState).subscribe((url) -> PlayerVideoHelper.this.onVideoUrlResolved(url));
    }

    private PlayerUIManager.UiState getPlayerUiState() {
        // Falls back to LOADING when the Option yields no state; start and pause checks treat that
        // as neither PLAYING nor PAUSED.
        return Option.some(playerState.getPlayer()).map(PlayerUIManager::getState).orElse(PlayerUIManager.UiState.LOADING);
    }

    private String getCurrentVideoId() {
        return currentItem == null ? null : currentItem.id();
    }

    /**
     * Callback for when we have the URL
     *
     * @param videoUrl url returned
     */
    private void onVideoUrlResolved(String videoUrl) {
        AmpApplication.runOnMainThread(() -> PlayerVideoHelper.this.applyVideoUrl(videoUrl)
        );
    }

    /**
     * A null or empty URL resets everything. Otherwise loadVideo starts at attempt 0, which
     * returns at once if a reset has since set the state back to IDLE.
     */
    private void applyVideoUrl(String url) {
        videoUrl = url;

        if (TextUtils.isNullOrEmpty(url)) {
            // we cannot have the URL, trigger reset
            reset();
        } else {
            videoUrl = url;

            loadVideo();
        }
    }

    /**
     * Clock handed to the view: speed stays at the default, setPlaybackParameters ignores its
     * argument, and the position comes from the current item's rank.
     */
    private class PlaybackSettings implements MediaClock {

        @Override
        public PlaybackParameters getPlaybackParameters() {
            return PlaybackParameters.DEFAULT;
        }

        @Override
        public PlaybackParameters setPlaybackParameters(PlaybackParameters tier) {
            return PlaybackParameters.DEFAULT;
        }

        @Override
        public long getPositionUs() {
            // The rank is scaled by 1000, so a rank of 2500 gives 2,500,000. A null item or a
            // negative rank gives 0.
            return (currentItem != null && currentItem.getRank() > -1 ? currentItem.getRank() : 0) * 1000;
        }

        @Override
        public boolean hasSkippedSilenceSinceLastCall() {
            // True only after the first seek of a cycle and while READY.
            return currentItem != null && seeked && videoState == VideoState.READY;
        }
    }

    /**
     * Each timeout retries with the next count; loadAttempt gives up at count 4.
     */
    private void onLoadTimeout(int count) {
        Logger.debug("PlayerVideoUtil", String.format(Locale.US, "Video timeout(%d), reloading.", count));
        loadAttempt(count + 1);
    }

    private void onPrepared() {
        changeToReady();
        if (getPlayerUiState() == PlayerUIManager.UiState.PLAYING) {
            startPlaybackIfReady();
        }
    }

    private void postTimeout(int count) {
        AmpApplication.runOnMainThread(() -> onLoadTimeout(count));
    }

    /**
     * The seek to the item's rank runs once per play cycle, guarded by seeked. Later calls only
     * start the view if it is not playing, then show it.
     */
    private synchronized void startPlaybackIfReady() {
        if (videoState != VideoState.READY) {
            return;
        }
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        if(!seeked) {
            seeked = true;
            int seekPosition= currentItem.getRank();
            Logger.info("PlayerVideoUtil", "seeking to " + seekPosition);
            videoView.seekTo(seekPosition);
        }

        videoView.setVisibility(View.VISIBLE);
    }

    private void loadVideo() {
        loadAttempt(0);
    }

    /**
     * Actually perform the load operation.
     *
     * @param count Attempt number
     */
    private synchronized void loadAttempt(int count) {
        // Returns quietly unless a load is in progress with both an item id and a URL.
        String currentItemId = getCurrentVideoId();
        if (this.videoState != VideoState.LOADING || TextUtils.isNullOrEmpty(currentItemId) || TextUtils.isNullOrEmpty(videoUrl)) {
            return;
        }
        // Counts 0 to 3 give four loads, 5 seconds apart; the timeout that would start count 4
        // resets instead.
        if (count > 3) { // check for excessive retry
            Logger.debug("PlayerVideoUtil", String.format(Locale.US, "Video timeout(%d), stop trying.", count));
            reset();
            return;
        }
        // The listener is set before the URI is given, so preparing this source calls onPrepared.
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setVideoURI(Uri.parse(videoUrl), playbackSettings);
        pendingTimeout = this.scheduler.createTask();
        // When the timer fires, postTimeout posts the retry to the main thread.
        pendingTimeout.schedule(() -> postTimeout(count), 5000);
    }

    /**
     * Will change the video configured to the new one, reloading it only if necessary.
     *
     * @param currentItem next Item to be played
     */

    public synchronized void setCurrentItem(SongWrapper currentItem) {
        // With the same id, the loaded video stays and only the item object is replaced.
        String currentVidId = getCurrentVideoId();
        if (currentVidId != null && currentVidId.equals(currentItem.id())) {
            // A different extra object, compared by identity hash, marks a new play cycle of the
            // same song.
            boolean isSameVideoButDiffPlayCycle = this.currentItem != null && System.identityHashCode(this.currentItem.getExtra()) != System.identityHashCode(currentItem.getExtra());
            Logger.info("PlayerVideoUtil","isSameVideoButDiffPlayCycle: "+isSameVideoButDiffPlayCycle + " videoState: " + videoState);
            this.currentItem = currentItem;
            if (isSameVideoButDiffPlayCycle && videoState == VideoState.READY) {
                // A new cycle must seek to the new item's rank again. The restart happens only
                // while PLAYING; otherwise the seek waits for the next start.
                seeked = false;
                if (getPlayerUiState() == PlayerUIManager.UiState.PLAYING) {

                    videoView.restart();
                    startPlaybackIfReady();
                }
            }
            return;
        }
        // reset clears currentItem, so the new item is stored only after it.
        seeked = false;
        reset();
        this.currentItem = currentItem;
        requestVideoUrl();
    }

    public synchronized void reset() {

        // Null only if the constructor was given null, since the constructor calls reset.
        if (playerController != null) {
            playerController.reset();
        }
        cancelTimeout();
        videoUrl = null;
        changeToIdle();
        videoView.setVisibility(View.INVISIBLE);
        videoView.setOnPreparedListener(null);
        videoView.pause();
        currentItem = null;
        if (pendingTimeout != null) {
            pendingTimeout.cancel();
        }

    }

    public synchronized void pause() {
        // Stops the video entirely, unlike the PAUSED branch of onPlayerStateChanged, which only
        // pauses it.
        videoView.stopPlayback();
    }

    public synchronized void onPlayerStateChanged() {
        PlayerUIManager.UiState playerUIUiState = getPlayerUiState();
        Logger.info("PlayerVideoUtil", "playerUIStateChanged: " + playerUIUiState);
        Logger.info("PlayerVideoUtil", "playerVideoView.isPlaying(): " + videoView.isPlaying());
        // Other UI states, such as LOADING, leave the video as it is.
        if (playerUIUiState == PlayerUIManager.UiState.PAUSED) {
            videoView.pause();
        } else if (playerUIUiState == PlayerUIManager.UiState.PLAYING) {
            startPlaybackIfReady();
        }
    }
}
