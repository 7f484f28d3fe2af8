/*
 * Adds analytics tracking to the player UI manager's song change, play, skip, resume and pause
 * notifications. A manual skip sets a flag, so the song change that follows is not also tracked as
 * an automatic next. The start event is sent only on the first play, and again on each resume.
 */
package com.misalia.core.playerUI;

import com.misalia.core.player.AudioPlayerPosition;
import com.misalia.core.time.PartyTimeProvider;
import com.misalia.shared.analytics.Analytics;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public class PlayerUIManagerWithAnalytics extends PlayerUIManager {

    private boolean playerStarted = false;
    private boolean manualSkip = false;

    public PlayerUIManagerWithAnalytics(
        final SCRATCHObservable<AudioPlayerPosition> audioPlayerPosition,
        final SongInfoProvider songInfoProvider,
        final LyricsProvider lyricsProvider,
        final int maxTimeSlideMs,
        PartyTimeProvider partyTimeProvider) {
        super(audioPlayerPosition, songInfoProvider, lyricsProvider, maxTimeSlideMs, partyTimeProvider);
    }

    @Override
    protected void notifyCurrentSong(PartyScriptSongInfoAction songInfo) {
        // Tracking runs before the superclass call, so it reads currentSongInfo as it stands
        // before that call.
        trackAutomaticPlayerNextSong();
        super.notifyCurrentSong(songInfo);
    }

    private void trackAutomaticPlayerNextSong() {
        // A song change right after a manual skip was already tracked in notifyIsSkipping, so it
        // is only skipped here and the flag is cleared.
        if (currentSongInfo != null && (!manualSkip)) {
            Analytics.getInstance().trackPlayerNext(currentSongInfo, getPlayerPositionFromSongInProgress(), false);
        }
        manualSkip = false;
    }

    @Override
    protected void notifyIsPlaying() {
        if (!playerStarted) {
            Analytics.getInstance().trackPlayerStart(currentSongInfo, getPlayerPositionFromSongInProgress());
        }
        playerStarted = true;
        super.notifyIsPlaying();
    }

    @Override
    public void notifyIsSkipping() {
        super.notifyIsSkipping();
        Analytics.getInstance().trackPlayerNext(currentSongInfo, getPlayerPositionFromSongInProgress(), true);
        // The flag is set after tracking, so the next notifyCurrentSong does not count the same
        // change a second time.
        manualSkip = true;
    }

    @Override
    public void notifyIsResuming() {
        super.notifyIsResuming();
        Analytics.getInstance().trackPlayerStart(currentSongInfo, getPlayerPositionFromSongInProgress());
    }

    @Override
    public void notifyIsPausing() {
        super.notifyIsPausing();
        Analytics.getInstance().trackPlayerPause(currentSongInfo, getPlayerPositionFromSongInProgress());
    }

    /**
     * The position is 0 when no song is in progress, and negative values are raised to 0, so -250
     * becomes 0.
     */
    private int getPlayerPositionFromSongInProgress() {
        int position = 0;
        if (currentSongInProgress != null) {
            position = currentSongInProgress.currentSongPositionMs();
        }
        if (position <= 0) {
            position = 0;
        }
        return position;
    }

}
