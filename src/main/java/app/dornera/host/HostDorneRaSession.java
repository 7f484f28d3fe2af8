/*
 * Runs the host side of one sync round: a participant's request opens a reference election, accept
 * and reject replies pick a reference, and that reference's session then collects joins, speaker
 * updates and detections until results can be sent. Most incoming event methods check the shared
 * state field first, so calls outside the expected phase are ignored, logged, or in the case of
 * ACCEPT answered with an abort. Election, join and sync timeouts share one bag of timers that
 * several transitions cancel together. Detections are stored per device, turned into progress
 * through the gain and hearing-status sources, and then either pushed to the progress stream or
 * sent as final results.
 */
package app.dornera.host;

import com.misalia.shared.model.configuration.AppConfiguration;
import com.misalia.shared.model.configuration.HostDorneRaParam;
import com.misalia.shared.model.dornera.DorneRaSpeaker;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler;

import app.dornera.DorneRaManager;
import app.sync.hearing.GainSource;
import app.sync.hearing.HearingStatusSource;
import app.shared.DisposableBag;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Observable;
import app.async.Pairs;
import app.async.Pairs.Pair2;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.music.loader.Cancellable;
import app.util.lifecycle.AbstractAsyncLifecycle;
import app.social.party.IdGenerator;
import app.social.party.DorneRaEventContainer;
import app.social.party.PartyParticipantContainer;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaProgress;
import e.a.d.g0.r2.dornera.DorneRaResult;
import app.dornera.event.DorneRaAcceptEvent;
import app.experiments.tracking.CancellableTask;
import app.experiments.tracking.DelayedTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostDorneRaSession extends AbstractAsyncLifecycle {

    private final PartyParticipant localParticipant;
    private final DorneRaEventContainer hostApi;
    private final PartyParticipantContainer participantContainer;
    private final TaskScheduler executor;
    private final HostDorneRaParam dorneRaParams;

    private final GainSource gainSource;
    private final HearingStatusSource hearingStatusSource;
    /**
     * Holds every pending timeout, so a transition that calls cancelTimers drops election, join
     * and sync timeouts alike.
     */
    private final DisposableBag timers = new DisposableBag();
    private Cancellable progressSubscription = null;

    private State state = State.INITIAL;


    /**
     * Session members keyed by participant key; the reference is added on start, so a later JOIN
     * or UPDATE from the same key replaces that entry instead of adding a second one.
     */
    private final Map<String, PartyParticipant> participants = new HashMap<>();
    private ImmutableList<DorneRaSpeaker> speakers = ImmutableList.empty();
    private String requestId;
    private PartyParticipant requester;
    /**
     * Accept replies in arrival order; selectReference keeps the earliest of equal top scores, and
     * a repeated ACCEPT from one participant adds a second entry.
     */
    private final List<Pair2<PartyParticipant, DorneRaAcceptEvent>> acceptances = new ArrayList<>();
    private final List<PartyParticipant> rejections = new ArrayList<>();
    private String sessionId;
    private PartyParticipant reference;


    private final Subject<ImmutableList<DorneRaProgress>> detectionsSource = Observable.createBehaviorSubject();
    private final Observable<ImmutableList<DorneRaProgress>> detectionsStream = Observable.fromSubject(detectionsSource);
    /**
     * Latest non-empty detection list per device id; a newer DETECTION from the same device
     * replaces the older one.
     */
    private Map<String, ImmutableList<DorneRaResult>> detectionsByDevice = new HashMap<>();


    public HostDorneRaSession(PartyParticipant localParticipant,
                                DorneRaEventContainer hostApi,
                                PartyParticipantContainer participantContainer,
                                TaskScheduler executor,
                                AppConfiguration configuration,
                                GainSource gainSource,
                                HearingStatusSource hearingStatusSource) {

        this.localParticipant = localParticipant;
        this.hostApi = hostApi;
        this.participantContainer = participantContainer;
        this.executor = executor;
        this.dorneRaParams = configuration.hostDorneRaParam();
        this.gainSource = gainSource;
        this.hearingStatusSource = hearingStatusSource;
    }

    /**
     * Adds three counts. Example: a snapshot of 4 members where 2 have positive progress, one of
     * which accepted with 2 speakers, gives 2 + 1 + 2 = 5, so checkReferenceReady goes on to
     * selection.
     */
    private int countPotentialReferences() {
        ImmutableList<PartyParticipant> members = participantContainer.getSnapshot();
        // Members without positive progress, plus accepted members and the speakers they brought
        ImmutableList<PartyParticipant> referenceCandidates = members.reject(DorneRaManager::hasPositiveProgress);
        return referenceCandidates.size() + members.filter(this::hasAccepted).size() + countAcceptedDevices();
    }

    /**
     * Members with positive progress are the ones expected to answer the election; allResponded
     * compares the replies received against this count.
     */
    private int countSessionParticipants() {
        return participantContainer.getSnapshot().filter(DorneRaManager::hasPositiveProgress).size();
    }

    private int countAcceptedDevices() {
        int count = 0;
        for (Pair2<PartyParticipant, DorneRaAcceptEvent> entry : acceptances) {
            count += entry.second.getSpeakers().size();
        }
        return count;
    }

    /**
     * Runs either on the election timeout or once every expected member has answered. Without any
     * acceptance the request fails, with a cause that depends on whether anyone rejected.
     * Otherwise the highest reference score wins, and the strict greater-than keeps the earliest
     * of equal scores: scores 3, 5, 5 pick the second acceptance.
     */
    private void selectReference() {
        cancelTimers();

        if (acceptances.isEmpty()) {
            failRequest(rejections.isEmpty() ? "No reference answered within allotted time" : "All potential references rejected");
            return;
        }

        PartyParticipant selection = null;
        DorneRaAcceptEvent acceptance = null;
        for (Pair2<PartyParticipant, DorneRaAcceptEvent> entry : acceptances) {
            PartyParticipant key = entry.first;
            DorneRaAcceptEvent value = entry.second;
            if (selection == null || key.getDorneRaReferenceCandidateScore() > selection.getDorneRaReferenceCandidateScore()) {
                selection = key;
                acceptance = value;
            }
        }

        Logger.info("HostDorneRaSession",
                String.format("Selected reference participant %s for requestId %s for sessionId %s",
                        selection.name(),
                        requestId,
                        acceptance.getSessionId()));

        startSession(selection, acceptance);
    }

    /**
     * Also the subscriber of the progress stream set up in doStart, so emissions arriving outside
     * syncing are dropped here.
     */
    private void sendProgress(ImmutableList<DorneRaProgress> progress) {
        if (state != State.SYNCING) {
            Logger.debug("HostDorneRaSession", "Can't send progress if not during a sync");
            return;
        }
        Logger.info("HostDorneRaSession", String.format("Sending PROGRESS for session %s", sessionId));

        hostApi.sendProgress(getHostParticipant(), sessionId, progress);
    }

    /**
     * Sends at most one abort: once the state is COMPLETED or ABORTED, later calls do nothing.
     */
    private void failRequest(String cause) {
        if (state != State.COMPLETED && state != State.ABORTED) {
            hostApi.sendRequestAborted(getHostParticipant(), requestId, cause);
            state = State.ABORTED;
        }
    }

    /**
     * Sends the request id together with the session id that onRequest has just generated.
     */
    private void notifyAwaitingReference() {
        if (state != State.AWAIT_REFERENCE) {
            return;
        }
        hostApi.sendRequestReference(getHostParticipant(), requester, requestId, sessionId);
    }

    /**
     * Cancels all timers before sending, then sets COMPLETED, which makes later sendProgress,
     * completeWithResults, failRequest and failSession calls return without sending.
     */
    private void completeWithResults() {
        if (state != State.SYNCING) {
            Logger.debug("HostDorneRaSession", "Can't send result if not during a sync");
            return;
        }

        cancelTimers();

        Logger.info("HostDorneRaSession", String.format("Sending RESULTS for session %s", sessionId));
        hostApi.sendResults(getHostParticipant(), sessionId, computeResults());
        this.state = State.COMPLETED;
    }

    /**
     * Same guard as failRequest, but the abort names the session id instead of the request id.
     */
    private void failSession(String cause) {
        if (state != State.COMPLETED && state != State.ABORTED) {
            hostApi.sendSessionAborted(getHostParticipant(), sessionId, cause);
            state = State.ABORTED;
        }
    }


    /**
     * The state must still be AWAIT_REFERENCE, so a second selection is ignored. The reference
     * joins participants and its accepted speakers join speakers before START goes out. The state
     * becomes SYNCING before publishing, because publishParticipants and publishSpeakers send
     * nothing in any other state.
     */
    private void startSession(PartyParticipant reference, DorneRaAcceptEvent accepted) {
        if (state != State.AWAIT_REFERENCE) {
            Logger.warn("HostDorneRaSession", "Trying to start a session in the improper state");
            return;
        }

        cancelTimers();
        scheduleSyncTimeout();
        this.reference = reference;

        participants.put(reference.key(), reference);
        this.speakers = speakers.plusAll(accepted.getSpeakers());

        hostApi.sendStart(getHostParticipant(), requestId, sessionId, reference);
        state = State.SYNCING;

        publishParticipants();
        publishSpeakers();
        scheduleJoinTimeout();
    }

    /**
     * Passes every stored detection, the reference, the member list and the speakers to the gain
     * source, then turns the per-device gains into progress through the hearing-status source.
     */
    private ImmutableList<DorneRaProgress> computeDetections() {
        ImmutableList<PartyParticipant> partyParticipantImmutableList = participantList();
        Map<String, DorneRaResult> gainResults = gainSource.computeGains(detectionsByDevice, reference, partyParticipantImmutableList, speakers);
        return hearingStatusSource.computeStatuses(gainResults, reference, partyParticipantImmutableList, speakers);
    }

    /**
     * Keeps only devices at 1.0 or more, mapping device id to offset. The reference gets offset
     * 0.0, but only when some other device finished, so an empty map stays empty.
     */
    private Map<String, Double> computeResults() {
        Map<String, Double> results = new HashMap<>();

        for (DorneRaProgress progress : computeDetections()) {
            if (progress.getPercentage() >= 1.0d) {
                results.put(progress.deviceId(), progress.getOffset());
            }
        }

        if (!results.isEmpty()) {
            results.put(reference.deviceId(), 0.0d); // We add the reference to the results
        }

        return results;
    }


    private void evaluateSession() {
      finishIfComplete(false);
    }

    private void terminateOnTimeout() {
        Logger.debug("HostDorneRaSession", "Session timed out. Terminating.");
        finishIfComplete(true);
    }

    /**
     * Expects one completion per speaker and per member, less one. Example: 2 speakers and 3
     * members expect 4; with 4 complete the session finishes, and with 2 complete it finishes only
     * on timeout, otherwise just emitting progress. Equality is tested first, so zero expected
     * with zero complete finishes instead of failing. The all-left branch is reached when the
     * count is negative, as with no speakers and no members giving -1.
     */
    private void finishIfComplete(boolean timedOut) {
        ImmutableList<DorneRaProgress> results = computeDetections();
        int completed = countCompletedDetections(results);
        int participantCount = speakers.size() + participants.size() - 1;

        if (completed == participantCount) {
            Logger.debug("HostDorneRaSession", "Completing with results for everyone.");
            sendProgress(results);
            completeWithResults();
        } else if (timedOut && completed > 0) {
            Logger.debug("HostDorneRaSession", "Completing after timeout with at least 1 result completed.");
            sendProgress(results);
            completeWithResults();
        } else if (timedOut) {
            Logger.debug("HostDorneRaSession", "Completing after timeout without any results.");
            failSession("Sync operation did not finish during allotted time.");
        } else if (participantCount <= 0) {
            Logger.debug("HostDorneRaSession", "Completing without any participants in the session. They all left.");
            failSession("All participants left the session.");
        } else {
            // Not finished yet, so intermediate progress goes through the stream subscribed in
            // doStart instead of straight to sendProgress.
            detectionsSource.onNext(results);
        }
    }

    /**
     * Counts speakers and members together, so a reference alone with one speaker passes.
     */
    private void failIfTooFewParticipants() {
        if ((speakers.size() + participants.size() < 2)) {
            failSession("No one joined the session.");
        }
    }

    private void cancelTimers() {
        timers.cancel();
    }

    private synchronized ImmutableList<PartyParticipant> participantList() {
        return ImmutableList.copyOf(participants.values());
    }


    private static int countCompletedDetections(ImmutableList<DorneRaProgress> progress) {
        return progress.filter(p -> p.getPercentage() >= 1.0).size();
    }

    /**
     * Scheduled once per session from startSession; its success listener runs
     * failIfTooFewParticipants.
     */
    private void scheduleJoinTimeout() {
        CancellableTask<Unit> timeout = DelayedTask.schedule(dorneRaParams.participantsJoinTimeoutInMs(), executor);
        timeout.getResult().addSuccessListener(unit -> onJoinTimeout(unit));
        timers.add(timeout);
    }

    /**
     * Unlike the election and join timeouts, this one is created without the shared executor.
     */
    private void scheduleSyncTimeout() {
        CancellableTask<Unit> timeout = DelayedTask.after(dorneRaParams.syncTimeoutInMs());
        timeout.onCancellation(unit -> onSyncTimeout(unit));
        timers.add(timeout);
    }

    private void publishParticipants() {
        if (state != State.SYNCING) {
            return;
        }
        hostApi.sendMembers(getHostParticipant(), sessionId, participantList());
    }

    private void publishSpeakers() {
        if (state != State.SYNCING) {
            return;
        }
        hostApi.sendSpeakers(getHostParticipant(), sessionId, speakers);
    }


    /**
     * Prefers the container's current entry for the local key and falls back to the constructor's
     * copy when the container has none.
     */
    private PartyParticipant getHostParticipant() {
        PartyParticipant hostParticipant = participantContainer.getParticipant(localParticipant.key());
        if (hostParticipant != null) {
            return hostParticipant;
        } else {
            return localParticipant;
        }
    }

    private boolean hasAccepted(PartyParticipant participant) {
        for (Pair2<PartyParticipant, DorneRaAcceptEvent> entry : acceptances)
            if (participant.key().equals(entry.first.key()))
                return true;
        return false;
    }

    /**
     * Repeated replies in either list count again, and when no member has positive progress this
     * is true at once.
     */
    private boolean allResponded() {
        return acceptances.size() + rejections.size() >= countSessionParticipants();
    }

    private void onJoinTimeout(Unit ignored) {
        failIfTooFewParticipants();
    }

    private void onSyncTimeout(Unit ignored) {
        terminateOnTimeout();
    }

    private void onReferenceTimeout(Unit ignored) {
        selectReference();
    }

    /**
     * Called after each reply; it waits until everyone expected has answered, then needs at least
     * two potential references, or the request fails.
     */
    private void checkReferenceReady() {
        if (!allResponded()) {
            return;
        }

        int referenceCandidates = countPotentialReferences();

        if (referenceCandidates >= 2) {
            selectReference();
        } else {
            failRequest("No participants.");
        }
    }


    /**
     * Progress that finishIfComplete emits reaches peers only through this subscription.
     */
    @Override
    protected synchronized Future<Unit> doStart() {
        progressSubscription = detectionsStream
                .skip(dorneRaParams.progressThrottlingInMs())
                .subscribeWith(this::sendProgress);

        return Future.succeeded(Unit.INSTANCE);
    }

    /**
     * progressSubscription is set only in doStart, so this relies on doStart having run.
     */
    @Override
    protected synchronized Future<Unit> doStop() {
        timers.cancel();
        progressSubscription.cancel();
        return Future.succeeded(Unit.INSTANCE);
    }


    /**
     * A participant that accepted and then rejects loses its acceptance. The break leaves the loop
     * right after the removal, because continuing a for-each over a list just modified can throw
     * ConcurrentModificationException.
     */
    public void onReject(PartyParticipant from, String reason) {
        if (state != State.AWAIT_REFERENCE) {
            Logger.warn("HostDorneRaSession", "Participant called REJECT while not awaiting reference");
            return;
        }

        for (Pair2<PartyParticipant, DorneRaAcceptEvent> entry : acceptances) {
            if (entry.first.key().equals(from.key())) {
                acceptances.remove(entry);
                break;
            }
        }

        Logger.info("HostDorneRaSession",
                String.format("Participant %s sent REJECT on requestId %s with reason [%s]", from.name(), requestId, reason));

        rejections.add(from);

        checkReferenceReady();
    }


    /**
     * Only the first request is handled. The session id is generated here, and the election
     * timeout later calls selectReference with whatever replies have arrived by then.
     */
    public void onRequest(PartyParticipant from, String requestId) {
        if (state != State.INITIAL) {
            Logger.warn("HostDorneRaSession", "Tried calling REQUEST on a session with improper state");
            return;
        }

        Logger.info("HostDorneRaSession",
                String.format("Participant %s sent new REQUEST with requestId %s", from.name(), requestId));

        this.requester = from;
        this.requestId = requestId;
        this.sessionId = IdGenerator.nextIdString();


        state = State.AWAIT_REFERENCE;

        CancellableTask<Unit> timeout = DelayedTask.schedule(dorneRaParams.referenceElectionTimeoutInMs(), executor);
        timeout.getResult().addSuccessListener(unit -> onReferenceTimeout(unit));
        timers.add(timeout);

        notifyAwaitingReference();
    }


    /**
     * Any update restarts the sync timeout. The sender's speakers are diffed against the new list:
     * with A and B owned and B and C sent, C is added and A removed.
     */
    public void onUpdate(PartyParticipant from, ImmutableList<DorneRaSpeaker> speakers) {
        if (state != State.SYNCING) {
            return;
        }
        cancelTimers();
        scheduleSyncTimeout();

        Logger.info("HostDorneRaSession", String.format("Participant %s sent UPDATE on session %s", from.name(), sessionId));

        participants.put(from.key(), from);

        ImmutableList<DorneRaSpeaker> previous = this.speakers.filter(speaker -> speaker.ownerParticipantKey().equals(from.key()));

        ImmutableList<DorneRaSpeaker> added = speakers.reject(previous::contains);
        ImmutableList<DorneRaSpeaker> removed = previous.reject(speakers::contains);

        this.speakers = this.speakers.plusAll(added).minus(removed);

        publishParticipants();
        publishSpeakers();
        evaluateSession();
    }

    /**
     * Sets ABORTED in any state without cancelling timers or sending anything; the guards in
     * failRequest and failSession then keep them silent.
     */
    public void onAbort(PartyParticipant from, String reason) {
        state = State.ABORTED;
        Logger.info("HostDorneRaSession", String.format("Participant %s ABORTED the request %s / session %s with [%s]", from.name(), requestId, sessionId, reason));
    }

    /**
     * An ACCEPT arriving outside the election is answered with a session abort for the session id
     * carried in the event.
     */
    public void onAccept(PartyParticipant from, DorneRaAcceptEvent event) {
        if (state != State.AWAIT_REFERENCE) {
            Logger.warn("HostDorneRaSession", "Participant called ACCEPT while not awaiting reference");
            hostApi.sendSessionAborted(getHostParticipant(), event.getSessionId(), "Participant called ACCEPT while not awaiting reference");
            return;
        }

        Logger.info("HostDorneRaSession", String.format("Participant %s sent ACCEPT on requestId %s with sessionId %s", from.name(), requestId, event));

        acceptances.add(Pairs.of(from, event));

        checkReferenceReady();
    }


    /**
     * An empty list is ignored instead of clearing the device's earlier detections, but the
     * session is still evaluated.
     */
    public void onDetection(PartyParticipant from, ImmutableList<DorneRaResult> results) {
        if (!results.isEmpty()) {
            detectionsByDevice.put(from.deviceId(), results);
            Logger.info("HostDorneRaSession", String.format("Participant %s sent DETECTION with %s detections and filtered to %s detections", from.name(), results.size(), results.size()));
        }

        evaluateSession();
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Restarts the sync timeout and adds the forwarded speakers; unlike onUpdate it neither
     * removes speakers nor evaluates completion.
     */
    public void onJoin(PartyParticipant from, ImmutableList<DorneRaSpeaker> forwarded) {
        if (state != State.SYNCING) {
            return;
        }
        cancelTimers();
        scheduleSyncTimeout();
        Logger.info("HostDorneRaSession", String.format("Participant %s sent JOIN on session %s", from.name(), sessionId));

        participants.put(from.key(), from);
        speakers = speakers.plusAll(forwarded);

        publishParticipants();
        publishSpeakers();
    }

    /**
     * Drops the member and every speaker it owns, then re-evaluates, which fails the session once
     * no speakers and no members remain.
     */
    public void onLeave(PartyParticipant from) {
        if (state != State.SYNCING) {
            return;
        }
        Logger.info("HostDorneRaSession", String.format("Participant %s sent LEAVE on session %s", from.name(), sessionId));

        this.participants.remove(from.key());
        ImmutableList<DorneRaSpeaker> previous = this.speakers.filter(speaker -> speaker.ownerParticipantKey().equals(from.key()));
        this.speakers = this.speakers.minus(previous);

        publishParticipants();
        publishSpeakers();
        evaluateSession();
    }




    /**
     * INITIAL moves to AWAIT_REFERENCE on a request, then to SYNCING on start, and ends in
     * COMPLETED or ABORTED; onAbort can set ABORTED from any state.
     */
    public enum State {
        INITIAL,
        ABORTED,
        AWAIT_REFERENCE,
        SYNCING,
        COMPLETED,
    }
}
