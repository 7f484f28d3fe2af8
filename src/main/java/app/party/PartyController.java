/*
 * Declares a cancellable controller contract. Setters take latency offsets, a session and an
 * active flag, and getters return the current player state, session, party data, queue and UI
 * manager. stop, fetchPartyInfo, fetchEndpoint, isConnected, fetchParty and joinParty return
 * Observables, so their results arrive asynchronously, and several wrap them in Result. Player
 * state changes can also be followed through the ScopedValue that getStateStream returns.
 */
package app.party;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.Result;

import app.feedback.LeaveReason;
import app.client.main.offset.LatencyOffsets;
import app.playback.stream.ExtractorResultSelector;
import app.playback.stream.PlayerComponents;
import app.party.ui.PlayerUIManager;
import app.shared.ScopedValue;
import app.async.Option;
import e.a.d.payload.CreatePartyPayload;
import app.social.party.PartySession;
import app.experiments.tracking.Loader;

public interface PartyController extends Cancellable {
    /**
     * Takes the same LatencyOffsets type that getStatus returns, while getState returns a
     * PlayerStatusChange.
     */
    void setState(LatencyOffsets latencyOffsets);

    void setActive(boolean active);

    Observable<Result<PartyScript>> stop();

    ScopedValue<PlayerStatusChange> getStateStream();

    PartySession getSession();

    void setSession(PartySession partySession);

    PartyInfo getPartyInfo();

    PlayerComponents getPlaybackInfo();

    boolean isPlaying();

    PlayerStatusChange getState();

    Observable<PartyInfo> fetchPartyInfo();

    Observable<LeaveReason> fetchEndpoint();

    DiscoveredParty getDiscoveredParty();

    Option<Loader<Song, ExtractorResultSelector>> getQueue();

    Observable<Boolean> isConnected();

    Observable<Result<PartyInfo>> fetchParty(String str);

    PlayerUIManager getPlayer();

    void refresh();

    void onEndpointChanged(LeaveReason leaveReason);

    void disconnect();

    void reset();

    LatencyOffsets getStatus();

    void close();

    Observable<Result<PartyInfo>> joinParty(CreatePartyPayload createPartyPayload);
}
