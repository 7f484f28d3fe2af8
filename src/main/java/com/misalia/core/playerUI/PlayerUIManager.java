package com.misalia.core.playerUI;

import com.misalia.core.player.AmpSequenceUnmuteAt;
import com.misalia.core.player.AudioPlayerPosition;
import com.misalia.core.time.PartyTimeProvider;
import com.misalia.shared.lyrics.Lyrics;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScriptFactory;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.misalia.shared.utils.IOUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Computes what the player screen shows from the party script and the player position: the song
 * whose info action covers the position the UI shows, its cover and lyrics, and the play state.
 * The UI position is the player's amp sequence shifted by uiFrameOffset.
 */
public class PlayerUIManager implements PlayerUIEvents, PlayerUIStateTransitioning, AmpSequenceUnmuteAt, SCRATCHCancelable {

    private final SCRATCHObservable<AudioPlayerPosition> audioPlayerPosition;
    private final SongInfoProvider songInfoProvider;
    private final LyricsProvider lyricsProvider;
    private final int uiFrameOffset;
    private final PartyTimeProvider partyTimeProvider;

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private final PlayerUISongInfoAction songInfoActions = new PlayerUISongInfoAction();

    private final SCRATCHObservableImpl<byte[]> onCover = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<Song> onCurrentSong = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<State> onPlayState = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<Lyrics> onLyrics = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<CurrentSong> onSongDetailUpdate = new SCRATCHObservableImpl<>(true);

    /**
     * The song info action of the song on screen, null before the first one is reached.
     */
    protected PartyScriptSongInfoAction currentSongInfo;
    protected CurrentSong currentSongInProgress;

    private boolean playing = false;
    /**
     * Positions before this amp sequence are not shown, as after a seek the player still plays
     * frames from before it. 0 shows every position.
     */
    private int unmuteAmpSequence = 0;

    public PlayerUIManager(final SCRATCHObservable<AudioPlayerPosition> audioPlayerPosition,
                           final SongInfoProvider songInfoProvider,
                           final LyricsProvider lyricsProvider,
                           final int uiFrameOffset,
                           PartyTimeProvider partyTimeProvider) {
        this.audioPlayerPosition = audioPlayerPosition;
        this.songInfoProvider = songInfoProvider;
        this.lyricsProvider = lyricsProvider;
        this.uiFrameOffset = uiFrameOffset;
        this.partyTimeProvider = partyTimeProvider;

        subscriptionManager.add(songInfoProvider.onSongInfosChanged().subscribe(new SCRATCHObservable.Callback<List<PartyScriptSongInfoAction>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, List<PartyScriptSongInfoAction> songInfos) {
                songInfoActions.updateActions(songInfos);
                // A cover that arrives after its song started is shown as soon as it is there.
                if (currentSongInfo != null && songInfos.contains(currentSongInfo)) {
                    notifyCover(currentSongInfo);
                }
            }
        }));
        subscriptionManager.add(lyricsProvider.onLyricsReady().subscribe(new SCRATCHObservable.Callback<List<PartyScriptSongInfoAction>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, List<PartyScriptSongInfoAction> songInfos) {
                if (currentSongInfo != null && songInfos.contains(currentSongInfo)) {
                    onLyrics.notifyEvent(lyricsProvider.getLyrics(currentSongInfo));
                }
            }
        }));
        subscriptionManager.add(audioPlayerPosition.subscribe(new SCRATCHObservable.Callback<AudioPlayerPosition>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, AudioPlayerPosition position) {
                onPlayerPosition(position);
            }
        }));
    }

    final void onPlayerPosition(AudioPlayerPosition position) {
        int uiSequence = position.ampSequence() + uiFrameOffset;
        if (position.ampSequence() < unmuteAmpSequence) {
            return;
        }
        if (!playing) {
            playing = true;
            notifyIsPlaying();
        }
        PartyScriptSongInfoAction songInfo = songInfoActions.actionForSequence(uiSequence);
        if (songInfo != null) {
            notifyCurrentSong(songInfo);
        }
    }

    /**
     * Publishes the new song, then its details, cover and lyrics; cover and lyrics are null while
     * not downloaded.
     */
    protected void notifyCurrentSong(PartyScriptSongInfoAction songInfo) {
        currentSongInfo = songInfo;
        onCurrentSong.notifyEvent(PartyScriptFactory.createSongFromSongInfo(songInfo));
        currentSongInProgress = new CurrentSong(this, songInfo, audioPlayerPosition, uiFrameOffset, partyTimeProvider);
        onSongDetailUpdate.notifyEvent(currentSongInProgress);
        notifyCover(songInfo);
        onLyrics.notifyEvent(lyricsProvider.getLyrics(songInfo));
    }

    private void notifyCover(PartyScriptSongInfoAction songInfo) {
        InputStream coverStream = songInfoProvider.getCoverStream(songInfo);
        byte[] cover = IOUtils.streamToBytes(coverStream);
        if (coverStream != null) {
            try {
                coverStream.close();
            } catch (IOException e) {
                // The bytes already read are kept when closing the stream fails.
            }
        }
        onCover.notifyEvent(cover.length > 0 ? cover : null);
    }

    protected void notifyIsPlaying() {
        onPlayState.notifyEvent(State.PLAYING);
    }

    @Override
    public void notifyIsPausing() {
        onPlayState.notifyEvent(State.PAUSING);
    }

    @Override
    public void notifyIsResuming() {
        onPlayState.notifyEvent(State.RESUMING);
    }

    @Override
    public void notifyIsSkipping() {
        onPlayState.notifyEvent(State.SKIPPING);
    }

    /**
     * After a seek the UI waits for the player to reach ampSequence, like the audio muter, and
     * reports playing again from there.
     */
    @Override
    public void unmuteAt(int ampSequence) {
        unmuteAmpSequence = ampSequence;
        playing = false;
    }

    @Override
    public SCRATCHObservable<byte[]> cover() {
        return onCover;
    }

    @Override
    public SCRATCHObservable<Song> currentSong() {
        return onCurrentSong;
    }

    @Override
    public SCRATCHObservable<State> playState() {
        return onPlayState;
    }

    @Override
    public SCRATCHObservable<Lyrics> lyrics() {
        return onLyrics;
    }

    @Override
    public SCRATCHObservable<CurrentSong> onSongDetailUpdate() {
        return onSongDetailUpdate;
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }
}
