/*
 * Builds SyncSession objects for each role a device can take in a sync, filling the builder's ids
 * from the arguments. Pending and requester sessions get child-session futures; reference and
 * participant sessions do not. Any id a method leaves unset reaches build as null.
 */
package app.dornera.session;

import com.misalia.shared.model.stream.SpeakerDevice;

import app.async.ImmutableList;
import app.di.Container;
import app.dornera.DorneRaState;
import app.party.PartyController;
import app.social.party.IdGenerator;
import app.social.party.item.PartyParticipant;
import app.sync.session.SessionInfo;
import app.sync.session.SessionParticipant;

public class SessionFactory {
	private final PartyController app;
	private final Container injector;

	public SessionFactory(final PartyController app,
			final Container injector) {
		this.app = app;
		this.injector = injector;
	}

	/**
	 * Pending reference: the device is its own reference, and both the session and request ids are
	 * kept.
	 */
	public SyncSession createPendingSession(final PartyParticipant device, final String sessionId, final String requestId,
			final ImmutableList<SpeakerDevice> devices) {
		final SyncSession.SessionBuilder builder = new SyncSession.SessionBuilder(this.injector, device,
				DorneRaState.ParticipantRole.PENDING_REFERENCE, this.app, devices);
		builder.setSessionId(sessionId);
		builder.setRequestId(requestId);
		builder.setReferenceId(device.deviceId());
		builder.enableChildSessions();
		return builder.build();
	}

	/**
	 * Reference role: the request id comes from the session info, the device is its own reference
	 * and its single target, and no session id is set.
	 */
	public SyncSession createReferenceSession(final PartyParticipant device, final SessionInfo session,
			final ImmutableList<SpeakerDevice> devices) {
		final SyncSession.SessionBuilder builder = new SyncSession.SessionBuilder(this.injector, device,
				DorneRaState.ParticipantRole.REFERENCE, this.app, devices);
		builder.setRequestId(session.getId());
		builder.setReferenceId(device.deviceId());
		builder.setTarget(device);
		return builder.build();
	}

	/**
	 * Participant role: the reference id is that of the info's reference participant, not this
	 * device's own id.
	 */
	public SyncSession createParticipantSession(final PartyParticipant device, final SessionInfo info,
			final ImmutableList<SpeakerDevice> devices) {
		final SyncSession.SessionBuilder builder = new SyncSession.SessionBuilder(this.injector, device,
				DorneRaState.ParticipantRole.PARTICIPANT, this.app, devices);
		builder.setRequestId(info.getId());
		builder.setReferenceId(info.getReferenceParticipant().deviceId());
		return builder.build();
	}

	/**
	 * Requester session keyed by a freshly generated id.
	 */
	public SyncSession createDefaultSession(final PartyParticipant device,
			final ImmutableList<SpeakerDevice> devices) {
		return createSession(device, devices, IdGenerator.nextIdString());
	}

	/**
	 * Requester session keyed by the reference participant's id instead of a new one.
	 */
	public SyncSession createSessionWithReference(final PartyParticipant device,
			final ImmutableList<SpeakerDevice> devices, final SessionParticipant reference) {
		return createSession(device, devices, reference.getId());
	}

	/**
	 * Shared requester path: only the session id and child sessions are set, so the request and
	 * reference ids stay unset.
	 */
	private SyncSession createSession(final PartyParticipant device,
			final ImmutableList<SpeakerDevice> devices, final String participant) {
		final SyncSession.SessionBuilder builder = new SyncSession.SessionBuilder(this.injector, device,
				DorneRaState.ParticipantRole.REQUESTER, this.app, devices);
		builder.setSessionId(participant);
		builder.enableChildSessions();
		return builder.build();
	}
}
