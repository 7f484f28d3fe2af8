package com.misalia.core.playerUI;

import com.misalia.core.PlayerStatus;
import com.misalia.core.media.MediaProvider;
import com.misalia.shared.AsyncObservable;
import com.misalia.shared.SharedSubscriptionManager;
import com.misalia.shared.common.Holder;
import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.ScriptSong;
import com.misalia.shared.model.script.ScriptSongConverter;
import com.misalia.shared.monads.Maybe;
import com.misalia.shared.social.PartyEvent;
import com.misalia.shared.social.ZalreTor;
import com.misalia.shared.social.model.SocialSong;
import com.misalia.shared.timesync.TimeSyncService;
import com.misalia.shared.utils.ObjectUtils;
import com.misalia.shared.utils.OptionalValue;
import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * The player UI manager is responsible for computing the current state of the
 * PlayerUI as well as creating the related models
 */
public class PlayerUIManager implements com.dralanor.scratch.core.event.a_2 {
    /**
     * UI-facing state derived by computeState from the player status and the current party. It is
     * null until the first refresh.
     */
    public enum State {
        LOADING,
        WAITING,
        PAUSED,
        PLAYING
    }

    private final AsyncObservable<PlayerUIManager> observable = new AsyncObservable<>(true);
    private final int managerId;
    private final TimeSyncService timeSync;
    private final com.dralanor.scratch.core.event.e playerEvents = new com.dralanor.scratch.core.event.e();
    private final com.dralanor.scratch.core.event.e partyEvents = new SharedSubscriptionManager();
    private State state;
    private OptionalValue<ZalreTor> currentParty = OptionalValue.of(null);
    private PlayerItem currentItem = null;
    private final MediaProvider mediaProvider;
    private ScriptSong song;
    private Holder<SocialSong> songHolder;
    private PlayerStatus playerStatus;

    public PlayerUIManager(int managerId, MediaProvider mediaProvider, TimeSyncService timeSync) {
        this.managerId = managerId;
        this.mediaProvider = mediaProvider;
        this.timeSync = timeSync;
        // Initial state
        playerStatus = PlayerStatus.LOADING;
    }

    @Override
    public void a() {
        playerEvents.a();
        partyEvents.a();
        observable.dispose();
    }

    public SCRATCHObservable<PlayerUIManager> getObservable() {
        return observable;
    }

    public PlayerItem getCurrentItem() {
        return currentItem;
    }

    public State getState() {
        return state;
    }

    /**
     * Subscriptions are rebuilt before refresh, so events from the new party drive later
     * refreshes.
     */
    public synchronized void setParty(ZalreTor party) {
        currentParty = OptionalValue.of(party);
        subscribeToParties();
        refresh();
    }

    public synchronized void setPlayerStatus(PlayerStatus playerStatus) {
        this.playerStatus = playerStatus;
        refresh();
    }

    public synchronized void setSong(ScriptSong song) {
        com.dralanor.scratch.core.logging.SCRATCHLogger.i(PlayerUIManager.class.getSimpleName(), "Current song changing to " + song);
        this.song = song;
        refresh();
    }

    public synchronized void setSongHolder(Holder<SocialSong> songHolder) {
        // songHolder and its value must be non-null, because this log line dereferences both
        // before the field is set.
        com.dralanor.scratch.core.logging.SCRATCHLogger.i(PlayerUIManager.class.getSimpleName(), "Current song changing to " + songHolder.getValue().getName());
        this.songHolder = songHolder;
        refresh();
    }

    private synchronized void refresh() {
        // state starts null, so the first refresh always counts as a change and publishes.
        final State previousState = state;
        state = computeState(currentParty.orNull(), playerStatus);
        // A state change publishes even when the item is unchanged. Otherwise subscribers are only
        // notified when buildItem yields an item not equal to the previous one.
        if (previousState != state) {
            this.currentItem = buildItem();
            observable.publish(this);
        } else {
            final PlayerItem previousItem = currentItem;
            this.currentItem = buildItem();
            if (!(ObjectUtils.areEqual(previousItem, currentItem))) {
                observable.publish(this);
            }
        }
    }

    private PlayerItem buildItem() {
        final ZalreTor party = currentParty.orNull();

        PlayerItem item = null;
        // Local sources are used while this player is playing, or when there is no party or an
        // unsynced one. Otherwise the party playlist decides. songHolder wins over song when both
        // are set.
        if (playerStatus == PlayerStatus.PLAYING || party == null || party.getSyncStatus() != ZalreTor.SyncStatus.SYNCED) {
            if (songHolder != null) {
                // Returning the same item for the same source keeps refresh from publishing when
                // nothing changed.
                if ((songHolder.equals(currentItem == null ? null : currentItem.getSongHolder()))) {
                    item = currentItem;
                } else {
                    item = new PlayerItem(songHolder, managerId, timeSync);
                }
            } else if (song != null) {
                if ((song.equals(currentItem == null ? null : currentItem.getScriptSong()))) {
                    item = currentItem;
                } else {
                    final Song itemInfo = ScriptSongConverter.toSong(song);
                    item = new PlayerItem(song, managerId, mediaProvider, itemInfo);
                }
            }
        } else {
            // A new item is built on every call here, so whether refresh publishes depends on
            // PlayerItem equality.
            final Maybe<Holder<SocialSong>> playingSong = party.getPlaylist().getCurrentSong();
            // With no current song in the playlist, the item stays null.
            if (!playingSong.isEmpty()) {
                item = new PlayerItem(playingSong.get(), managerId, timeSync);
            }
        }
        return item;
    }

    /**
     * playerStatus must not be null, since switching on a null enum throws NullPointerException.
     * Only WAITING consults the party.
     */
    private static State computeState(final ZalreTor party, final PlayerStatus playerStatus) {
        switch (playerStatus) {
            case PLAYING:
                return State.PLAYING;

            case WAITING:
                if (party == null || party.getSyncStatus() != ZalreTor.SyncStatus.SYNCED) {
                    return State.LOADING;
                } else {
                    // A synced, paused party shows PAUSED, and an empty, stopped one shows
                    // WAITING. Anything else is still LOADING.
                    if (party.getPlayback().getPlayerState() == PlayerState.PAUSED) {
                        return State.PAUSED;
                    }
                    if (party.getPlaylist().getSongs().isEmpty() && party.getPlayback().getPlayerState() == PlayerState.STOPPED) {
                        return State.WAITING;
                    }
                    return State.LOADING;
                }

            case LOADING:
            case SYNCING:
            case PLAYER_STARTING:
            case INITIALIZING:
                return State.LOADING;

            default:
                return State.LOADING;
        }
    }

    private synchronized void subscribeToParties() {
        partyEvents.a();
        // Runs at most once, because the optional holds zero or one party. Every party event
        // re-runs refresh so the state follows party changes.
        for (final ZalreTor party : currentParty.asIterable()) {
            partyEvents.a(party.getEvents().b(new SCRATCHObservable.a_2<PartyEvent<?>>() {
                @Override
                public void a(SCRATCHObservable.d subscription, PartyEvent value) {
                    refresh();
                }
            }));
        }
    }
}
