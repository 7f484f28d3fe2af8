/*
 * Handles sync-session events from party participants through the SyncEventVisitor callbacks and
 * moves the local device's session between roles. Most visit methods first read the current
 * SyncSession from SessionCallbacks. They then drop the event unless its session id is in the
 * session's request-id stream and the local participant can be found. Role changes are delegated
 * to SessionCallbacks, which returns a replacement SyncSession; the old session is then told about
 * it through broadcastUpdate or linked to it through its child futures. Rejected request ids and
 * the pending prompt are handler state kept across events, and most visit methods are synchronized
 * so that state changes one event at a time.
 */
package app.dornera.session;

import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.dornera.DorneRaSpeaker;
import com.misalia.shared.model.stream.SpeakerDevice;
import com.dralanor.scratch.logging.Logger;

import app.dornera.DorneRaManager;
import app.dornera.SyncTrigger.SpeakerState;
import app.dornera.SyncEventVisitor;
import app.dornera.SyncStatus;
import app.dornera.DorneRaState;
import app.dornera.DorneRaState.ParticipantRole;
import app.dornera.SyncTrigger;
import app.sync.session.SessionInfo;
import app.sync.session.SessionParticipant;
import app.async.FutureImpl;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Try;
import app.social.party.PartySession;
import app.social.party.SyncStore;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaProgress;
import app.dornera.event.MembersEvent;
import app.dornera.event.DorneRaAbortEvent;
import app.dornera.event.DorneRaRejectEvent;
import app.dornera.event.DorneRaRequestAbortedEvent;
import app.dornera.event.DorneRaRequestReference;
import app.dornera.event.DorneRaResultsEvent;
import app.dornera.event.ProgressEvent;
import app.dornera.event.SpeakersEvent;
import app.dornera.event.StartEvent;
import app.music.loader.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ClientEventHandler implements SyncEventVisitor {

    private static final String TAG = "ClientEventHandler";

    private final PartySession partyContext;
    private final SessionCallbacks sessionCallbacks;
    /**
     * Request ids that the local participant itself rejected; a later StartEvent with one of these
     * ids is dropped. Entries are only added, never removed, so the set lives as long as the
     * handler.
     */
    private final Set<String> ignoredIds = new HashSet<>();
    /**
     * Session announced by a StartEvent that arrived while no session existed. It is cleared when
     * results or an abort for that same session id arrive, even if there is still no session.
     */
    private Option<SessionInfo> pendingPrompt = Option.none();

    public ClientEventHandler(PartySession party, SessionCallbacks callbacks) {
        this.partyContext = party;
        this.sessionCallbacks = callbacks;
    }

    /**
     * Applies a speaker update only when a session exists, its request-id stream contains the
     * event's session id, and the local participant is known.
     */
    @Override
    public synchronized void visit(SpeakersEvent event, PartyParticipant participant) {
        SyncSession session = sessionCallbacks.getSessionState().orNull();

        if (session == null) {
            return;
        }

        if (!session.getRequestIdStream().contains(event.getSessionId())) {
            return;
        }

        PartyParticipant localParticipant = findLocalUser().orNull();

        if (localParticipant == null) {
            return;
        }

        // A pending reference may be promoted by this update. The SessionInfo names the local
        // participant as reference, so the reference check in autoBecomeReference always passes
        // here, and the speakers are then set on whichever session it returns.
        if (session.getRole() == ParticipantRole.PENDING_REFERENCE) {
            session = autoBecomeReference(session,
                    localParticipant,
                    new SessionInfo(event.getSessionId(), localParticipant),
                    session.getParticipants(),
                    ImmutableList.copyOf(event.getSpeakers()));
        }

        // Speaker change
        session.setSpeakers(ImmutableList.copyOf(event.getSpeakers()));
    }

    @Override
    public synchronized void visit(MembersEvent event, PartyParticipant participant) {
        SyncSession session = sessionCallbacks.getSessionState().orNull();
        if (session == null) {
            return;
        }

        if (!session.getRequestIdStream().contains(event.getSessionId())) {
            return;
        }

        PartyParticipant localParticipant = findLocalUser().orNull();
        if (localParticipant == null) {
            return;
        }

        // Each key is looked up in the participants container, and the result keeps the event's order.
        ImmutableList<PartyParticipant> participants = ImmutableList.copyOf(event.participants()).map(this::findUserById);

        // The promotion check uses the freshly mapped participant list together with the session's
        // existing speakers.
        if (session.getRole() == ParticipantRole.PENDING_REFERENCE) {
            session = autoBecomeReference(session,
                    localParticipant,
                    new SessionInfo(event.getSessionId(), localParticipant),
                    participants,
                    session.getSpeakers());
        }

        // Targets go on the session returned above, which is the new reference session when the
        // promotion happened.
        session.setTargets(participants);
    }

    @Override
    public synchronized void visit(DorneRaRejectEvent dorneRaRejectEvent, PartyParticipant sender) {
        PartyParticipant localParticipant = findLocalUser().orNull();
        if (localParticipant == null) {
            return;
        }

        // Only rejects sent by the local participant are recorded; rejects from anyone else are
        // ignored.
        if (sender.key().equals(localParticipant.key())) {
            ignoredIds.add(dorneRaRejectEvent.getRequestId());
        }
    }

    @Override
    public synchronized void visit(StartEvent event, PartyParticipant sender) {
        PartyParticipant localParticipant = findLocalUser().orNull();
        if (localParticipant == null) {
            return;
        }

        // With no reference key, resolveUser may stand the sender in as reference; an empty result
        // stops the start from being handled.
        PartyParticipant reference = resolveUser(partyContext, event.getReferenceParticipantKey(), sender).orNull();
        if (reference == null) {
            return;
        }

        if (ignoredIds.contains(event.getRequestId())) {
            return;
        }

        SyncSession session = sessionCallbacks.getSessionState().orNull();
        SessionInfo info = new SessionInfo(event.getSessionId(), reference);

        // With no session, the start is not joined directly: it is remembered as the pending
        // prompt and handed to onAutoPrompt.
        if (session == null) {
            Logger.debug(TAG, localParticipant.name() + " start handled with prompt-app " + event);
            pendingPrompt = Option.some(info);
            sessionCallbacks.onAutoPrompt(info);
            return;
        }

        // The ids are cross-checked in opposite directions: a requester must hold the event's
        // request id as its session id, while a pending reference must hold the event's session id
        // as a request id.
        boolean requesterHaveRequestId = session.getSessionIdStream().contains(event.getRequestId());
        boolean pendingHaveSessionId = session.getRequestIdStream().contains(event.getSessionId());

        // A matching pending reference becomes participant unless it is the reference itself. A
        // matching requester joins as participant and tells its old session about the new one. Any
        // other role or mismatch leaves the session as it is.
        if (session.getRole() == ParticipantRole.PENDING_REFERENCE
                && pendingHaveSessionId) {
            autoBecomeParticipant(session, localParticipant, info);
        } else if (session.getRole() == ParticipantRole.REQUESTER
                && requesterHaveRequestId) {
            Logger.debug(TAG, localParticipant.name() + " start handled with auto-join " + event);
            SyncSession newSession = sessionCallbacks.becomeParticipant(localParticipant, info, session.getSpeakerSet());
            session.broadcastUpdate(newSession);
        }
    }

    /**
     * Finds the reference for a start. A non-empty key is looked up among the party's
     * participants. With a null or empty key, the sender is used only when fewer than two items
     * are pending in the party metadata; for example, a count of 1 gives the sender and a count of
     * 2 gives none.
     */
    public static Option<PartyParticipant> resolveUser(PartySession partyContext, String rootKey, PartyParticipant sender) {
        if (TextUtils.isNullOrEmpty(rootKey)) {
            if (partyContext.getMetadata().getPendingItemCount() >= 2) {
                return Option.none();
            } else {
                return Option.some(sender);
            }
        } else {
            return Option.some(partyContext.getParticipants().getParticipant(rootKey));
        }
    }

    @Override
    public synchronized void visit(DorneRaResultsEvent event, PartyParticipant sender) {
        // The prompt is cleared before the session check, so it is dropped even when no session
        // exists.
        if (pendingPrompt.map(SessionInfo::getId).contains(event.getSessionId())) {
            pendingPrompt = Option.none();
        }

        Option<SyncSession> sessionMaybe = sessionCallbacks.getSessionState();

        // Goes on only when a session exists and its request id equals the event's session id; no
        // session or no request id both end handling here.
        if (!sessionMaybe.flatMap(SyncSession::getRequestIdStream).contains(event.getSessionId())) {
            return;
        }

        PartyParticipant local = findLocalUser().orNull();
        if (local == null) {
            return;
        }

        Logger.debug(TAG, sender.name() + " results " + event);

        SyncSession session = sessionMaybe.get();
        // The local offset is keyed by device id, while the speaker offsets below are keyed by
        // speaker name in the same map.
        Double offset = event.getOffsets().get(local.deviceId());

        Map<SpeakerDevice, Double> speakerOffsets = new HashMap<>();

        for (SpeakerDevice speaker : session.getSpeakerSet()) {
            Double offsetMaybe = event.getOffsets().get(speaker.name());

            if (offsetMaybe != null) {
                speakerOffsets.put(speaker, offsetMaybe);
            }
        }


        // Set whenever the event carries any offsets at all. For example, offsets only for an
        // unrelated device X give true here while the session still takes the failure branch
        // below.
        boolean emergencyStop = !event.getOffsets().isEmpty();

        // The session fails only when neither the local device nor any of its speakers has an
        // offset.
        if (offset == null && speakerOffsets.isEmpty()) {
            session.beginSession(Try.failure(new Exception("No offset found.")), emergencyStop);
        } else {
            String sessionId = event.getSessionId();
            Option<String> requestId = session.getSessionIds();
            // A reference passes none as its own offset. Other roles pass the local offset, which
            // is null when only speaker offsets were found.
            SpeakerState state = new SpeakerState(sessionId, requestId, session.getRole() == ParticipantRole.REFERENCE ? Option.none() : Option.some(offset), speakerOffsets);
            session.beginSession(Try.success(state), emergencyStop);
        }

        sessionCallbacks.refresh();
    }

    @Override
    public synchronized void visit(ProgressEvent event, PartyParticipant sender) {
        Option<SyncSession> sessionOption = sessionCallbacks.getSessionState();

        if (!sessionOption.flatMap(SyncSession::getRequestIdStream).contains(event.getSessionId())) {
            return;
        }

        Logger.verbose(TAG, sender.name() + " progress " + event);

        SyncSession session = sessionOption.get();

        // Progress is keyed by device id, so a later state for the same device in the event
        // replaces an earlier one.
        Map<String, DorneRaProgress> participantMap = new HashMap<>();

        for (DorneRaProgress senderState : event.getStates()) {
            participantMap.put(senderState.deviceId(), senderState);
        }

        session.setProcessors(participantMap);
    }

    @Override
    public synchronized void visit(DorneRaRequestAbortedEvent event, PartyParticipant sender) {
        SyncSession session = sessionCallbacks.getSessionState().orNull();
        if (session == null) {
            return;
        }

        // Only an abort whose request id equals this session's session id is handled; a session
        // without a session id returns here.
        if (session.getSessionIdStream().isEmpty() || !session.getSessionIdStream().get().equals(event.getRequestId())) {
            return;
        }

        // A session that already has a request id is ignored unless it is still a pending
        // reference. For example, a requester with a request id returns here, while a pending
        // reference goes on.
        if (session.getRequestIdStream().isPresent() && session.getRole() != ParticipantRole.PENDING_REFERENCE) {
            return;
        }

        // The error is broadcast before the session is failed, and its status carries whether the
        // local user is the party host.
        session.broadcastError(event.getReason(), SyncStatus.requestFailed(isHost()));
        session.beginSession(Try.<SpeakerState>failure(new Exception("Request aborted")), false);

        sessionCallbacks.refresh();
    }

    @Override
    public synchronized void visit(DorneRaAbortEvent event, PartyParticipant sender) {
        Option<SyncSession> sessionOption = sessionCallbacks.getSessionState();

        // The prompt is cleared before the session filter, as for results.
        if (pendingPrompt.map(SessionInfo::getId).contains(event.getSessionId())) {
            pendingPrompt = Option.none();
        }

        if (!sessionOption.flatMap(SyncSession::getRequestIdStream).contains(event.getSessionId())) {
            return;
        }

        SyncSession session = sessionOption.get();

        // Only a pending reference broadcasts the error, but every matching session is failed and
        // a refresh is requested.
        if (session.getRole() == ParticipantRole.PENDING_REFERENCE) {
            session.broadcastError(event.getReason(), SyncStatus.requestFailed(isHost()));
        }

        session.beginSession(Try.<SpeakerState>failure(new Exception("Session aborted")), false);
        sessionCallbacks.refresh();
    }

    @Override
    public void visit(DorneRaRequestReference event, PartyParticipant sender) {
        Option<SyncSession> sessionOption = sessionCallbacks.getSessionState();

        String requestId = event.getRequestId();
        String sessionId = event.getSessionId();

        PartyParticipant requester = partyContext.getParticipants().getParticipant(event.getRequesterParticipantKey());
        if (requester == null) {
            return;
        }

        Option<PartyParticipant> referenceOption = findLocalUser();
        if (referenceOption.isEmpty()) {
            return;
        }
        PartyParticipant local = referenceOption.get();

        // Whether the local participant has positive progress decides which role it takes below.
        boolean haveProgress = DorneRaManager.hasPositiveProgress(local);

        // With no session, the request is forwarded only when progress is positive; otherwise it
        // is dropped.
        if (sessionOption.isEmpty()) {
            if (haveProgress) {
                Logger.debug(TAG, local.name() + " request reference handled " + event);
                sessionCallbacks.requestReference(new SessionParticipant(requestId, sessionId, requester));
            }
            return;
        }

        SyncSession session = sessionOption.get();

        // Only a requester reacts, and any other role ignores the request. With progress it
        // becomes a pending reference; without progress it becomes requester for the new request.
        if (session.getRole().equals(ParticipantRole.REQUESTER)) {
            if (haveProgress) {
                Logger.debug(TAG, local.name() + " request handled with auto become pending reference " + event);
                SyncSession newSession = sessionCallbacks.becomePendingReference(local, new SessionParticipant(requestId, sessionId, requester), session.getSpeakerSet());
                // zip pairs child futures by position, and each new future completes its old
                // counterpart. Code waiting on the old session's children therefore gets the new
                // session's results.
                session.getChildSessions().zip(newSession.getChildSessions()).forEach(input -> {
                    final FutureImpl<DorneRaState> oldFuture = input.first;
                    final FutureImpl<DorneRaState> newFuture = input.second;

                    newFuture.addCompletionListener(oldFuture::complete);
                });
            } else {
                Logger.debug(TAG, local.name() + " request handled with auto become requester " + event);
                SyncSession newSession = sessionCallbacks.becomeRequester(local, new SessionParticipant(requestId, sessionId, requester), session.getSpeakerSet());
                session.getChildSessions().zip(newSession.getChildSessions()).forEach(input -> {
                    final FutureImpl<DorneRaState> oldFuture = input.first;
                    final FutureImpl<DorneRaState> newFuture = input.second;

                    newFuture.addCompletionListener(oldFuture::complete);
                });
            }
        }
    }

    public Option<SessionInfo> getPendingPrompt() {
        return pendingPrompt;
    }

    /**
     * Promotes to reference only when all four checks hold: the request id equals info's id, the
     * local participant is info's reference, participants plus speakers number at least two, and
     * the current role is still pending reference. For example, one participant and one speaker
     * make 2 and pass, while one participant alone fails. Callers have already matched the request
     * id, so get() finds a value. Otherwise the same session is returned.
     */
    private SyncSession autoBecomeReference(SyncSession session, PartyParticipant local, SessionInfo info, ImmutableList<PartyParticipant> participants, ImmutableList<DorneRaSpeaker> speakers) {
        boolean requestIdEquals = ((String) session.getRequestIdStream().get()).equals(info.getId());
        boolean referenceEquals = local.key().equals(info.getReferenceParticipant().key());
        boolean hadTargets = participants.size() + speakers.size() > 1;
        boolean requestReference = session.getCurrentRole() == ParticipantRole.PENDING_REFERENCE;

        if (requestIdEquals && hadTargets && referenceEquals && requestReference) {
            SyncSession newSession = sessionCallbacks.becomeReference(local, info, session.getSpeakerSet());
            session.broadcastUpdate(newSession);
            Logger.debug(TAG, local.name() + " members handled with auto-become-reference " + info);
            return newSession;
        } else {
            return session;
        }
    }

    /**
     * The reference itself keeps its role and waits for others to join. Any other local
     * participant becomes participant, and the old session is told of the new one.
     */
    private void autoBecomeParticipant(SyncSession session, PartyParticipant local, SessionInfo info) {
        if (local.key().equals(info.getReferenceParticipant().key())) {
            Logger.debug(TAG, local.name() + " start handled as reference, but will waits for users to join " + info);
        } else {
            SyncSession newSession = sessionCallbacks.becomeParticipant(local, info, session.getSpeakerSet());
            Logger.debug(TAG, local.name() + " start handled with auto-become-participant " + info);
            session.broadcastUpdate(newSession);
        }
    }

    private Option<PartyParticipant> findLocalUser() {
        return Option.some(partyContext.getCurrentParty())
                .map(SyncStore::getLocalParticipant);
    }

    /**
     * Gives false when no local participant can be found.
     */
    private boolean isHost() {
        return findLocalUser().map(PartyParticipant::getRole).map(PartyRole.HOST::equals).orElse(Boolean.FALSE);
    }

    /**
     * Used to map each member key from a MembersEvent to a participant in the party.
     */
    private PartyParticipant findUserById(String key) {
        return partyContext.getParticipants().getParticipant(key);
    }

    /**
     * Owner of the session state. Each become method builds and returns the replacement session,
     * which the handler then links to the old one.
     */
    public interface SessionCallbacks {

        Option<SyncSession> getSessionState();

        void onAutoPrompt(SessionInfo session);

        SyncSession becomeReference(PartyParticipant participant, SessionInfo info, ImmutableList<SpeakerDevice> speakers);

        SyncSession becomeParticipant(PartyParticipant local, SessionInfo info, ImmutableList<SpeakerDevice> speakers);

        SyncSession becomePendingReference(PartyParticipant local, SessionParticipant sender, ImmutableList<SpeakerDevice> speakers);

        void requestReference(SessionParticipant sender);

        SyncSession becomeRequester(PartyParticipant local, SessionParticipant session, ImmutableList<SpeakerDevice> speakers);

        void refresh();
    }
}
