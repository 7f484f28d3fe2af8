/*
 * Pairs one song-info action with the player's live observables to answer which song is playing,
 * its cover and how far into it playback is, each read from the latest captured value rather than
 * by subscribing.
 */
package com.misalia.core.playerUI;

import com.misalia.core.CoreConst;
import com.misalia.core.player.AudioPlayerPosition;
import com.misalia.core.time.PartyTimeProvider;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.operation.SCRATCHCapture;

/**
 * The SongInfo with the corresponding progress
 */
public class CurrentSong {
    private final SCRATCHObservable<AudioPlayerPosition> onAudioPlayerPosition;
    private final PlayerUIEvents player;
    private final PartyScriptSongInfoAction songInfoAction;
    private final PartyTimeProvider partyTimeProvider;
    /**
     * Count of audio sequences added to the player's sequence number so progress is measured for
     * what the UI shows.
     */
    private final int uiFrameOffset;

    public CurrentSong(PlayerUIEvents player, PartyScriptSongInfoAction songInfoAction,
                       SCRATCHObservable<AudioPlayerPosition> onAudioPlayerPosition,
                       int uiFrameOffset,
                       PartyTimeProvider partyTimeProvider) {
        this.onAudioPlayerPosition = onAudioPlayerPosition;
        this.player = player;
        this.uiFrameOffset = uiFrameOffset;
        this.songInfoAction = songInfoAction;
        this.partyTimeProvider = partyTimeProvider;
    }

    public Song song() {
        // A null capture means the observable has no value yet, so song() returns null.
        SCRATCHCapture<Song> songCapture = SCRATCHObservableUtil.capture(player.currentSong());
        return songCapture != null ? songCapture.get() : null;
    }

    public int currentSongPositionMs() {

        int sequenceTrackPlayerUIOffset = uiFrameOffset;

        int progressMs = 0;

        SCRATCHCapture<AudioPlayerPosition> playerPositionCapture = SCRATCHObservableUtil.capture(onAudioPlayerPosition);

        // Both a position sample and a current song are required; otherwise progress stays 0.
        if (playerPositionCapture != null && song() != null) {
            int currentPlayerSequence = playerPositionCapture.get().ampSequence();
            int currentUISequence = currentPlayerSequence + sequenceTrackPlayerUIOffset;

            // Duration of one audio sequence in milliseconds
            final float SEQUENCE_TO_MS = CoreConst.AAC_FRAME_DURATION_MS;
            // Progress is the time elapsed since the position sample plus the sequences since the
            // song's start times one frame's duration, truncated to int; for example sample
            // partyTime 10000, now 10050, player sequence 200, offset 2, song start 150 gives 50 +
            // 52 × SEQUENCE_TO_MS ms.
            progressMs = (int) (partyTimeProvider.currentPartyTime() - playerPositionCapture.get().partyTime()
                    + (currentUISequence - songInfoAction.ampSequence()) * SEQUENCE_TO_MS);
        }

        return progressMs;
    }

    public byte[] cover() {
        // Returns null until the player's cover observable has a value.
        SCRATCHCapture<byte[]> cover = SCRATCHObservableUtil.capture(player.cover());
        return cover != null ? cover.get() : null;
    }
}
