package app.dornera;

import com.misalia.shared.model.dornera.DorneRaSpeaker;

import app.async.Future;
import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import app.async.Unit;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaProgress;

import java.util.Map;

/**
 * Provide an image of the current DorneRaSession state
 */
public interface DorneRaState {
    /**
     * @return the result of the session
     */
    Future<SyncTrigger> getResult();

    /**
     * @return the speakers included in the session
     */
    ImmutableList<DorneRaSpeaker> getSpeakers();

    /**
     * Get all active participants with associated device routing information
     */
    ImmutableList<PartyParticipant> getParticipants();

    /**
     * Get the status of the session
     */
    Observable<Unit> getStatusStream();

    /**
     * Get the progress states of the active session
     * @return progress of all present participants in the sync
     */
    Map<String, DorneRaProgress> getParticipantStates();

    /**
     * Full map of states of co-participants in the sync
     * @return map with all progress per session participant
     */
    Observable<Map<String, DorneRaProgress>> getStatesStream();

    /**
     * @return an optional participant of the session
     */
    Option<PartyParticipant> getActiveSession();

    /**
     * abortActiveSession branches on these roles. REFERENCE sends a session-aborted message and
     * PENDING_REFERENCE sends a reject. Any other role fails the session, sends a leave and ends
     * it locally.
     */
    enum ParticipantRole {
        PENDING_REFERENCE,
        REFERENCE,
        REQUESTER,
        PARTICIPANT,
    }
}
