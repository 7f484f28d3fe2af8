/*
 * Drives one device's part in a multi-device sync. It owns an audio handler created at start,
 * wires that handler's user, device and start-failure outputs into relays and the party event
 * channel, and connects the chosen speakers to the player. Sessions are built only through
 * SessionBuilder, which fills the id options, the child-session future and an optional single
 * target before start. Targets and speakers can be pushed in before or after start: before, they
 * are only stored and then applied in doStart; after, they also go straight to the handler.
 * beginSession stops the session, completes the result future and, on success, writes the measured
 * gains into the offset service.
 */
package app.dornera.session;

import com.misalia.shared.model.configuration.AppConfiguration;
import com.misalia.shared.model.dornera.DorneRaSpeaker;
import com.misalia.shared.model.stream.SpeakerDevice;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.FutureImpl;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Observable;
import app.async.Try;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.configuration.OnlineConfigurationManager;
import app.di.Container;
import app.dornera.DorneRaException;
import app.dornera.DorneRaManager;
import app.dornera.DorneRaState;
import app.dornera.SyncStatus;
import app.dornera.SyncTrigger;
import e.a.a.dornera.audio.DorneRaAudioHandler;
import app.client.main.offset.OffsetService;
import app.party.PartyController;
import app.party.discovery.NativeStreamableDeviceDiscoverer;
import app.playback.output.StreamPlayer;
import app.routes.RoutesHolder;
import app.shared.DisposableBag;
import app.social.party.DorneRaEventContainer;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaProgress;
import app.tracking.PlayerErrorType;
import app.tracking.SelectionMode;
import app.tracking.TriggerSource;
import app.util.lifecycle.AbstractAsyncLifecycle;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SyncSession extends AbstractAsyncLifecycle implements DorneRaState {
	/**
	 * Completed by beginSession with the trigger that wraps the sync outcome.
	 */
	private final FutureImpl<SyncTrigger> stateSubject;
	private final DisposableBag subscriptions;
	/**
	 * Emits each time targets or speakers change; exposed as getStatusStream.
	 */
	private final Subject<Unit> stopRelay;
	private final Observable<Unit> stopStream;
	private final Subject<ImmutableList<PartyParticipant>> targetRelay;
	/**
	 * Carries each progress map passed to setProcessors; exposed through getStatesStream.
	 */
	private final Subject<Map<String, DorneRaProgress>> processorRelay;
	private final Observable<Map<String, DorneRaProgress>> processorStream;
	/**
	 * Failed with the audio handler's start error.
	 */
	private final FutureImpl<Unit> stoppedSubject;
	/**
	 * Handed to every SyncTrigger; its execute tears down the speakers and the handler.
	 */
	private final SyncTrigger.SyncCallback listener;
	private final Container container;
	private final PartyParticipant device;
	private final ParticipantRole role;
	private final PartyController appContext;
	private Option<String> sessionIds;
	private Option<String> requestIds;
	private Option<String> referenceIds;
	/**
	 * Set in doStart; before that, the setters only store their values.
	 */
	private Option<DorneRaAudioHandler> activeSession;
	private ImmutableList<PartyParticipant> targets;
	private ImmutableList<SpeakerDevice> speakerSet;
	private ImmutableList<DorneRaSpeaker> speakerList;
	/**
	 * Present only when the builder enabled child sessions; broadcastUpdate and broadcastError
	 * complete it.
	 */
	private Option<FutureImpl<DorneRaState>> childSessions;
	private Map<String, DorneRaProgress> processorMap;

	private SyncSession(final Container container, final PartyParticipant device, final ParticipantRole role,
			final PartyController controller, final ImmutableList<SpeakerDevice> devices) {
		this.stateSubject = new FutureImpl<>();
		this.subscriptions = new DisposableBag();
		this.stopRelay = Observable.createBehaviorSubject();
		this.stopStream = Observable.<Unit>fromSubject(this.stopRelay);
		this.targetRelay = Observable.createBehaviorSubject();
		Observable.<ImmutableList<PartyParticipant>>fromSubject(this.targetRelay);
		this.processorRelay = Observable.createBehaviorSubject();
		this.processorStream = Observable.<Map<String, DorneRaProgress>>fromSubject(this.processorRelay);
		this.stoppedSubject = new FutureImpl<>();
		this.listener = new StopCallback();
		this.sessionIds = Option.<String>none();
		this.requestIds = Option.<String>none();
		this.referenceIds = Option.<String>none();
		this.activeSession = Option.<DorneRaAudioHandler>none();
		this.targets = ImmutableList.<PartyParticipant>empty();
		this.speakerList = ImmutableList.<DorneRaSpeaker>empty();
		this.childSessions = Option.<FutureImpl<DorneRaState>>none();
		this.processorMap = Collections.<String, DorneRaProgress>emptyMap();
		this.container = container;
		this.device = device;
		this.role = role;
		this.appContext = controller;
		this.speakerSet = devices;
	}

	private void bindTargets(final DorneRaAudioHandler session) {
		session.setUsers(this.targets);
	}

	/**
	 * Sends the handler's latest device detections to the room with this device as sender, tagged
	 * with the given id.
	 */
	private void forwardResult(final DorneRaEventContainer simpleChannel, final String sessionId,
			final ImmutableList devices) {
		simpleChannel.sendDetection(this.device, sessionId, devices);
	}

	private Option<PartyParticipant> findTargetByDeviceId(final String deviceId) {
		return this.targets.findFirst(x -> x.deviceId().equals(deviceId));
	}

	/**
	 * Applies a successful sync result to the offset service and reports it. The offset total is
	 * read before and after so analytics get both values. The manual offset is zeroed, the overall
	 * gain becomes the multi-device latency, and each speaker's own gain becomes its offset.
	 */
	private void onSyncSuccess(final SyncTrigger.SpeakerState state) {
		final OffsetService service = this.container.getInstance(OffsetService.class);
		final StreamPlayer player = this.container.getInstance(RoutesHolder.class).getState().getStatusSource();
		final int initialPosition = (int) service.getOffsets().total();
		service.setManualOffset(0.0);
		service.setMultiDeviceLatency(state.getGain());
		for (final Map.Entry<SpeakerDevice, Double> entry : state.getSpeakerGains()
				.entrySet()) {
			service.setSpeakerOffset(entry.getKey(), entry.getValue());
		}
		final int finalPosition = (int) service.getOffsets().total();
		service.reportOffset(TriggerSource.AUTOMATIC, state.getName());
		// The player's position falls back to 0 when absent.
		AnalyticsReporter.getInstance().reportAutosyncCharacteristicsDetailed(initialPosition, finalPosition,
				(int) player.observePosition().orElse(0), SelectionMode.MULTI, Option.<String>some(state.getName()),
				state.getSourceId(), state.getGain());
	}

	private void onSyncFailed(final Exception error) {
		AnalyticsReporter.getInstance().reportAutosyncFail(PlayerErrorType.PLAYER_SYNC_FAILED);
	}
	/**
	 * Builds and starts the audio handler for this device, reading the request and reference ids
	 * from the builder with get(). Subscriptions attach to the bag that doStop cancels. The
	 * current targets and speakers are pushed after wiring because setters called before start
	 * only stored them.
	 */
	@Override
	protected synchronized Future<Unit> doStart() {
		final DorneRaEventContainer relay = this.appContext.getSession()
				.getDorneRaEventContainer();
		final String requestId = this.requestIds.get();
		final AppConfiguration config = this.container.getInstance(OnlineConfigurationManager.class)
				.getConfiguration()
				.appConfiguration();
		final CancellableTask.TaskScheduler timer = this.container.getInstance(CancellableTask.TaskScheduler.class);
		// Whether this device's input and output form a speaker route is passed to the handler as
		// its endpoint flag.
		final boolean endpoint = DorneRaManager.isSpeakerRoute(this.device.getAudioRouteInput(),
				this.device.getAudioRouteOutput());
		final DorneRaAudioHandler session = new DorneRaAudioHandler(this.appContext, this.device.deviceId(),
				this.referenceIds.get(), endpoint, requestId, timer, config);
		this.activeSession = Option.some(session);
		// Handler users are mirrored into targetRelay.
		session.getUsersObservable()
				.subscribeWith(x -> this.targetRelay.onNext(x))
				.attachTo(this.subscriptions);
		// Detection lists pass through skip with the configured throttling value before each is
		// sent to the room.
		session.getDevicesObservable()
				.skip(config.dorneRaParam()
                        .audioResultThrottlingInMs())
				.subscribeWith(x -> this.forwardResult(relay, requestId, x))
				.attachTo(this.subscriptions);
		session.getStartResult()
				.addFailureListener(x -> this.stoppedSubject.fail(x))
				.attachTo(this.subscriptions);
		// Refreshes the controller, then selects and connects each chosen speaker; doStop later
		// disconnects whatever the set holds at that time.
		this.appContext.refresh();
		for (final SpeakerDevice device : this.getSpeakerSet()) {
			this.appContext.getPlaybackInfo()
					.getEvents()
					.selectDevice(device);
			this.appContext.getPlaybackInfo()
					.getPlayer()
					.connect(device);
		}
		session.setUsers(this.targets);
		session.setSpeakers(this.speakerList);
		// Discovery updates prune the speaker set through onSpeakersChanged for as long as the
		// subscription lives.
		this.container.getInstance(NativeStreamableDeviceDiscoverer.class)
				.observeSpeakers()
				.subscribeWith(x -> this.onSpeakersChanged(x))
				.attachTo(this.subscriptions);
		return session.start();
	}

	// Keeps only the known speakers still present and reports a changed set to the room.
	private synchronized void onSpeakersChanged(final ImmutableList<SpeakerDevice> snapshot) {
		// Speakers can only drop out here, because the snapshot is filtered down to known tokens
		// and new devices are never added. With known tokens a and b and a snapshot of a and c,
		// the set becomes just a and an update is sent. Without a request id nothing is stored or
		// sent.
		final String requestId = this.requestIds.orNull();
		final ImmutableList<String> ids = this.speakerSet.map(x -> x.token());
		final ImmutableList<SpeakerDevice> updated = snapshot.filter(x -> ids.contains(x.token()));
		final ImmutableList<String> changed = updated.map(x -> x.token());
		if (!changed.equals(ids) && requestId != null) {
			this.speakerSet = updated;
			final List<DorneRaSpeaker> speakers = DorneRaManager.buildSpeakers(updated, this.device.key());
			this.appContext.getSession()
					.getDorneRaEventContainer()
					.sendUpdate(this.device, speakers, requestId);
		}
	}

	/**
	 * Stores the targets, hands them to the handler if it has started, and signals the status
	 * stream.
	 */
	synchronized void setTargets(final ImmutableList<PartyParticipant> targets) {
		this.targets = targets;
		this.activeSession.forEach(session -> this.bindTargets(session));
		this.stopRelay.onNext(Unit.INSTANCE);
	}

	/**
	 * Disconnects the current speaker set, stops the handler if one was created and cancels every
	 * subscription, then completes at once.
	 */
	@Override
	protected synchronized Future<Unit> doStop() {
		for (final SpeakerDevice device : this.getSpeakerSet()) {
			this.appContext.getPlaybackInfo()
					.getPlayer()
					.disconnect(device);
		}
		this.activeSession.forEach(session -> session.stop());
		this.subscriptions.cancel();
		return Future.<Unit>succeeded(Unit.INSTANCE);
	}

	synchronized void setSpeakers(final ImmutableList<DorneRaSpeaker> speakers) {
		this.speakerList = speakers;
		this.activeSession.forEach(session -> session.setSpeakers(speakers));
		this.stopRelay.onNext(Unit.INSTANCE);
	}

	/**
	 * Stores the map and emits it to getStatesStream subscribers.
	 */
	void setProcessors(final Map<String, DorneRaProgress> processors) {
		this.processorMap = processors;
		this.processorRelay.onNext(processors);
	}

	/**
	 * Stops the session first, then completes the result with a SyncTrigger holding the outcome,
	 * the stop callback and the fingerprint flag. The outcome then either drives the offsets on
	 * success or sends a failure report.
	 */
	public void beginSession(final Try<SyncTrigger.SpeakerState> source, final boolean fingerprint) {
		this.stop();
		this.stateSubject.succeed(new SyncTrigger(source, this.listener, fingerprint));
		source.onSuccess(x -> this.onSyncSuccess(x));
		source.onFailure(x -> this.onSyncFailed(x));
	}

	/**
	 * Completes the child-session future with the state; when child sessions were not enabled the
	 * Option is empty and nothing happens.
	 */
	void broadcastUpdate(final DorneRaState state) {
		for (final FutureImpl<DorneRaState> future : this.childSessions) {
			future.succeed(state);
		}
	}

	/**
	 * Fails the child-session future with a DorneRaException carrying the message and status;
	 * nothing happens without child sessions.
	 */
	void broadcastError(final String message, final SyncStatus status) {
		for (final FutureImpl<DorneRaState> future : this.childSessions) {
			future.fail(new DorneRaException(message, status));
		}
	}

	/**
	 * Finds the target whose device id equals the reference id; empty when no target matches.
	 */
	@Override
	public Option<PartyParticipant> getActiveSession() {
		return this.getSessionIds()
				.flatMap(x -> this.findTargetByDeviceId(x));
	}

	@Override
	public Map<String, DorneRaProgress> getParticipantStates() {
		return this.processorMap;
	}

	@Override
	public Observable<Map<String, DorneRaProgress>> getStatesStream() {
		return this.processorStream;
	}

	@Override
	public Future<SyncTrigger> getResult() {
		return this.stateSubject;
	}

	@Override
	public Observable<Unit> getStatusStream() {
		return this.stopStream;
	}

	public ParticipantRole getRole() {
		return this.role;
	}

	public Option<String> getRequestIdStream() {
		return this.requestIds;
	}

	public Option<String> getSessionIdStream() {
		return this.sessionIds;
	}

	@Override
	public ImmutableList<PartyParticipant> getParticipants() {
		return this.targets;
	}

	@Override
	public ImmutableList<DorneRaSpeaker> getSpeakers() {
		return this.speakerList;
	}

	public ParticipantRole getCurrentRole() {
		return this.role;
	}

	ImmutableList<SpeakerDevice> getSpeakerSet() {
		return this.speakerSet;
	}

	/**
	 * Yields the reference id, which getActiveSession matches against target device ids.
	 */
	Option<String> getSessionIds() {
		return this.referenceIds;
	}

	public Future<Unit> getStoppedStream() {
		return this.stoppedSubject;
	}

	public Option<FutureImpl<DorneRaState>> getChildSessions() {
		return this.childSessions;
	}

	/**
	 * Stop callback handed to each SyncTrigger. Under the session lock it removes each speaker
	 * from playback events, resets the controller and stops the handler. Unlike doStop, it neither
	 * cancels subscriptions nor disconnects speakers.
	 */
	private class StopCallback implements SyncTrigger.SyncCallback {
		@Override
		public void execute() {
			synchronized (SyncSession.this) {
				for (final SpeakerDevice device : SyncSession.this.getSpeakerSet()) {
					SyncSession.this.appContext.getPlaybackInfo()
							.getEvents()
							.removeDevice(device);
				}
				SyncSession.this.appContext.reset();
				SyncSession.this.activeSession.forEach(session -> session.stop());
			}
		}
	}

	/**
	 * Collects ids and options before the private constructor runs; at build, every id is wrapped
	 * with Option.some whether it was set or not.
	 */
	static class SessionBuilder {
		private final Container container;
		private final PartyParticipant device;
		private final ParticipantRole role;
		private final PartyController appContext;
		private final ImmutableList<SpeakerDevice> devices;
		private String sessionId;
		private String requestId;
		private String targetId;
		private PartyParticipant target;
		private boolean childSession;

		SessionBuilder(final Container container, final PartyParticipant partyParticipant, final ParticipantRole role,
				final PartyController appContext, final ImmutableList<SpeakerDevice> devices) {
			this.childSession = false;
			this.container = container;
			this.device = partyParticipant;
			this.role = role;
			this.appContext = appContext;
			this.devices = devices;
		}

		SyncSession build() {
			final SyncSession session = new SyncSession(this.container, this.device, this.role, this.appContext,
					this.devices);
			session.sessionIds = Option.<String>some(this.sessionId);
			session.requestIds = Option.<String>some(this.requestId);
			session.referenceIds = Option.<String>some(this.targetId);
			// Only builders that called enableChildSessions get a child-session future; otherwise
			// the Option stays empty.
			if (this.childSession) {
				session.childSessions = Option.<FutureImpl<DorneRaState>>some(new FutureImpl<DorneRaState>());
			}
			// A set target becomes the sole initial target; otherwise targets stay empty until
			// setTargets runs.
			if (this.target != null) {
				session.targets = ImmutableList.singleton(this.target);
			}
			return session;
		}

		SessionBuilder setTarget(final PartyParticipant device) {
			this.target = device;
			return this;
		}

		SessionBuilder enableChildSessions() {
			this.childSession = true;
			return this;
		}

		SessionBuilder setReferenceId(final String id) {
			this.targetId = id;
			return this;
		}

		SessionBuilder setSessionId(final String id) {
			this.sessionId = id;
			return this;
		}

		SessionBuilder setRequestId(final String id) {
			this.requestId = id;
			return this;
		}
	}
}
