/*
 * Keeps a video view in step with the current party's player for the video item it is given.
 * setVideo decides whether an item is new; a new one resets the view and asks the party's URL
 * resolver for a URL, and the callback then either resets or starts loading. attemptLoad hands the
 * URL to the view and arms a 5-second timer that retries, while the prepared listener moves the
 * state to READY and cancels that timer. Playback and the one seek to the item's start time happen
 * only in READY while the party's UI state is PLAYING. State moves from IDLE to LOADING to READY,
 * and reset returns it to IDLE.
 */
package com.misalia.android.ui.player.helpers;

import android.net.Uri;
import android.view.View;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.util.video.VideoUrlResolver;
import com.misalia.android.party.PartyManager;
import com.misalia.android.ui.player.search.VideoItem;
import com.misalia.core.playerUI.PlayerUIManager;
import com.misalia.shared.ServiceLocator;
import com.misalia.shared.monads.Future;
import com.misalia.shared.monads.Maybe;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.c.h;
import com.google.android.exoplayer2.n;
import com.dralanor.coffeeshop.util.Strings;
import com.dralanor.scratch.core.logging.Logger;
import com.dralanor.scratch.core.timer.Timer;

import java.util.Locale;

import javax.inject.Inject;

public class PlayerVideoUtil {
    @Inject protected PartyManager partyManager;

    private final VideoUrlResolver urlResolver;
    private Timer timeoutTask = null;
    /**
     * Runs when resolution completes and moves the work onto the main thread. A null or empty URL
     * counts as failure and resets everything; otherwise loading starts at attempt 0.
     */
    private final Future.Callback<String> urlCallback = url -> {
        AmpApplication.runOnMainThread(() -> {
            this.videoUrl = url;
            if (Strings.isNullOrEmpty(this.videoUrl)) {
                reset();
            } else {
                videoUrl = url;
                startLoading();
            }
        });
    };
    private final TimeAdjuster timeAdjuster;
    /**
     * Guards each transition: resolution starts only from IDLE, load attempts proceed only in
     * LOADING, and playback only in READY.
     */
    private VideoState videoState = VideoState.IDLE;

    private final Timer.Factory playerFactory;
    private VideoItem currentVideo;
    private final VideoView videoView;

    private String videoUrl = null;
    /**
     * Makes the seek to the item's start time happen once per play cycle; it is cleared when a new
     * item, or a new cycle of the same item, arrives.
     */
    private boolean seekDone = false;

    public PlayerVideoUtil(VideoView videoView) {
        AmpApplication.getAppComponent().inject(this);

        this.playerFactory = ServiceLocator.getInstance().getService(Timer.Factory.class);
        this.videoView = videoView;
        timeAdjuster = new TimeAdjuster();
        videoView.setHandleAudioFocus(false);

        // partyManager is injected on the constructor's first line, so that injection has to run
        // before this line reads it.
        urlResolver = partyManager.getVideoUrlResolver();
        reset();
    }

    /**
     * Cancels any pending resolution and timeout, clears the URL and the current item, and hides
     * the view. Detaching the prepared listener means a load started earlier can no longer move
     * the state to READY.
     */
    public synchronized void reset() {
        if (urlResolver != null) {
            urlResolver.cancel();
        }
        cancelTimeout();
        videoUrl = null;
        changeToIdle();
        videoView.setVisibility(View.INVISIBLE);
        videoView.setOnPreparedListener(null);
        videoView.e();
        currentVideo = null;

        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
    }

    /**
     * PAUSED calls the view's e(), and PLAYING calls startPlayback, which does nothing until the
     * state is READY; LOADING and any other state are ignored.
     */
    public void onPlayerUIStateChanged() {
        final PlayerUIManager.State state = getPlayerUIState();
        Logger.debug("PlayerVideoUtil", "playerUIStateChanged: " + state);
        if (state == PlayerUIManager.State.PAUSED) {
            videoView.e();
        } else if (state == PlayerUIManager.State.PLAYING) {
            startPlayback();
        }
    }

    /**
     * When the id matches the current item, the loaded media is kept. Only a new play-cycle object
     * while READY re-arms the seek and, if playing, calls g() before restarting playback. A
     * different id, or no current item, resets and starts resolving a URL.
     */
    public synchronized void setVideo(VideoItem video) {
        String currentVideoId = getCurrentVideoId();
        if (currentVideoId != null && currentVideoId.equals(video.getVideoId())) {
            // Identity hash codes compare object identity rather than equals, so two distinct
            // play-cycle objects count as different cycles.
            boolean isSameVideoButDiffPlayCycle = currentVideo != null &&
                    System.identityHashCode(currentVideo.getPlayCycle()) != System.identityHashCode(video.getPlayCycle());
            Logger.debug("PlayerVideoUtil", "isSameVideoButDiffPlayCycle: "
                    + isSameVideoButDiffPlayCycle + " videoState: " + videoState);

            // The item is replaced even when the cycle matches, so later reads of the start time
            // use the newest item.
            currentVideo = video;
            if (isSameVideoButDiffPlayCycle && videoState == VideoState.READY) {
                seekDone = false;
                if (getPlayerUIState() == PlayerUIManager.State.PLAYING) {
                    videoView.g();
                    startPlayback();
                }
            }
        } else {
            seekDone = false;
            reset();
            currentVideo = video;
            loadVideoUrl();
        }
    }

    /**
     * Starts only from IDLE, so calling it while a resolution is pending or the media is ready
     * does nothing.
     */
    private synchronized void loadVideoUrl() {
        final String currentVideoId = getCurrentVideoId();
        if (currentVideoId != null) {
            if (videoState == VideoState.IDLE) {
                changeToLoading();
                urlResolver.resolve(currentVideoId)
                        .addCallback(urlCallback);
            }
        }
    }

    private void startLoading() {
        attemptLoad(0);
    }

    /**
     * State, id and URL are checked again on every call because a timer callback can arrive after
     * a reset or a video change. Attempts 0 to 3 load and attempt 4 gives up: loads start at about
     * 0, 5, 10 and 15 seconds, and the reset comes at about 20 seconds.
     */
    private synchronized void attemptLoad(final int attempt) {
        final String currentVideoId = getCurrentVideoId();
        if (videoState == VideoState.LOADING && !Strings.isNullOrEmpty(currentVideoId)
                && !Strings.isNullOrEmpty(videoUrl)) {
            if (attempt > 3) {
                Logger.warn("PlayerVideoUtil",
                        String.format(Locale.US, "Video timeout(%d), stop trying.", attempt));
                reset();
            } else {
                videoView.setOnPreparedListener(() -> {
                    changeToReady();
                    if (getPlayerUIState() == PlayerUIManager.State.PLAYING) {
                        startPlayback();
                    }
                });
                videoView.a(Uri.parse(videoUrl), timeAdjuster);
                // Each attempt gets a fresh timer; changeToReady cancels it once the view reports
                // prepared, which ends the retry chain.
                timeoutTask = playerFactory.createTimer();
                timeoutTask.schedule(() -> AmpApplication.runOnMainThread(() -> {
                    Logger.warn("PlayerVideoUtil",
                            String.format(Locale.US, "Video timeout(%d), reloading.", attempt));
                    attemptLoad(attempt + 1);
                }), 5000L);
            }
        }
    }

    /**
     * Calls d() when c() is false, seeks once per cycle to the item's start time, and only then
     * makes the view visible.
     */
    private synchronized void startPlayback() {
        if (videoState == VideoState.READY) {
            if (!videoView.c()) {
                videoView.d();
            }

            if (!seekDone) {
                seekDone = true;
                final int seekTo = currentVideo.getStartTime();
                Logger.debug("PlayerVideoUtil", "seeking to " + seekTo);
                videoView.a(seekTo);
            }

            videoView.setVisibility(View.VISIBLE);
        }
    }

    private synchronized void changeToIdle() {
        videoState = VideoState.IDLE;
        Logger.debug("PlayerVideoUtil", "changeToVideoIdle called");
        videoView.setVisibility(View.INVISIBLE);
    }

    private synchronized void changeToLoading() {
        videoState = VideoState.LOADING;
        Logger.debug("PlayerVideoUtil", "changeToVideoLoading called");
        videoView.setVisibility(View.INVISIBLE);
    }

    /**
     * The timeout is cancelled first, so a retry scheduled before prepare cannot start another
     * load. The prepared listener is then removed so that it acts once per load.
     */
    private synchronized void changeToReady() {
        videoState = VideoState.READY;
        Logger.debug("PlayerVideoUtil", "changeToVideoViewReady called");
        cancelTimeout();
        videoView.a(0.0f);
        videoView.setOnPreparedListener(null);
    }

    private String getCurrentVideoId() {
        return currentVideo == null ? null : currentVideo.getVideoId();
    }

    private synchronized void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    private enum VideoState {
        IDLE, LOADING, READY
    }

    // Reports the current video's start time to the player as its clock position.
    private class TimeAdjuster implements h {
        @Override
        public long a() {
            // A start time below 0 counts as 0; for example, a start time of 90 returns 90000.
            final int time = (currentVideo != null && currentVideo.getStartTime() > -1)
                    ? currentVideo.getStartTime() : 0;
            return time * 1000;
        }

        @Override
        public n a(n currentParameters) {
            return n.a;
        }

        @Override
        public n b() {
            return n.a;
        }
    }

    /**
     * Falls back to LOADING when there is no current party, no UI manager or no state, so callers
     * that check for PLAYING or PAUSED do nothing in that case.
     */
    private PlayerUIManager.State getPlayerUIState() {
        return partyManager.getCurrentParty().flatMap(party -> {
                    if (party.getPlayerUIManager() != null && party.getPlayerUIManager().getState() != null) {
                        return Maybe.of(party.getPlayerUIManager().getState());
                    } else {
                        return Maybe.empty();
                    }
                }
        ).getOrElse(PlayerUIManager.State.LOADING);
    }
}
