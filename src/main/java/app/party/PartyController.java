package app.party;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.listeners.c_2;
import com.dralanor.scratch.listeners.h_2;
import com.dralanor.scratch.dispatch.p;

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

/**
 * Takes the same LatencyOffsets type that getStatus returns, not the PlayerStatusChange that
 * getState returns.
 */
public interface PartyController extends c_2 {
    void setState(LatencyOffsets latencyOffsets);

    void setActive(boolean active);

    h_2<p<PartyScript>> stop();

    ScopedValue<PlayerStatusChange> getStateStream();

    PartySession getSession();

    void setSession(PartySession partySession);

    PartyInfo getPartyInfo();

    PlayerComponents getPlaybackInfo();

    boolean isPlaying();

    PlayerStatusChange getState();

    h_2<PartyInfo> fetchPartyInfo();

    h_2<LeaveReason> fetchEndpoint();

    DiscoveredParty getDiscoveredParty();

    /**
     * The queue is wrapped in Option, so callers must handle the case where none is present.
     */
    Option<Loader<Song, ExtractorResultSelector>> getQueue();

    h_2<Boolean> isConnected();

    h_2<p<PartyInfo>> fetchParty(String str);

    PlayerUIManager player();

    void refresh();

    /**
     * Takes the same LeaveReason type that fetchEndpoint yields.
     */
    void onEndpointChanged(LeaveReason leaveReason);

    void disconnect();

    void reset();

    LatencyOffsets getStatus();

    void close();

    h_2<p<PartyInfo>> joinParty(CreatePartyPayload createPartyPayload);
}
