/*
 * Coordinates DorneRa sync sessions for the local party member and keeps a single current
 * SyncSession in activeSession. Sessions start from public calls (manual sync, a chosen candidate,
 * a peer reference) or from ClientEventHandler through the inner SessionListener, and each launch
 * path replaces activeSession. Once started, it subscribes to the party's DorneRa event container,
 * filters each event, and dispatches it by type to SessionManager and then ClientEventHandler.
 * Outgoing join, accept, request, reject, leave and abort messages go through the same container.
 * Candidate sessions and incoming reference requests are published on two subjects, and
 * getSyncStatus derives a status from role, proximity, experiment flag, participant count and
 * speakers.
 */
package app.dornera;

import com.misalia.shared.model.AudioRoutes;
import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.dornera.DorneRaSpeaker;
import com.misalia.shared.model.dornera.DorneRaSpeakerImpl;
import com.misalia.shared.model.stream.SpeakerDevice;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.party.PartyController;
import app.dornera.host.SessionManager;
import app.sync.session.SessionInfo;
import app.sync.session.SessionParticipant;
import app.dornera.session.ClientEventHandler;
import app.dornera.session.SessionFactory;
import app.dornera.session.SyncSession;
import app.shared.DisposableBag;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import app.async.Try;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.social.party.ContainerChange;
import app.social.party.ExpiringItemContainer;
import app.social.party.DorneRaEventContainer;
import app.social.party.SyncStore;
import app.social.party.MetadataContainer;
import app.social.party.PartyParticipantContainer;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaEvent;
import e.a.d.g0.r2.dornera.DorneRaEventItem;
import e.a.d.g0.r2.dornera.DorneRaEventType;
import app.dornera.event.LeaveEvent;
import app.dornera.event.MembersEvent;
import app.dornera.event.DorneRaAbortEvent;
import app.dornera.event.DorneRaAcceptEvent;
import app.dornera.event.DorneRaDetectionEvent;
import app.dornera.event.DorneRaJoinEvent;
import app.dornera.event.DorneRaRejectEvent;
import app.dornera.event.DorneRaRequestAbortedEvent;
import app.dornera.event.DorneRaRequestEvent;
import app.dornera.event.DorneRaRequestReference;
import app.dornera.event.DorneRaResultsEvent;
import app.dornera.event.ProgressEvent;
import app.dornera.event.SpeakersEvent;
import app.dornera.event.SpeakersSessionEvent;
import app.dornera.event.StartEvent;
import app.timesync.Clock;
import app.music.loader.WeakOptional;
import app.util.lifecycle.AbstractAsyncLifecycle;
import app.di.Container;

import java.util.List;

/**
 * Schedules DorneRa sessions and manages the SyncSession
 * through its lifecycle.
 *
 * @see SyncSession
 */
public class DorneRaManager extends AbstractAsyncLifecycle {
    /**
     * Inputs that count toward a speaker route; an undetermined microphone permission is accepted
     * the same as a granted microphone.
     */
    private static final ImmutableList<AudioRoutes.Input> allowedInputs =
            ImmutableList.of(AudioRoutes.Input.MICROPHONE, AudioRoutes.Input.UNDETERMINED_PERMISSION);
    /**
     * True only when the input is one of allowedInputs and the output is exactly SPEAKER;
     * MICROPHONE with any other output gives false.
     */
    public static boolean isSpeakerRoute(AudioRoutes.Input audioRouteInput, AudioRoutes.Output audioRouteOutput) {
        return allowedInputs.contains(audioRouteInput)
                && audioRouteOutput == AudioRoutes.Output.SPEAKER;
    }

    /**
     * Produces one DorneRaSpeaker per device, in device order, named after the device and owned by
     * participantKey; an empty device list yields an empty mutable list.
     */
    public static List<DorneRaSpeaker> buildSpeakers(ImmutableList<SpeakerDevice> devices, String participantKey) {
        return devices
                .<DorneRaSpeaker>map(it ->
                        {
                            DorneRaSpeakerImpl.Builder speaker = new DorneRaSpeakerImpl.Builder();
                            speaker
                                    .hostname(it.name())
                                    .ownerParticipantKey(participantKey);
                            return speaker.build();
                        }
                ).toMutableList();
    }

    /**
     * Applies isSpeakerRoute to the participant's own input and output routes.
     */
    public static boolean isSpeakerParticipant(PartyParticipant participant) {
        return isSpeakerRoute(participant.getAudioRouteInput(), participant.getAudioRouteOutput());
    }

    /**
     * A candidate score of zero or below means the participant cannot serve as reference;
     * hasReference relies on this.
     */
    public static boolean hasPositiveProgress(PartyParticipant participant) {
        return participant.getDorneRaReferenceCandidateScore() > 0;
    }

    /**
     * Holds the event-container subscription, the session failure listeners and the OffsetSource,
     * all cancelled together in doStop.
     */
    private final DisposableBag subscriptions = new DisposableBag();
    /**
     * Only SessionListener.requestReference pushes into this subject; consumers read it through
     * getSessionRequests.
     */
    private final Subject<SessionParticipant> sessionRequestRelay = Observable.createBehaviorSubject();
    // Exposed session requests
    private final Observable<SessionParticipant> sessionRequests = Observable.fromSubject(sessionRequestRelay);
    /**
     * Fed by emitCandidate after the start-up delay and directly by SessionListener.onAutoPrompt;
     * read through getCandidates.
     */
    private final Subject<SessionInfo> candidateRelay = Observable.createBehaviorSubject();
    // Exposed candidate sessions
    private final Observable<SessionInfo> candidates = Observable.fromSubject(candidateRelay);
    // Current synchronisation session, if not none, an active session is in progress
    private Option<SyncSession> activeSession = Option.none();
    private final PartyController context;
    private final SessionFactory sessionFactory;
    private final DorneRaEventContainer syncService;
    /**
     * The party session is reached only through this holder, so every lookup below falls back to
     * 0, false or none when it yields nothing.
     */
    private final WeakOptional<PartySession> playerHolder;
    private final OffsetSource offsetSource;
    private final CancellableTask.TaskScheduler scheduler;
    private final ExperimentsProvider configProvider;
    private final ClientEventHandler clientEventHandler;
    private final SessionManager sessionManager;
    /**
     * Visit order for every event: SessionManager first, then ClientEventHandler.
     */
    private final ImmutableList<SyncEventVisitor> listeners;

    /**
     * Builds a SessionFactory from the controller and container, then delegates to the
     * package-private constructor.
     */
    public DorneRaManager(PartyController context,
                            PartySession online,
                            OffsetSource net,
                            Container container) {
        this(
                context,
                new SessionFactory(context, container),
                online,
                net,
                container);
    }

    /**
     * The container must provide a TaskScheduler, ExperimentsProvider, OnlineConfigurationManager
     * and Clock; they are resolved once here.
     */
    DorneRaManager(PartyController context,
                     SessionFactory sessionFactory,
                     PartySession online,
                     OffsetSource net,
                     Container container) {
        this.context = context;
        this.sessionFactory = sessionFactory;
        // Taken once from the party session; every outgoing DorneRa message in this class is sent
        // through this container.
        this.syncService = online.getDorneRaEventContainer();
        this.playerHolder = WeakOptional.of(online);
        this.offsetSource = net;
        this.scheduler = container.getInstance(CancellableTask.TaskScheduler.class);
        this.configProvider = container.getInstance(ExperimentsProvider.class);
        // The handler gets a SessionListener so it can create sessions, read activeSession and
        // publish prompts through this manager.
        this.clientEventHandler = new ClientEventHandler(online, new SessionListener());
        SessionManager sessionManager = new SessionManager(
                online,
                this.scheduler,
                container.getInstance(OnlineConfigurationManager.class)
                        .getConfiguration().appConfiguration(),
                container.getInstance(Clock.class)
        );
        this.sessionManager = sessionManager;
        this.listeners =
                ImmutableList.of(sessionManager, clientEventHandler);
        // Adding the offset source here means the cancel in doStop disposes it with the other
        // subscriptions.
        this.subscriptions.add(net);
    }

    /**
     * Schedule candidates available for synchronisation
     */
    private void scheduleCandidates() {
        // findCandidateSession yields zero or one candidate. canAutoSync is checked now, but the
        // candidate is emitted 5000 ms later without re-checking.
        for (SessionInfo candidate : findCandidateSession()) {
            if (canAutoSync()) {
                scheduler.createTask()
                        .schedule(() -> emitCandidate(candidate), 5000L);
            }
        }
    }

    private void emitCandidate(SessionInfo aCandidate) {
        candidateRelay.onNext(aCandidate);
    }

    /**
     * Does not set activeSession; startManualSync makes the returned session active itself.
     */
    private synchronized SyncSession createSession(PartyParticipant local) {
        return sessionFactory.createDefaultSession(local, getSpeakerDevices());
    }

    private synchronized SyncSession startSessionFromReference(final PartyParticipant participant, SessionParticipant reference) {
        return launchReferenceSession(participant, reference, getSpeakerDevices());
    }

    /**
     * Read fresh on each call, so every launch uses the speakers selected at that moment.
     */
    private ImmutableList<SpeakerDevice> getSpeakerDevices() {
        return context.getPlaybackInfo().getSinks().getSelectedSpeaker();
    }

    /**
     * Marks the pending session active before the accept goes out; the accept carries the local
     * speakers plus the session id and request id read from the new session.
     */
    private synchronized SyncSession launchReferenceSession(PartyParticipant local,
            final SessionParticipant reference,
            final ImmutableList<SpeakerDevice> speakers) {
        SyncSession sync = sessionFactory.createPendingSession(local, reference.getId(), reference.getLabel(), speakers);
        activeSession = Option.some(sync);
        syncService.sendAccept(local, buildSpeakers(speakers, local.key()),
                sync.getSessionIdStream().get(), sync.getRequestIdStream()
                        .get());
        return sync;
    }

    /**
     * Start a session with a peer reference
     * @param reference the target reference
     * @return future state of the started session
     */
    public synchronized Future<DorneRaState> startFromReference(final SessionParticipant reference) {
        if (activeSession.isPresent())
            return Future.failed(new Exception("A session is already active."));
        final PartyParticipant participant = currentParticipant().orNull();
        if(participant == null)
            return Future.failed(new Exception("No participant"));
        SyncSession basicSyncSession = startSessionFromReference(participant, reference);
        return basicSyncSession.getChildSessions().get();
    }

    /**
     * Pending item count of the participants container, or 0 without a party session;
     * getSyncStatus treats fewer than 2 as alone.
     */
    private int countParticipants() {
        return this.playerHolder
                .asOptional()
                .map(PartySession::getParticipants)
                .map(ExpiringItemContainer::getPendingItemCount)
                .orElse(0);
    }

    /**
     * The local participant is only checked for presence; the result is true when any participant
     * in the snapshot has a positive score, and false for an empty snapshot.
     */
    private boolean hasReference() {
        final PartyParticipant maybeLocal = currentParticipant().orNull();
        if(maybeLocal == null)
            return false;

        return this.playerHolder
                .asOptional()
                .map(PartySession::getParticipants)
                .map(ExpiringItemContainer::getSnapshot)
                .orElse(ImmutableList.empty())
                .any(DorneRaManager::hasPositiveProgress);
    }

    private boolean hasSpeakers() {
        return this.context.getPlaybackInfo().getSinks().getSelectedSpeaker().size() > 0;
    }

    /**
     * False when there is no local participant or its role is not HOST.
     */
    private boolean isHost() {
        return currentParticipant()
                .map(PartyParticipant::getRole)
                .map(PartyRole.HOST::equals)
                .orElse(false);
    }

    /**
     * True for a local or nearby participant; false when there is no local participant.
     */
    private boolean isLocalOrActive() {
        return currentParticipant()
                .map(participant -> participant.isLocal() || participant.isNearby())
                .orElse(false);
    }

    /**
     * Get the synchronization status
     * It is to be understood if the room is synchronized or not
     * @return multi sync status
     */
    public SyncStatus getSyncStatus() {
        final boolean host = isHost();
        if(!host && !isLocalOrActive()) {
            // The client is not nearby
            return new SyncStatus(
                    SyncStatus.SyncCause.NOT_NEARBY,
                    SyncStatus.SyncReason.MANUAL_RESYNC
            );
        }

        if(!configProvider.getExperiments().multiDeviceAutoSyncEnabled()) {
            // The dornera experiment is disabled
            return new SyncStatus(SyncStatus.SyncCause.EXP_DISABLED, SyncStatus.SyncReason.NOTHING);
        }

        if(host && countParticipants() < 2 && !hasSpeakers()) {
            // The host is alone and no speaker is set
            return new SyncStatus(SyncStatus.SyncCause.HOST_ALONE, SyncStatus.SyncReason.NOTHING);
        }

        // Without any positive-score participant, a host gets EVERYONE_ON_BT with no action, while
        // a non-host gets NO_REF_AVAILABLE with MANUAL_RESYNC.
        if(!hasReference()) {
            // Everyone is on Bluetooth
            if(host)
                return new SyncStatus(SyncStatus.SyncCause.EVERYONE_ON_BT,
                    SyncStatus.SyncReason.NOTHING);

            // No reference is available
            return new SyncStatus(SyncStatus.SyncCause.NO_REF_AVAILABLE,
                    SyncStatus.SyncReason.MANUAL_RESYNC);
        }

        return new SyncStatus();
    }

    private synchronized SyncSession startSessionFor(PartyParticipant participant, SessionInfo session) {
        return launchSession(participant, session, getSpeakerDevices());
    }

    private synchronized SyncSession launchSession(PartyParticipant local, SessionInfo info,
                                                   ImmutableList<SpeakerDevice> speakers) {
        // The session is made active before the join is sent. A failure on either the stopped
        // stream or start(), while this session is still active, goes through failSession, which
        // sends a leave for info's id and ends the session.
        SyncSession sync = sessionFactory.createParticipantSession(local, info, speakers);
        activeSession = Option.some(sync);
        // The join lists one speaker per selected device, owned by the local participant's key.
        syncService.sendJoin(local, buildSpeakers(speakers, local.key()), info.getId());
        // Both failure listeners are attached to subscriptions, so doStop's cancel also detaches
        // them.
        sync.getStoppedStream()
                .addFailureListener(
                        throwable -> failIfActive(sync, () -> reportStartError(local, info, throwable)))
                .attachTo(subscriptions);
        sync.start()
                .addFailureListener(
                        throwable -> failIfActive(sync, () -> reportStartFailure(local, info, throwable)))
                .attachTo(subscriptions);
        return sync;
    }

    /**
     * The local participant of the current party, or none when the party session is gone.
     */
    private Option<PartyParticipant> currentParticipant() {
        return this.playerHolder
                .asOptional()
                .map(PartySession::getCurrentParty)
                .map(SyncStore::getLocalParticipant);
    }

    /**
     * Returns the participants container's host; findCandidateSession needs it before offering a
     * shared session.
     */
    private Option<PartyParticipant> localSpeakerParticipant() {
        return this.playerHolder
                .asOptional()
                .map(PartySession::getParticipants)
                .map(PartyParticipantContainer::getHost);
    }

    /**
     * All three must hold: local or nearby, offset source ready, and the auto-sync experiment
     * enabled.
     */
    private boolean canAutoSync() {
        return isLocalOrActive()
                && offsetSource.isReady()
                && configProvider.getExperiments().multiDeviceAutoSyncEnabled();
    }

    /**
     * Find a candidate session where the client can participate.
     * @return new candidate if applicable
     */
    private synchronized Option<SessionInfo> findCandidateSession() {
        // Checks run in order. With no party session or an active session there is no candidate. A
        // pending prompt wins over the shared session. A shared session is offered only when the
        // participants container has a host and resolveUser finds a reference.
        PartySession online = this.playerHolder.asOptional().orNull();
        if(online == null)
            return Option.none();
        if(activeSession.isPresent()) {
            return Option.none();
        }
        Option<SessionInfo> pending = clientEventHandler.getPendingPrompt();
        if(pending.isPresent()) {
            return pending;
        }
        // The shared session comes from party metadata. resolveUser receives its session id
        // together with the host participant.
        MetadataContainer.DorneRaSession shared = online.getMetadata()
                .getDorneRaSession().orNull();
        PartyParticipant local = localSpeakerParticipant().orNull();
        if(shared != null && local != null) {
            PartyParticipant reference = ClientEventHandler.resolveUser(
                    online,
                    shared.getSessionId(),
                    local
            ).orNull();
            if(reference == null)
                return Option.none();
            // The offered candidate pairs the shared session's ref key with the resolved reference
            // participant.
            return Option.some(new SessionInfo(shared.getSessionRefKey(), reference));
        }

        return Option.none();
    }

    /**
     * Items are handled one at a time in the order the change lists them, each through its own
     * filters.
     */
    private void handleSessionEvents(ContainerChange<DorneRaEventItem> change) {
        for(DorneRaEventItem e : change.getItems()) {
            handleSessionEvent(e);
        }
    }

    @Override
    protected Future<Unit> doStart() {
        // The callback reaches the manager only through the self argument, not through a captured
        // this. scheduleCandidates runs once per start; later candidates arrive through
        // onAutoPrompt.
        subscriptions.subscribeWeakConsumer(
                syncService.observeChanges(), this, (subscription, change, self)
                                -> ((DorneRaManager) self).handleSessionEvents(change)
                );

        scheduleCandidates();
        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected Future<Unit> doStop() {
        // Cancels the event subscription, the failure listeners and the offset source, then stops
        // and clears the active session.
        subscriptions.cancel();
        endSession();
        return Future.succeeded(Unit.INSTANCE);
    }

    /**
     * Abort the active session
     */
    public synchronized void abortActiveSession() {
        SyncSession active = this.activeSession.orNull();
        if(active == null)
            return;
        PartyParticipant local = currentParticipant().orNull();
        if(local == null)
            return;
        if(active.getRequestIdStream().isPresent()) {
            String requestId = active.getRequestIdStream().get();
            if(active.getRole() == DorneRaState.ParticipantRole.REFERENCE) {
                // we are reference and we want to abort the session (from reference)
                syncService.sendSessionAborted(
                        local,
                        requestId, "Reference aborted session");
            } else if(active.getRole() == DorneRaState.ParticipantRole.PENDING_REFERENCE) {
                // we are pending reference and we want to refuse the join
                String sessionId = active.getSessionIdStream().get();
                syncService.sendReject(local, sessionId, "Pending reference reject request");
            } else {
                // we are just part of the session but not the reference or pending reference
                failSession(local, requestId, new Exception("User left the session."));
            }
        }
        else if(active.getSessionIdStream().isPresent()) {
            String sessionId = active.getSessionIdStream().get();
            // we want to abort the request for a session (from requester)
            syncService.sendRequestAborted(
                    local,
                    sessionId,
                    "Requester aborted request"
            );
        }
    }

    /**
     * Used for a failure on a participant session's stopped stream; reportStartFailure handles a
     * failure of its start().
     */
    private void reportStartError(final PartyParticipant local,
                                  final SessionInfo sessionInfo, Exception error) {
        failSession(local, sessionInfo.getId(), error);
    }

    private void reportStartFailure(final PartyParticipant local,
                                    final SessionInfo sessionInfo, Exception error) {
        failSession(local, sessionInfo.getId(), error);
    }

    /**
     * A failure of a session that is no longer the active one is ignored.
     */
    private synchronized void failIfActive(final SyncSession session, final Runnable report) {
        if(this.activeSession.orNull() == session)
            report.run();
    }

    /**
     * The leave is sent only when a session is active, after that session's begin is completed
     * with the failure; endSession then runs in every case.
     */
    private synchronized void failSession(final PartyParticipant participant,
                             final String sessionId,
                             Exception error) {
        SyncSession activeSession = this.activeSession.orNull();
        if(activeSession != null) {
            activeSession.beginSession(Try.failure(error), false);
            syncService.sendLeave(participant, sessionId);
        }
        endSession();
    }

    /**
     * reportJoinError and reportJoinFailure cover the stopped stream and start() of a session
     * launched by launchJoinSession, and both fail with info's id.
     */
    private void reportJoinError(final PartyParticipant local,
                                 final SessionInfo sessionInfo, Exception error) {
        failSession(local, sessionInfo.getId(), error);
    }

    private void reportJoinFailure(final PartyParticipant local,
                                   final SessionInfo sessionInfo, Exception error) {
        failSession(local, sessionInfo.getId(), error);
    }

    /**
     * Unlike launchSession, no join message is sent. The session becomes active before its failure
     * listeners are attached and it is started.
     */
    private synchronized SyncSession launchJoinSession(PartyParticipant local, SessionInfo info,
                                                       ImmutableList<SpeakerDevice> speakers) {
        SyncSession sync = sessionFactory.createReferenceSession(local, info, speakers);
        activeSession = Option.some(sync);
        sync.getStoppedStream()
                .addFailureListener(throwable ->
                        failIfActive(sync, () -> reportJoinError(local, info, throwable)))
                .attachTo(subscriptions);
        sync.start()
                .addFailureListener(throwable ->
                        failIfActive(sync, () -> reportJoinFailure(local, info, throwable)))
                .attachTo(subscriptions);
        return sync;
    }

    /**
     * Start a manual sync session. Initiate a sync request, or join a request if one is available
     * @return new sync if success
     */
    public synchronized Future<DorneRaState> startManualSync() {
        final PartyParticipant participant = currentParticipant().orNull();
        if(participant == null) {
            return Future.failed(new Exception("No participant."));
        }
        if(activeSession.isPresent()) {
            return Future.failed(new Exception("Session already active."));
        }

        if(!canAutoSync()) {
            return Future.failed(new Exception("User can not participate to multi sync."));
        }
        // Find a candidate session
        SessionInfo candidate = findCandidateSession().orNull();
        if(candidate != null) {
            // The Try is turned into a Future: success gives an already-succeeded future, and
            // failure gives a failed future carrying the same exception.
            Try<DorneRaState> choice =
                    startSessionFromCandidate(candidate);
            if(choice.isSuccess())
                return Future.succeeded(
                        choice.get()
                );
            else
                return Future.failed(choice.getException().get());
        } else {
            // Create a session and send a sync request
            final SyncSession basicSyncSession = createSession(participant);
            activeSession = Option.some(basicSyncSession);
            // The request is sent with the new session's id only after the session is already
            // active.
            String sessionId = basicSyncSession.getSessionIdStream().get();
            syncService.sendRequest(participant, sessionId);
            return basicSyncSession.getChildSessions().get();
        }
    }

    public Observable<SessionParticipant> getSessionRequests() {
        return sessionRequests;
    }

    /**
     * Sends a reject for the reference's id and leaves activeSession unchanged; nothing is sent
     * without a local participant.
     */
    public synchronized void refuseRequest(SessionParticipant reference) {
        PartyParticipant local = currentParticipant().orNull();
        if(local != null) {
            syncService.sendReject(
                    local, reference.getId(),
                    "User refused");
        }
    }

    public Observable<SessionInfo> getCandidates() {
        return candidates;
    }

    /**
     * Events are dropped when the party session is gone, the type is null, there is no local
     * participant, the event predates the local join, or its creator is unknown. For example, with
     * a join time of 1000, an event modified at 999 is dropped and one at 1000 is handled.
     */
    private synchronized void handleSessionEvent(DorneRaEventItem e) {
        PartySession online = this.playerHolder.get();
        if(online == null)
            return;

        // Skip events without a type
        DorneRaEventType type = e.type();
        if(type == null)
            return;
        PartyParticipant local = currentParticipant().orNull();
        if(local == null)
            return;
        // Skip events older than the local join
        if(e.getLastModificationTime() < local.getJoinTime()) {
            return;
        }

        // Each case below casts this payload to the class matching its type; a payload of another
        // class throws ClassCastException.
        DorneRaEvent event = e.data();
        // The creator is looked up in the participants container; a creator not found there drops the
        // event.
        PartyParticipant source = online.getParticipants().getItem(e.getCreatorParticipantKey());
        if(source == null)
            return;
        com.dralanor.scratch.logging.Logger.debug(
                "DorneRaManager",
                "RECEIVED: " + local.name() +  ". From: " + source.name() + " . Type: " + type + "[" + e.data() + "]");

        // Every handled type is passed to each listener in order; any type without a case is
        // ignored.
        switch (type) {
            case REQUEST:
                listeners.forEach(listener ->
                        listener.visit(
                                (DorneRaRequestEvent) event,
                                source));
                break;
            case REQUEST_REFERENCE:
                listeners.forEach(listener ->
                        listener.visit(
                        (DorneRaRequestReference) event,
                        source));
                break;
            case START:
                listeners.forEach(listener ->
                        listener.visit(
                                (StartEvent) event,
                                source));
                break;
            case ACCEPT:
                listeners.forEach(listener ->
                        listener.visit(
                                (DorneRaAcceptEvent) event,
                                source));
                break;
            case REJECT:
                listeners.forEach(listener ->
                        listener.visit(
                                (DorneRaRejectEvent) event,
                                source));
                break;
            case JOIN:
                listeners.forEach(listener ->
                        listener.visit(
                                (DorneRaJoinEvent) event,
                                source));
                break;
            case UPDATE:
                listeners.forEach(listener ->
                        listener.visit(
                                (SpeakersSessionEvent) event,
                                source));
                break;
            case LEAVE:
                listeners.forEach(listener ->
                        listener.visit(
                                (LeaveEvent) event,
                                source));
                break;
            case DETECTION:
                listeners.forEach(listener ->
                        listener.visit(
                                (DorneRaDetectionEvent) event,
                                source));
                break;
            case MEMBERS:
                listeners.forEach(listener ->
                        listener.visit(
                                (MembersEvent) event,
                                source));
                break;
            case SPEAKERS:
                listeners.forEach(listener ->
                        listener.visit(
                                (SpeakersEvent) event,
                                source));
                break;
            case PROGRESS:
                listeners.forEach(listener ->
                        listener.visit(
                                (ProgressEvent) event,
                                source));
                break;
            case REQUEST_ABORTED:
                listeners.forEach(listener ->
                        listener.visit(
                                (DorneRaRequestAbortedEvent) event,
                                source));
                break;
            case SESSION_ABORTED:
                listeners.forEach(listener ->
                        listener.visit(
                                (DorneRaAbortEvent) event,
                                source));
                break;
            case RESULTS:
                listeners.forEach(listener ->
                        listener.visit(
                                (DorneRaResultsEvent) event,
                                source));
                break;
            default:
                break;
        }
    }

    public synchronized Option<DorneRaState> getSessionState() {
        // This cast, and the one in startSessionFromCandidate, hold because SyncSession is used as
        // a DorneRaState.
        return this.activeSession.map(session -> (DorneRaState) session);
    }

    /**
     * A candidate is accepted only if a fresh findCandidateSession result has the same id. A stale
     * candidate received earlier from getCandidates fails with "Session unavailable".
     */
    public synchronized Try<DorneRaState> startSessionFromCandidate(final SessionInfo candidate) {
        if(activeSession.isPresent())
            return Try.failure(new Exception("A session is already active."));
        final PartyParticipant participant = currentParticipant().orNull();
        if(participant == null)
            return Try.failure(new Exception("No participant"));

        if(this.findCandidateSession().map(SessionInfo::getId).contains(candidate.getId())) {
            SyncSession sync = this.startSessionFor(participant, candidate);
            return Try.success((DorneRaState) sync);
        }

        return Try.failure(new Exception("Session unavailable"));
    }

    /**
     * Stops the active session, if any, and clears the field; no message is sent to other
     * participants.
     */
    private synchronized void endSession() {
        activeSession.forEach(AbstractAsyncLifecycle::stop);
        activeSession = Option.none();
    }

    /**
     * Callbacks through which ClientEventHandler drives this manager; each become method installs
     * a new activeSession.
     */
    private class SessionListener implements ClientEventHandler.SessionCallbacks {

        /**
         * Unlike scheduleCandidates, the prompt is published immediately, but only while
         * canAutoSync holds.
         */
        @Override
        public void onAutoPrompt(final SessionInfo info) {
            if(canAutoSync())
                candidateRelay.onNext(info);
        }

        @Override
        public SyncSession becomeReference(final PartyParticipant participant, final SessionInfo sessionInfo,
                                        final ImmutableList<SpeakerDevice> speakers) {
            return launchJoinSession(participant, sessionInfo, speakers);
        }

        @Override
        public SyncSession becomeParticipant(final PartyParticipant participant, final SessionInfo sessionInfo,
                                          final ImmutableList<SpeakerDevice> speakers) {
            return launchSession(participant, sessionInfo, speakers);
        }

        @Override
        public void requestReference(final SessionParticipant reference) {
            sessionRequestRelay.onNext(reference);
        }

        /**
         * Ends the session locally without sending a leave.
         */
        @Override
        public void refresh() {
            endSession();
        }

        /**
         * Returns the manager's field itself, so the handler sees whatever session is current.
         */
        @Override
        public Option<SyncSession> getSessionState() {
            return DorneRaManager.this.activeSession;
        }

        @Override
        public SyncSession becomePendingReference(final PartyParticipant local,
                                                  final SessionParticipant reference,
                                                  final ImmutableList<SpeakerDevice> speakers) {
            return launchReferenceSession(local, reference, speakers);
        }

        /**
         * Installs the requester session as active but sends no message, unlike the other become
         * paths.
         */
        @Override
        public SyncSession becomeRequester(PartyParticipant local, SessionParticipant reference,
                                           ImmutableList<SpeakerDevice> build) {
            SyncSession candidate = sessionFactory
                    .createSessionWithReference(local, build, reference);
            activeSession = Option.some(candidate);
            return candidate;
        }
    }
}
