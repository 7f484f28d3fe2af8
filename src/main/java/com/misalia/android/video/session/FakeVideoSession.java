/*
 * Runs a video session with no network room: connect creates local audio and video tracks when
 * permissions allow, then emits a participant list built from the current party's local
 * participant and reports CONNECTED. The list is rebuilt on every emission, and each rebuild
 * subscribes to that participant's change stream so later changes re-emit the list. Permission
 * changes after connect retry any missing track and re-emit. leave releases the tracks, reports
 * DISCONNECTED and cancels both subscription bags. Callers see the list and the state only through
 * the subjects behind stateStream and stateChanges.
 */
package com.misalia.android.video.session;

import android.content.Context;

import javax.inject.Inject;

import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.party.video.VideoChatException;
import app.party.video.VideoChatSession.SessionState;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.messaging.TopicBus;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;
import com.misalia.android.AmpApplication;
import com.misalia.android.common.helpers.CameraCapturerCompat;
import com.misalia.android.party.PlayerService;
import com.misalia.android.video.service.CameraFailure;
import com.misalia.android.video.service.DevicePermissionMonitor;
import com.misalia.android.video.service.MicrophoneFailure;
import com.misalia.android.video.service.participant.ParticipantState;
import com.misalia.android.video.service.participant.StaticParticipantState;
import com.dralanor.scratch.logging.Logger;
import com.twilio.video.CameraCapturer;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;

public class FakeVideoSession implements VideoSession {

    final private static String LOG_TAG = "FakeVideoSession";

    /**
     * Receives each rebuilt participant list; participants is the read-only view that stateStream
     * hands out.
     */
    private final Subject<ImmutableList<ParticipantState>> participantsSubject = Observable.createSubject();
    private final Observable<ImmutableList<ParticipantState>> participants = Observable.fromSubject(participantsSubject);
    /**
     * Receives each state pushed by updateState; stateStream is the view that stateChanges
     * returns.
     */
    private final Subject<SessionState> stateSubject = Observable.createSubject();
    private final Observable<SessionState> stateStream = Observable.fromSubject(stateSubject);
    /**
     * Holds the permission-change subscription made in connect, cancelled in leave.
     */
    private final DisposableBag subscriptions = new DisposableBag();
    /**
     * Holds the change-stream subscription of the most recently built participant state.
     */
    private final DisposableBag participantSubscriptions = new DisposableBag();
    /**
     * Written under the lock in connect and leave, but read by the unsynchronized getCurrentState;
     * volatile lets that read see the latest write. It moves from INITIAL to CONNECTED to
     * DISCONNECTED.
     */
    private volatile SessionState currentState = SessionState.INITIAL;

    /**
     * Empty until createLocalTracks succeeds for that kind, and emptied again by leave after
     * release; each StaticParticipantState receives the Options as they stand when it is built.
     */
    private Option<LocalAudioTrack> localAudioTracks = Option.none();
    private Option<LocalVideoTrack> localVideoTracks = Option.none();

    private final Context context;

    /**
     * Set by the app component in the constructor or overwritten through FakeVideoSessionInjector;
     * its player leads to the party whose local participant is listed.
     */
    @Inject
    PlayerService sessionSource;

    @Inject
    DevicePermissionMonitor mediaPermissions;

    public FakeVideoSession(Context context) {
        // Injection runs before anything else, so both injected fields are set before any method
        // can use them.
        AmpApplication.getAppComponent().inject(this);
        this.context = context;
    }

    // Helpers

    private synchronized ImmutableList<ParticipantState> buildParticipants() {
        // Follows the player to its current party and then to that party's local participant,
        // ending in null through orNull when the Option chain yields nothing.
        final PartyParticipant participant =  Option.some(sessionSource.getPlayer())
                .map(PartySession::getCurrentParty)
                .map(party -> party.getLocalParticipant())
                .orNull();
        // With no local participant the list is empty, and the previous change subscription is
        // left in place because the cancel below is skipped.
        if (participant == null) {
            return ImmutableList.empty();
        }

        // The state takes the device id plus the current track Options, so a list built before any
        // track exists carries empty Options.
        final StaticParticipantState fakeParticipantState = new StaticParticipantState(participant.deviceId(), localAudioTracks, localVideoTracks);
        // Every build replaces the previous subscription with one on the new participant state,
        // whose changes re-emit the whole list; leave cancels the last one.
        participantSubscriptions.cancel();
        fakeParticipantState.getChangeStream().subscribeWith(s -> onSessionUpdated(s)).addTo(participantSubscriptions);

        return ImmutableList.of(fakeParticipantState);
    }

    private LocalAudioTrack createAudioTrack() {
        return LocalAudioTrack.create(context, true);
    }

    /**
     * Builds a capturer on the chosen camera and wraps it in an enabled track; any exception
     * reaches the catch in createLocalTracks.
     */
    private LocalVideoTrack createVideoTrack() {
        CameraCapturerCompat capturer = new CameraCapturerCompat(context, chooseCameraSource());
        return LocalVideoTrack.create(context, true, capturer.getCapturer());
    }

    /**
     * Prefers the front camera and falls back to the back camera only when the front one is
     * unavailable; the back camera's availability is not checked.
     */
    private CameraCapturer.CameraSource chooseCameraSource() {
        CameraCapturer.CameraSource cameraSource = CameraCapturer.CameraSource.FRONT_CAMERA;
        if (!CameraCapturer.isSourceAvailable(cameraSource)) {
            cameraSource = CameraCapturer.CameraSource.BACK_CAMERA;
        }
        return cameraSource;
    }

    // ** Private methods **

    private void onSessionUpdated(final Unit s) {
        // The Unit payload carries nothing, so any change to the participant state simply triggers
        // a full rebuild.
        emitParticipants();
    }

    /**
     * Creates each missing track whose permission is granted and keeps an existing one, so
     * repeated calls from connect and permission changes hold at most one track of each kind until
     * leave clears them. A failure leaves that Option empty, is logged, and publishes
     * MicrophoneFailure or CameraFailure on the shared TopicBus. The other kind is still attempted
     * afterwards.
     */
    private void createLocalTracks() {
        synchronized (this) {
            if (localAudioTracks.isEmpty()
                    && mediaPermissions.hasAudioPermission()) {
                try {
                    final LocalAudioTrack audioTrack = createAudioTrack();
                    localAudioTracks = Option.some(audioTrack);
                } catch (Exception e) {
                    Logger.error(LOG_TAG, "Unable to create local Audio track", e);
                    SharedContainerHolder.sharedContainer().getInstance(TopicBus.class).publish(new MicrophoneFailure(e));
                }
            }

            if (localVideoTracks.isEmpty()
                    && mediaPermissions.hasVideoPermission()) {
                try {
                    final LocalVideoTrack videoTrack = createVideoTrack();
                    localVideoTracks = Option.some(videoTrack);
                } catch (Exception e) {
                    Logger.error(LOG_TAG, "Unable to create local Video track", e);
                    SharedContainerHolder.sharedContainer().getInstance(TopicBus.class).publish(new CameraFailure(e));
                }
            }
        }
    }

    private void emitParticipants() {
        // No list is cached; every emission rebuilds through sessionState and so renews the change
        // subscription.
        participantsSubject.onNext(sessionState());
    }

    /**
     * Publishes whatever currentState holds, so callers assign currentState before calling this.
     */
    private synchronized void updateState() {
        SessionState state = getCurrentState();
        Logger.debug(LOG_TAG, "Updating state with: " + state.name());
        stateSubject.onNext(state);
    }

    // ** Interface methods **

    @Override
    public VideoChatException sessionInfo() {
        // No error is recorded in this session, so the error info is null.
        return null;
    }

    @Override
    public ImmutableList<ParticipantState> sessionState() {
        return buildParticipants();
    }

    @Override
    public synchronized void leave() {
        Logger.debug(LOG_TAG, "Leave is called");
        // Each track is released before its Option is cleared, so the track is not dropped
        // unreleased, and a later connect starts from empty Options and creates fresh tracks.
        localAudioTracks.forEach(LocalAudioTrack::release);
        localVideoTracks.forEach(LocalVideoTrack::release);
        localAudioTracks = Option.none();
        localVideoTracks = Option.none();
        // DISCONNECTED is published before the subscriptions are cancelled; no new participant
        // list is emitted here.
        currentState = SessionState.DISCONNECTED;
        updateState();
        subscriptions.cancel();
        participantSubscriptions.cancel();
    }

    @Override
    public synchronized void connect() {
        Logger.debug(LOG_TAG, "Connect is called");
        // Monitor possible media permissions updates after connecting to a room.
        subscriptions.subscribeValue(mediaPermissions.onChange(), this, (session, success) -> {
            session.createLocalTracks();
            session.emitParticipants();
        });
        // Tracks are created before the first emission so that list can already carry them;
        // CONNECTED is reported only after that list is out.
        createLocalTracks();
        emitParticipants();
        currentState = SessionState.CONNECTED;
        updateState();
    }

    @Override
    public Observable<ImmutableList<ParticipantState>> stateStream() {
        return participants;
    }

    @Override
    public Observable<SessionState> stateChanges() {
        return stateStream;
    }

    /**
     * Reads the volatile field without locking.
     */
    public SessionState getCurrentState() {
        return currentState;
    }
}
