/*
 * Derives a player's UI state and song progress from three inputs: the player status, the party
 * session (held weakly), and locally set pending song data. Each setter stores its input and calls
 * refreshState, which maps status and session to a UiState, rebuilds the SongProgress, and emits
 * on stateChanges only when either one differs. refreshState also pushes the current song and its
 * music service type when they change. A subscription to the session's state stream repeats the
 * refresh on every session change, and cancel drops both subscription groups and resets the state
 * subject.
 */
package app.party.ui;

import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.CancellableComposite;

import app.party.PlayerState2;
import app.party.timing.Duration;
import app.shared.DisposableBag;
import com.dralanor.scratch.listeners.ValueSubject;
import app.async.Option;
import app.social.party.ContainerChange;
import app.social.party.PartySession;
import app.social.party.item.QueueItem;
import app.party.script.PartyScriptReader;
import app.timesync.SwitchingClock;
import app.experiments.tracking.TimelineEvent;
import app.music.loader.Equality;
import app.music.loader.WeakOptional;

import java.lang.ref.WeakReference;

public class PlayerUIManager implements com.dralanor.scratch.listeners.Cancellable {
    private final ValueSubject<PlayerUIManager> stateChanges = new ValueSubject<PlayerUIManager>(true);
    private final ValueSubject<MusicService.Type> musicServiceTypes = new ValueSubject<MusicService.Type>(true);
    private final ValueSubject<Song> songs = new ValueSubject<Song>(true);

    /**
     * Passed as the offset of every SongProgress built here, so it is added to each reported
     * position.
     */
    private final int index;

    private final CancellableComposite playbackSubscriptions = new CancellableComposite();
    /**
     * Holds the session state-stream subscription; resubscribe empties it before subscribing
     * again.
     */
    private final CancellableComposite songSubscriptions = new DisposableBag();

    /**
     * Weak reference to the session; refreshState and buildPlayerInfo read it through get and
     * treat a missing session as not synced.
     */
    private WeakOptional<PartySession> sessionRef = WeakOptional.of(null);
    /**
     * Last built progress; buildPlayerInfo may reuse this exact object when the pending event or
     * action has not changed.
     */
    private SongProgress playerInfo = null;

    private PlayerState2 playerStatus;
    private PartyScriptSongInfoAction pendingAction;
    private TimelineEvent<QueueItem> pendingEvent;
    private UiState state;
    private final WeakReference<Duration> durationRef;
    private final SwitchingClock clock;

    public enum UiState {
        LOADING,
        WAITING,
        PAUSED,
        PLAYING,
    }

    public PlayerUIManager(int index, Duration activity, SwitchingClock clock) {
        this.index = index;
        this.durationRef = new WeakReference<Duration>(activity);
        this.clock = clock;
        this.playerStatus = PlayerState2.INITIALIZING;
    }

    /**
     * Synchronized so that concurrent setter calls and session-stream callbacks cannot interleave
     * between reading and rewriting state and playerInfo.
     */
    private synchronized void refreshState() {
        UiState newState = PlayerUIManager.stateFor(sessionRef.get(), playerStatus);

        // A new UiState always emits; with an unchanged state, the rebuilt progress emits only
        // when it is not equal to the previous one.
        if (state != newState) {
            state = newState;
            playerInfo = buildPlayerInfo();
            stateChanges.onNext(this);
        } else {
            SongProgress previousProgress = playerInfo;
            playerInfo = buildPlayerInfo();
            if (!Equality.equalsNullSafe(previousProgress, playerInfo)) {
                stateChanges.onNext(this);
            }
        }

        // Song and service type are only pushed when a progress with a song exists, so a null
        // progress leaves the last song in place.
        if (playerInfo != null && playerInfo.getSong() != null) {
            songs.onNextIfChanged(playerInfo.getSong());
            musicServiceTypes.onNextIfChanged(playerInfo.getSong().musicServiceType());
        }
    }

    /**
     * Maps the player status to a UiState and consults the session only for WAITING and
     * INITIALIZING. For example, status WAITING with a synced session, a STOPPED player and an
     * empty queue gives WAITING, while the same inputs with one queued item give LOADING.
     */
    private static UiState stateFor(PartySession partySession, PlayerState2 status) {
        UiState uiState;

        switch (status) {
            case ENDED:
            case LOADING:
            case PLAYER_STARTING:
            case SYNCING:
                uiState = UiState.LOADING;
                break;
            case WAITING:
            case INITIALIZING:

                // Without a session, or with one that is not synced, the waiting statuses fall
                // back to LOADING.
                if (partySession != null && partySession.getSyncState() == PartySession.SyncState.SYNCED) {
                    PlayerState newState = partySession.getPlayerController().getPlayerState();

                    if (newState == PlayerState.PAUSED) {
                        uiState = UiState.PAUSED;
                    } else if (partySession.getQueue().getItems().isEmpty() &&
                            newState == PlayerState.STOPPED) {
                        uiState = UiState.WAITING;
                    } else {
                        uiState = UiState.LOADING;
                    }
                } else {
                    uiState = UiState.LOADING;
                }

                break;

            case PLAYING:
                uiState = UiState.PLAYING;
                break;
            // Any status not listed above, including values added later, shows as LOADING.
            default:
                uiState = UiState.LOADING;
                break;
        }
        return uiState;
    }

    /**
     * While playing, or without a synced session, progress comes from locally set values, with
     * pendingEvent before pendingAction; otherwise it comes from the session's current song
     * item.
     */
    private SongProgress buildPlayerInfo() {
        SongProgress playerInfoNew;
        PartySession partySession = sessionRef.get();


        // Local pending data is used while playing or without a synced session; otherwise the
        // session queue's timeline decides.
        if (playerStatus == PlayerState2.PLAYING || partySession == null || partySession.getSyncState() != PartySession.SyncState.SYNCED) {

            if (pendingEvent != null) {
                // Returning the same progress object for an unchanged event keeps the equality
                // check in refreshState true, so no extra emission happens.
                if (pendingEvent.equals(playerInfo != null ? playerInfo.getProgress() : null)) {
                    playerInfoNew = this.playerInfo;
                } else {
                    playerInfoNew = new SongProgress(pendingEvent, index, clock);
                }
            } else if (pendingAction != null) {
                if (pendingAction.equals(playerInfo != null ? playerInfo.getAction() : null)) {
                    playerInfoNew = this.playerInfo;
                } else {
                    Song song = PartyScriptReader.toSong(pendingAction);
                    // durationRef.get() can be null once the Duration is collected; SongProgress
                    // then reports position 0 for this action.
                    playerInfoNew = new SongProgress(pendingAction, index, durationRef.get(), song);
                }
            } else {
                playerInfoNew = null;
            }


        } else {
            // Builds progress from the queue timeline; an empty timeline gives null progress.
            Option<TimelineEvent<QueueItem>> currentSongItem = partySession
                    .getQueue().getTimeline();

            if (currentSongItem.isEmpty()) {
                playerInfoNew = null;
            } else {
                playerInfoNew = new SongProgress(currentSongItem.get(), index, clock);
            }
        }
        return playerInfoNew;
    }

    private synchronized void resubscribe() {
        // Previous subscriptions are cancelled first, so switching sessions never leaves the old
        // session's stream feeding refreshState.
        songSubscriptions.cancel();

        // Iterates the session held, if any; with no session, nothing is subscribed.
        for (PartySession partySession : sessionRef.asOptional()) {
            songSubscriptions.add(partySession.getStateStream().subscribe(new Observable.ValueEmitter<ContainerChange<?>>() {
                @Override
                public void onNext(Observable.Subscription subscription, ContainerChange newState) {
                    // Any container change in the session triggers a full recompute, not an update
                    // based on the change itself.
                    refreshState();
                }

            }));
        }
    }

    public SongProgress getPlayerInfo() {
        return playerInfo;
    }

    @Override
    public void cancel() {
        // Both subscription groups are cancelled before the state subject is reset, so no refresh
        // can emit after the reset.
        playbackSubscriptions.cancel();
        songSubscriptions.cancel();
        stateChanges.reset();
    }

    public synchronized void setPlayerHolder(PartySession partySession) {
        // The order matters: the new reference must be stored before resubscribe and refreshState
        // read it.
        this.sessionRef = WeakOptional.of(partySession);
        resubscribe();
        refreshState();
    }

    public UiState getState() {
        return state;
    }

    public synchronized void setCurrentSong(TimelineEvent<QueueItem> item) {
        // Setting an event that equals the current pending one is ignored, so it neither logs nor
        // refreshes.
        if (item.equals(pendingEvent)) {
            return;
        }

        com.dralanor.scratch.logging.Logger.info("PlayerUIManager", "Current song changing to " + item.getEvent());
        pendingEvent = item;
        refreshState();
    }

    public synchronized void setPlayerStatus(PlayerState2 newStatus) {
        // There is no equality check here, so setting the same status again still triggers a
        // refresh, which emits only if something changed.
        playerStatus = newStatus;
        refreshState();
    }

    public Observable<PlayerUIManager> getPlayerChanges() {
        return stateChanges;
    }

    public Observable<MusicService.Type> getMusicServiceTypeChanges() {
        return musicServiceTypes;
    }
}
