package com.misalia.android.party;

import com.misalia.android.video.service.participant.ParticipantState;
import com.misalia.android.ui.player.helpers.FloatingVideoHelper;
import com.misalia.android.ui.player.helpers.PlayerVideoHelper;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import app.social.party.PartySession;
import app.party.PartyController;
import app.party.ui.SongProgress;
import app.feedback.LeaveReason;
import app.async.Future;
import app.async.Option;
import app.async.Unit;
import app.party.video.VideoChatController;
import app.cover.CoverUrlCache;

/**
 * Party surface used by the UI. getPlayer() may return no session, and PlayerRemote checks for
 * that before every command, treating absence as a no-op.
 */
public interface PlayerService {

    ValueSubject<ConnectionQuality> observeQuality();

    Option<MusicService.Type> observeServiceTypes();

    Observable<Long> getLatency();

    ValueSubject<Boolean> observeAvailable();

    LeaveReason getSyncMode();

    /**
     * Returns the PartyFlags holder, whose flags stay false until set.
     */
    PartyFlags getPartyFlags();

    Observable<Unit> observeUsers();

    Option<SongProgress> observeMessages();

    Observable<PlayerService> stateChanged();

    Option<PartyInfo> observeCurrentParty();

    DiscoveredParty getDiscoveredParty();

    /**
     * Utility function to get the connection state.
     *
     * @return connection state
     */
    ConnectionState getConnectionState();

    void leaveParty();

    /**
     * Joins by device id. connectTo joins a party that was found by discovery instead.
     */
    Future<PartyInfo> joinParty(String deviceId);

    void reconnect();

    CoverUrlCache getLibrary();

    Future<PartyInfo> observePartyInfo();

    Future<Unit> observeQueueChanges();

    /**
     * Takes a LeaveReason, the same type that getSyncMode returns.
     */
    Future<Unit> observeQueue(LeaveReason reason);

    Option<app.party.PartySession> observeHosts();

    Option<VideoChatController<ParticipantState>> observeParticipants();

    long getPartyId();

    Option<PartyController> observeErrors();

    /** @return the current player session (maybe missing). */
    PartySession getPlayer();

    Future<app.party.PartySession> connectTo(DiscoveredParty input);

    PlayerVideoHelper getPlayerHelper();

    FloatingVideoHelper getVideoHelper();

    /** @return a remote handle for the player. */
    PlayerRemote getRemote();

    /**
     * Retrieves the role of the user
     *
     * @return the role of the user. {@link PartyRole2}
     */
    PartyRole2 getRole();

    Observable<Song> observeSong();

    /** @return the switch for the local video chat microphone, which auto sync suspends. */
    AudioController audioController();

}
