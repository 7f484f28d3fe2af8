/*
 * Routes multi-sync protocol events to one host-side session, but only while the local party
 * member holds the host role. Each visit checks the role first, then compares the event's request
 * or session id with the live session. A mismatch is answered with an aborted notice or dropped,
 * and a match is forwarded to the session. A request event is the only path that creates a
 * session, and results or abort events are the paths that stop and drop it. Every visit is
 * synchronized, so the id checks and any replacement of the session field happen under one lock.
 */
package app.dornera.host;

import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.async.ImmutableList;
import app.async.Option;
import app.dornera.SyncEventVisitor;
import app.dornera.event.DorneRaAbortEvent;
import app.dornera.event.DorneRaAcceptEvent;
import app.dornera.event.DorneRaDetectionEvent;
import app.dornera.event.DorneRaJoinEvent;
import app.dornera.event.DorneRaRejectEvent;
import app.dornera.event.DorneRaRequestAbortedEvent;
import app.dornera.event.DorneRaRequestEvent;
import app.dornera.event.DorneRaResultsEvent;
import app.dornera.event.SpeakersSessionEvent;
import app.dornera.event.StartEvent;
import app.dornera.event.LeaveEvent;
import app.social.party.MetadataContainer;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;
import app.sync.hearing.DirectLinkResolver;
import app.sync.hearing.GainPropagator;
import app.sync.hearing.GainSource;
import app.sync.hearing.HearingStatusBuilder;
import app.sync.hearing.HearingStatusSource;
import app.sync.hearing.WindowSyncProcessor;
import app.timesync.Clock;

/**
 * Host-side handler for multi-sync events. It holds at most one HostDorneRaSession and ignores
 * every event unless the local member is the host.
 */
public class SessionManager implements SyncEventVisitor {
	private final AppConfiguration configuration;
	private final CancellableTask.TaskScheduler scheduler;
	private final PartySession host;
	private final Clock clock;
	/**
	 * Empty until a request event arrives while no session is live; set back to empty by
	 * resetSession.
	 */
	private Option<HostDorneRaSession> sessions;

	public SessionManager(final PartySession session, final CancellableTask.TaskScheduler executor,
			final AppConfiguration configuration, final Clock clock) {
		this.sessions = Option.<HostDorneRaSession>none();
		this.host = session;
		this.scheduler = executor;
		this.configuration = configuration;
		this.clock = clock;
	}

	/**
	 * Sends a request-aborted notice with the given id to each entry from getHostTargets, which
	 * holds only the local participant, so zero or one message goes out.
	 */
	private void notifyOtherRequest(final String requestId) {
		for (final PartyParticipant target : this.getHostTargets()) {
			this.host.getDorneRaEventContainer()
					.sendRequestAborted(target, requestId, "Other request in progress");
		}
	}

	private void notifyOtherSession(final String sessionId) {
		for (final PartyParticipant target : this.getHostTargets()) {
			this.host.getDorneRaEventContainer()
					.sendSessionAborted(target, sessionId, "Other session in progress");
		}
	}

	/**
	 * Stops the live session before dropping it, then clears the session recorded in party
	 * metadata so the two stay in step. With no session, forEach does nothing and only the
	 * metadata is cleared.
	 */
	private void resetSession() {
		this.sessions.forEach(session -> session.stop());
		this.sessions = Option.<HostDorneRaSession>none();
		this.host.getMetadata()
				.clearDorneRaSession();
	}

	/**
	 * Picks the progress tracker from the host configuration flag: a clock-driven
	 * WindowSyncProcessor when set, otherwise a HearingStatusBuilder.
	 */
	private HearingStatusSource createProgressProcessor() {
		if (this.configuration.hostDorneRaParam()
				.useWindowSyncProgressProcessor()) {
			return new WindowSyncProcessor(this.clock,
					this.configuration.hostDorneRaParam()
							.windowSyncProcessorParam());
		}
		return new HearingStatusBuilder();
	}

	/**
	 * Picks the result processor from the host configuration flag: GainPropagator when set,
	 * otherwise DirectLinkResolver.
	 */
	private GainSource createResultProcessor() {
		if (this.configuration.hostDorneRaParam()
				.useGraphSyncResultProcessor()) {
			return new GainPropagator();
		}
		return new DirectLinkResolver();
	}

	/**
	 * Wraps the local participant of the current party in an Option; isNotHost and the notify
	 * helpers treat an absent value as no local member.
	 */
	private Option<PartyParticipant> getHostTargets() {
		return Option.<PartySession>some(this.host)
				.map(x -> x.getCurrentParty())
				.map(x -> x.getLocalParticipant());
	}

	/**
	 * True when the event counts as stray: no session, a null id, or an id that differs from the
	 * live session's request id. For example, with a session on request r1, an event for r2
	 * returns true.
	 */
	private synchronized boolean noRequestInProgress(final String request) {
		return this.sessions.isEmpty() || request == null
				|| !this.sessions.map(x -> x.getRequestId())
						.contains(request);
	}

	/**
	 * Same test as noRequestInProgress, but made against the live session's session id.
	 */
	private synchronized boolean noSessionInProgress(final String session) {
		return this.sessions.isEmpty() || session == null
				|| !this.sessions.map(x -> x.getSessionId())
						.contains(session);
	}

	/**
	 * A missing local participant counts as not host, and it is checked before the chained role
	 * lookup.
	 */
	private boolean isNotHost() {
		return this.getHostTargets()
				.orNull() == null
				|| this.host.getCurrentParty()
						.getLocalParticipant()
						.getRole() != PartyRole.HOST;
	}

	@Override
	public synchronized void visit(final DorneRaAcceptEvent event, final PartyParticipant sender) {
		if (this.isNotHost()) {
			return;
		}
		// The match is made on the request id, but a mismatch is answered with a session-aborted
		// notice carrying the event's session id.
		if (this.noRequestInProgress(event.getRequestId())) {
			this.notifyOtherSession(event.getSessionId());
			return;
		}
		this.sessions.forEach(session -> session.onAccept(sender, event));
	}

	@Override
	public synchronized void visit(final DorneRaRejectEvent event, final PartyParticipant sender) {
		if (this.isNotHost()) {
			return;
		}
		if (this.noRequestInProgress(event.getRequestId())) {
			this.notifyOtherRequest(event.getRequestId());
			return;
		}
		this.sessions.forEach(x -> x.onReject(sender, event.getReason()));
	}

	@Override
	public synchronized void visit(final StartEvent event, final PartyParticipant sender) {
		if (this.isNotHost()) {
			return;
		}
		if (this.noRequestInProgress(event.getRequestId())) {
			this.notifyOtherRequest(event.getRequestId());
			return;
		}
		// A start for the live request only publishes the session id and reference participant key
		// into party metadata; the session object is not told.
		this.host.getMetadata()
				.setDorneRaSession(new MetadataContainer.DorneRaSession(event.getSessionId(), event.getReferenceParticipantKey()));
	}

	@Override
	public synchronized void visit(final DorneRaResultsEvent event, final PartyParticipant sender) {
		if (this.isNotHost()) {
			return;
		}
		// Results end the session whatever ids the event carries.
		this.resetSession();
	}

	@Override
	public synchronized void visit(final SpeakersSessionEvent event, final PartyParticipant sender) {
		if (this.isNotHost()) {
			return;
		}
		if (this.noSessionInProgress(event.getSessionId())) {
			this.notifyOtherSession(event.getSessionId());
			return;
		}
		this.sessions.forEach(x -> x.onUpdate(sender, ImmutableList.copyOf(event.getSpeakers())));
	}

	@Override
	public synchronized void visit(final DorneRaRequestAbortedEvent event, final PartyParticipant sender) {
		if (this.isNotHost()) {
			return;
		}
		// An abort notice for an unknown request is dropped without a reply, unlike most other
		// mismatches.
		if (this.noRequestInProgress(event.getRequestId())) {
			return;
		}
		// The session hears the abort before resetSession stops and discards it.
		this.sessions.forEach(x -> x.onAbort(sender, event.getReason()));
		this.resetSession();
	}

	@Override
	public synchronized void visit(final DorneRaRequestEvent event, final PartyParticipant sender) {
		if (this.isNotHost()) {
			return;
		}
		// Without a local participant no session can be built, so the request is ignored.
		final PartyParticipant targets = this.getHostTargets()
				.orNull();
		if (targets == null) {
			return;
		}
		final String session = event.getRequestId();
		// Only one session is kept at a time: a second request is refused with a request-aborted
		// notice and the live session is left untouched.
		if (this.sessions.isPresent()) {
			this.notifyOtherRequest(session);
		} else {
			final GainSource results = this.createResultProcessor();
			final HearingStatusSource states = this.createProgressProcessor();
			final HostDorneRaSession participant = new HostDorneRaSession(targets,
					this.host.getDorneRaEventContainer(), this.host.getParticipants(), this.scheduler,
					this.configuration, results, states);
			// The session is started and given the request before it is stored, so the in-progress
			// checks see it only after both calls return.
			participant.start();
			participant.onRequest(sender, session);
			this.sessions = Option.<HostDorneRaSession>some(participant);
		}
	}

	@Override
	public synchronized void visit(final DorneRaDetectionEvent event, final PartyParticipant sender) {
		if (this.isNotHost()) {
			return;
		}
		if (this.noSessionInProgress(event.getSessionId())) {
			this.notifyOtherSession(event.getSessionId());
			return;
		}
		this.sessions.forEach(x -> x.onDetection(sender, ImmutableList.copyOf(event.getDetections())));
	}

	@Override
	public synchronized void visit(final DorneRaJoinEvent event, final PartyParticipant sender) {
		if (this.isNotHost()) {
			return;
		}
		if (this.noSessionInProgress(event.getSessionId())) {
			this.notifyOtherSession(event.getSessionId());
			return;
		}
		this.sessions.forEach(x -> x.onJoin(sender, ImmutableList.copyOf(event.getSpeakers())));
	}

	@Override
	public synchronized void visit(final DorneRaAbortEvent event, final PartyParticipant sender) {
		if (this.isNotHost()) {
			return;
		}
		// As with request aborts, an abort for another session is dropped without a reply; a
		// matching abort is forwarded and then resets.
		if (this.noSessionInProgress(event.getSessionId())) {
			return;
		}
		this.sessions.forEach(x -> x.onAbort(sender, event.getReason()));
		this.resetSession();
	}

	@Override
	public synchronized void visit(final LeaveEvent event, final PartyParticipant sender) {
		if (this.isNotHost()) {
			return;
		}
		if (this.noSessionInProgress(event.getSessionId())) {
			this.notifyOtherSession(event.getSessionId());
			return;
		}
		this.sessions.forEach(x -> x.onLeave(sender));
	}
}
