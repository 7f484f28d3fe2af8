/*
 * Joins a Twilio Video room and turns its events into two streams: the participant list, local
 * first and then each remote, and a SessionState derived on demand from the room and any recorded
 * error. connect starts the room connection and watches permission changes; RoomListener then
 * attaches the participant listeners, publishes state and list, and publishes local audio and
 * video tracks. Most audio, video and room callbacks rebuild and re-emit the whole list, and state
 * is recomputed from room.getState() rather than stored. leave clears the error, disconnects the
 * room, releases tracks and cancels both subscription bags. List building, track publishing and
 * state reads share the session's lock.
 */
package com.misalia.android.video.session;

import android.content.Context;
import android.util.Log;

import javax.inject.Inject;

import app.async.ImmutableList;
import app.async.Observable;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.messaging.TopicBus;
import app.party.video.VideoChatException;
import app.party.video.VideoChatSession.SessionState;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import com.misalia.android.AmpApplication;
import com.misalia.android.common.helpers.CameraCapturerCompat;
import com.misalia.android.video.service.CameraFailure;
import com.misalia.android.video.service.DevicePermissionMonitor;
import com.misalia.android.video.service.MicrophoneFailure;
import com.misalia.android.video.service.participant.LocalParticipantState;
import com.misalia.android.video.service.participant.ParticipantState;
import com.misalia.android.video.service.participant.RemoteParticipantState;
import com.dralanor.scratch.logging.Logger;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalAudioTrackPublication;
import com.twilio.video.LocalDataTrack;
import com.twilio.video.LocalDataTrackPublication;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.LocalVideoTrackPublication;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteDataTrack;
import com.twilio.video.RemoteDataTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;

public class TwilioVideoSession implements VideoSession {

    private static final String LOG_TAG = "TwilioVideoSession";

    /**
     * Receives each rebuilt participant list; participants is the read-only view that stateStream
     * returns.
     */
    private final Subject<ImmutableList<ParticipantState>> participantsSubject = Observable.createSubject();
    private final Observable<ImmutableList<ParticipantState>> participants = Observable.fromSubject(participantsSubject);
    /**
     * Receives each resolved state from updateState; exposed read-only through stateChanges.
     */
    private final Subject<SessionState> stateSubject = Observable.createSubject();
    private final Observable<SessionState> stateStream = Observable.fromSubject(stateSubject);
    /**
     * One listener of each kind, created with the session, is shared by every participant it gets
     * attached to.
     */
    private final LocalParticipantListener localParticipantListener = new LocalParticipantListener();
    private final RemoteParticipantListener remoteParticipantListener = new RemoteParticipantListener();
    /**
     * Holds the permission-change subscription from connect; localStateSubscriptions holds the
     * local participant state's change subscription.
     */
    private final DisposableBag subscriptions = new DisposableBag();
    private final DisposableBag localStateSubscriptions = new DisposableBag();

    private final Context context;
    /**
     * Passed to Video.connect unchanged on each connect.
     */
    private final ConnectOptions connectOptions;

    /**
     * Set only by onConnectionError and cleared by leave; while it is set and room is non-null,
     * resolveState reports ERROR whatever the room reports.
     */
    private VideoChatException error;
    /**
     * Null until connect; resolveState and buildParticipants treat null as not started.
     */
    private Room room;
    /**
     * Non-null only for a track that publishTrack accepted; a rejected track is released at once
     * rather than kept here.
     */
    private LocalAudioTrack localAudioTrack;
    private LocalVideoTrack localVideoTrack;

    /**
     * Set by the app component in the constructor or overwritten through
     * TwilioVideoSessionInjector.
     */
    @Inject
    DevicePermissionMonitor mediaPermissions;

    public TwilioVideoSession(Context context, ConnectOptions connectOptions) {
        // Injection runs before the fields are assigned, so mediaPermissions is set before connect
        // can subscribe to it.
        AmpApplication.getAppComponent().inject(this);
        this.context = context;
        this.connectOptions = connectOptions;
    }

    /**
     * Checks in priority order: no room gives INITIAL, then a recorded error gives ERROR, then the
     * room state maps across with RECONNECTING shown as RETRYING. For example, after a connect
     * failure with code 53105, room is set and error holds ROOM_FULL, so ERROR is returned
     * whatever state the room reports.
     */
    private SessionState resolveState() {
        if (room == null) {
            return SessionState.INITIAL;
        }
        if (error != null) {
            return SessionState.ERROR;
        }
        final Room.State state = room.getState();
        switch (state) {
            case CONNECTED:
                return SessionState.CONNECTED;
            case CONNECTING:
                return SessionState.CONNECTING;
            case RECONNECTING:
                return SessionState.RETRYING;
            case DISCONNECTED:
                return SessionState.DISCONNECTED;
        }
        // Reached only for a room state outside the four cases above.
        return SessionState.INITIAL;
    }

    // ** Helpers **
    private synchronized ImmutableList<ParticipantState> buildParticipants() {
        // Until the room reports CONNECTED the list is empty, so emissions during CONNECTING or
        // RECONNECTING carry no participants and the previous local subscription stays in place.
        if (room == null || room.getState() != Room.State.CONNECTED) {
            return ImmutableList.empty();
        }
        ImmutableList.Builder<ParticipantState> participantListBuilder = new ImmutableList.Builder<>();
        LocalParticipantState localParticipantState = new LocalParticipantState(room.getLocalParticipant());
        // Only the local state is subscribed, and each build replaces the previous subscription.
        // Remote changes arrive through RemoteParticipantListener instead.
        localStateSubscriptions.cancel();
        localParticipantState.getChangeStream().subscribeWith(s -> onSessionUpdated(s)).addTo(localStateSubscriptions);
        // The local participant is always the first element of a non-empty list.
        participantListBuilder.add(localParticipantState);

        for (RemoteParticipant participant : room.getRemoteParticipants()) {
            // Remote states are new objects on each build; none of them is subscribed here.
            final ParticipantState newParticipant = new RemoteParticipantState(participant);
            participantListBuilder.add(newParticipant);
        }

        return participantListBuilder.build();
    }

    private LocalAudioTrack createAudioTrack() {
        // Creates an enabled microphone track; any exception reaches the catch in
        // publishLocalTracks.
        return LocalAudioTrack.create(context, true);
    }

    private LocalVideoTrack createVideoTrack() {
        // Builds a capturer on the chosen camera and wraps it in an enabled track; exceptions
        // reach publishLocalTracks.
        CameraCapturerCompat capturer = new CameraCapturerCompat(context, chooseCameraSource());
        return LocalVideoTrack.create(context, true, capturer.getCapturer());
    }

    /**
     * Prefers the front camera and falls back to the back camera only when the front one is
     * unavailable.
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
        // Any change in the local participant state triggers a full rebuild; the Unit payload
        // carries nothing.
        emitParticipants();
    }

    /**
     * Maps the Twilio error code to a reason (53105 to ROOM_FULL, 53106 to ROOM_DOESNT_EXIST,
     * 53118 to ROOM_COMPLETED, any other to UNKNOWN), wraps the Twilio exception with it, and
     * publishes the state, which now resolves to ERROR while room is set.
     */
    private void onConnectionError(final TwilioException error) {

        VideoChatException.ErrorReason errorType;
        switch (error.getCode()) {
            case 53105:
                errorType = VideoChatException.ErrorReason.ROOM_FULL;
                break;
            case 53106:
                errorType = VideoChatException.ErrorReason.ROOM_DOESNT_EXIST;
                break;
            case 53118:
                errorType = VideoChatException.ErrorReason.ROOM_COMPLETED;
                break;
            default:
                errorType = VideoChatException.ErrorReason.UNKNOWN;
        }
        this.error = new VideoChatException(errorType, error);
        updateState();
    }

    /**
     * Runs from onConnected and from every permission change, creating and publishing each missing
     * track whose permission is granted. A track is kept only when publishTrack accepts it;
     * otherwise it is released and the field stays null, so a later permission change tries again.
     * A creation failure is logged and announced as MicrophoneFailure or CameraFailure on the
     * shared TopicBus, and the other kind is still attempted. The list is re-emitted later by
     * LocalParticipantListener when publication completes.
     */
    private void publishLocalTracks() {
        synchronized (this) {
            // Both callers run only after connect has assigned room; a null local participant
            // means nothing can be published yet, so the method returns.
            LocalParticipant localParticipant = room.getLocalParticipant();
            if (localParticipant == null) {
                return;
            }

            if (localAudioTrack == null
                    && mediaPermissions.hasAudioPermission()) {
                try {
                    final LocalAudioTrack audioTrack = createAudioTrack();
                    if (localParticipant.publishTrack(audioTrack)) {
                        localAudioTrack = audioTrack;
                    } else {
                        audioTrack.release();
                    }
                } catch (Exception e) {
                    Logger.error(LOG_TAG, "Unable to create local Audio track", e);
                    SharedContainerHolder.sharedContainer().getInstance(TopicBus.class).publish(new MicrophoneFailure(e));
                }
            }

            if (localVideoTrack == null
                    && mediaPermissions.hasVideoPermission()) {
                try {
                    final LocalVideoTrack videoTrack = createVideoTrack();
                    if (localParticipant.publishTrack(videoTrack)) {
                        localVideoTrack = videoTrack;
                    } else {
                        videoTrack.release();
                    }
                } catch (Exception e) {
                    Logger.error(LOG_TAG, "Unable to create local Video track", e);
                    SharedContainerHolder.sharedContainer().getInstance(TopicBus.class).publish(new CameraFailure(e));
                }
            }

        }
    }

    private void emitParticipants() {
        // Each emission is a full rebuild under the lock that renews the local subscription;
        // outside CONNECTED it emits an empty list.
        participantsSubject.onNext(sessionState());
    }

    private synchronized void updateState() {
        // Publishes a freshly resolved state rather than a stored one, so consecutive calls can
        // emit the same value.
        SessionState state = getCurrentState();
        Logger.debug(LOG_TAG, "Updating state with: " + state.name());
        stateSubject.onNext(state);
    }

    // ** Interface methods **

    @Override
    public VideoChatException sessionInfo() {
        // Null until a connection error is recorded, and null again after leave.
        return error;
    }

    @Override
    public ImmutableList<ParticipantState> sessionState() {
        return buildParticipants();
    }

    @Override
    public synchronized void leave() {
        Logger.debug(LOG_TAG, "Leave is called");
        // Clearing the error first means the resolved state follows the room's own state from here
        // on. No state is published in this method; subscribers get the disconnect when
        // RoomListener.onDisconnected calls updateState.
        error = null;
        room.disconnect();
        if (localAudioTrack != null) {
            localAudioTrack.release();
            localAudioTrack = null;
        }
        if (localVideoTrack != null) {
            localVideoTrack.release();
            localVideoTrack = null;
        }
        // Stops permission-driven publishing and the local-state subscription; the room and
        // participant listeners stay attached.
        subscriptions.cancel();
        localStateSubscriptions.cancel();
    }

    @Override
    public synchronized void connect() {
        Logger.debug(LOG_TAG, "Connect is called");
        // Video.connect returns the room while the connection is still in progress, and the
        // outcome arrives through the new RoomListener. So the emissions below see a room that is
        // not yet CONNECTED: an empty list and whatever early state the room reports. The
        // permission subscription only publishes tracks; the list follows from the publication
        // callbacks.
        room = Video.connect(context, connectOptions, new RoomListener());
        // Monitor possible media permissions updates after connecting to a room.
        subscriptions.subscribeValue(mediaPermissions.onChange(), this, (session, success) ->
                session.publishLocalTracks());
        emitParticipants();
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

    public synchronized SessionState getCurrentState() {
        // Synchronized so room and error are read together with the other locked methods.
        return resolveState();
    }

    // ** Listeners **

    class LocalParticipantListener implements LocalParticipant.Listener {

        /**
         * Publication failures are only logged; the list is not re-emitted.
         */
        @Override
        public void onAudioTrackPublicationFailed(LocalParticipant localParticipant, LocalAudioTrack localAudioTrack, TwilioException err) {
            Log.d(LOG_TAG, "Local Participant fail to publish audio track");
        }

        @Override
        public void onAudioTrackPublished(LocalParticipant localParticipant, LocalAudioTrackPublication localAudioTrackPublication) {
            Log.d(LOG_TAG, "Local Participant published audio track");
            emitParticipants();
        }

        @Override
        public void onVideoTrackPublicationFailed(LocalParticipant localParticipant, LocalVideoTrack localVideoTrack, TwilioException err) {
            Log.d(LOG_TAG, "Local Participant fail to publish video track");
        }

        @Override
        public void onVideoTrackPublished(LocalParticipant localParticipant, LocalVideoTrackPublication localVideoTrackPublication) {
            Log.d(LOG_TAG, "Local Participant published video track");
            emitParticipants();
        }

        /**
         * This session publishes no data tracks, so the data-track callbacks do nothing.
         */
        @Override
        public void onDataTrackPublicationFailed(LocalParticipant localParticipant, LocalDataTrack localDataTrack, TwilioException e) {

        }

        @Override
        public void onDataTrackPublished(LocalParticipant localParticipant, LocalDataTrackPublication localDataTrackPublication) {

        }
    }

    /**
     * Shared by all remote participants and attached in onConnected and onParticipantConnected.
     * Remote states are not subscribed, so audio and video events re-emit the whole list from
     * here, while data-track events are only logged.
     */
    class RemoteParticipantListener implements RemoteParticipant.Listener {

        @Override
        public void onAudioTrackDisabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
            emitParticipants();
        }

        @Override
        public void onAudioTrackEnabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
            emitParticipants();
        }

        @Override
        public void onAudioTrackPublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
            // Logs the participant identity and the publication's sid, enabled flag, subscribed
            // flag and name before re-emitting.
            Log.i(LOG_TAG, String.format("onAudioTrackPublished: [RemoteParticipant: identity=%s], [RemoteAudioTrackPublication: sid=%s, enabled=%b, " +
                            "subscribed=%b, name=%s]", remoteParticipant.getIdentity(), remoteAudioTrackPublication.getTrackSid(), remoteAudioTrackPublication.isTrackEnabled(),
                            remoteAudioTrackPublication.isTrackSubscribed(), remoteAudioTrackPublication.getTrackName()));

            emitParticipants();
        }

        @Override
        public void onAudioTrackSubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack) {
            Log.i(LOG_TAG, String.format("onAudioTrackSubscribed: [RemoteParticipant: identity=%s], [RemoteAudioTrack: enabled=%b, " +
                            "playbackEnabled=%b, name=%s]", remoteParticipant.getIdentity(), remoteAudioTrack.isEnabled(),
                    remoteAudioTrack.isPlaybackEnabled(), remoteAudioTrack.getName()));

            emitParticipants();
        }

        @Override
        public void onAudioTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, TwilioException twilioException) {
            Log.i(LOG_TAG, String.format("onAudioTrackSubscriptionFailed: [RemoteParticipant: identity=%s], [RemoteAudioTrackPublication: sid=%s, " +
                            "name=%s]" +
                            "[TwilioException: code=%d, message=%s]", remoteParticipant.getIdentity(),
                    remoteAudioTrackPublication.getTrackSid(),
                    remoteAudioTrackPublication.getTrackName(),
                    twilioException.getCode(), twilioException.getMessage()));

            // A failed subscription is logged with the Twilio code and message, and still re-emits
            // the list.
            emitParticipants();
        }

        @Override
        public void onAudioTrackUnpublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
            Log.i(LOG_TAG, String.format("onAudioTrackUnpublished: [RemoteParticipant: identity=%s], [RemoteAudioTrackPublication: sid=%s, enabled=%b, " +
                            "subscribed=%b, name=%s]", remoteParticipant.getIdentity(), remoteAudioTrackPublication.getTrackSid(), remoteAudioTrackPublication.isTrackEnabled(),
                    remoteAudioTrackPublication.isTrackSubscribed(), remoteAudioTrackPublication.getTrackName()));

            emitParticipants();
        }

        @Override
        public void onAudioTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack) {
            Log.i(LOG_TAG, String.format("onAudioTrackUnsubscribed: [RemoteParticipant: identity=%s], [RemoteAudioTrack: enabled=%b, " +
                            "playbackEnabled=%b, name=%s]", remoteParticipant.getIdentity(), remoteAudioTrack.isEnabled(),
                    remoteAudioTrack.isPlaybackEnabled(), remoteAudioTrack.getName()));

            emitParticipants();
        }

        @Override
        public void onDataTrackPublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication) {
            Log.i(LOG_TAG, String.format("onDataTrackPublished: [RemoteParticipant: identity=%s], [RemoteDataTrackPublication: sid=%s, enabled=%b, " +
                            "subscribed=%b, name=%s]", remoteParticipant.getIdentity(), remoteDataTrackPublication.getTrackSid(), remoteDataTrackPublication.isTrackEnabled(),
                    remoteDataTrackPublication.isTrackSubscribed(), remoteDataTrackPublication.getTrackName()));
        }

        @Override
        public void onDataTrackSubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack) {
            Log.i(LOG_TAG, String.format("onDataTrackSubscribed: [RemoteParticipant: identity=%s], [RemoteDataTrack: enabled=%b, " +
                            "name=%s]", remoteParticipant.getIdentity(), remoteDataTrack.isEnabled(),
                    remoteDataTrack.getName()));
        }

        @Override
        public void onDataTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, TwilioException twilioException) {
            Log.i(LOG_TAG, String.format("onDataTrackSubscriptionFailed: [RemoteParticipant: identity=%s], [RemoteDataTrackPublication: sid=%s, " +
                            "name=%s]" +
                            "[TwilioException: code=%d, message=%s]", remoteParticipant.getIdentity(),
                    remoteDataTrackPublication.getTrackSid(),
                    remoteDataTrackPublication.getTrackName(),
                    twilioException.getCode(), twilioException.getMessage()));
        }

        @Override
        public void onDataTrackUnpublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication) {
            Log.i(LOG_TAG, String.format("onDataTrackUnpublished: [RemoteParticipant: identity=%s], [RemoteDataTrackPublication: sid=%s, enabled=%b, " +
                            "subscribed=%b, name=%s]", remoteParticipant.getIdentity(), remoteDataTrackPublication.getTrackSid(), remoteDataTrackPublication.isTrackEnabled(),
                    remoteDataTrackPublication.isTrackSubscribed(), remoteDataTrackPublication.getTrackName()));
        }

        @Override
        public void onDataTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack) {
            Log.i(LOG_TAG, String.format("onDataTrackUnsubscribed: [RemoteParticipant: identity=%s], [RemoteDataTrack: enabled=%b, " +
                            "name=%s]", remoteParticipant.getIdentity(), remoteDataTrack.isEnabled(),
                    remoteDataTrack.getName()));
        }

        @Override
        public void onVideoTrackDisabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
            emitParticipants();
        }

        @Override
        public void onVideoTrackEnabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
            emitParticipants();
        }

        @Override
        public void onVideoTrackPublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
            Log.i(LOG_TAG, String.format("onVideoTrackPublished: [RemoteParticipant: identity=%s], [RemoteVideoTrackPublication: sid=%s, enabled=%b, " +
                            "subscribed=%b, name=%s]", remoteParticipant.getIdentity(), remoteVideoTrackPublication.getTrackSid(), remoteVideoTrackPublication.isTrackEnabled(),
                    remoteVideoTrackPublication.isTrackSubscribed(), remoteVideoTrackPublication.getTrackName()));

            emitParticipants();
        }

        @Override
        public void onVideoTrackSubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack) {
            Log.i(LOG_TAG, String.format("onVideoTrackSubscribed: [RemoteParticipant: identity=%s], [RemoteVideoTrack: enabled=%b, " +
                            "name=%s]", remoteParticipant.getIdentity(), remoteVideoTrack.isEnabled(),
                    remoteVideoTrack.getName()));

            emitParticipants();
        }

        @Override
        public void onVideoTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, TwilioException twilioException) {
            Log.i(LOG_TAG, String.format("onVideoTrackSubscriptionFailed: [RemoteParticipant: identity=%s], [RemoteVideoTrackPublication: sid=%s, " +
                            "name=%s]" +
                            "[TwilioException: code=%d, message=%s]", remoteParticipant.getIdentity(),
                    remoteVideoTrackPublication.getTrackSid(),
                    remoteVideoTrackPublication.getTrackName(),
                    twilioException.getCode(), twilioException.getMessage()));

            // A failed video subscription also re-emits after logging the code and message.
            emitParticipants();
        }

        @Override
        public void onVideoTrackUnpublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
            Log.i(LOG_TAG, String.format("onVideoTrackUnpublished: [RemoteParticipant: identity=%s], [RemoteVideoTrackPublication: sid=%s, enabled=%b, " +
                            "subscribed=%b, name=%s]", remoteParticipant.getIdentity(), remoteVideoTrackPublication.getTrackSid(), remoteVideoTrackPublication.isTrackEnabled(),
                    remoteVideoTrackPublication.isTrackSubscribed(), remoteVideoTrackPublication.getTrackName()));

            emitParticipants();

        }

        @Override
        public void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack) {
            Log.i(LOG_TAG, String.format("onVideoTrackUnsubscribed: [RemoteParticipant: identity=%s], [RemoteVideoTrack: enabled=%b, " +
                            "name=%s]", remoteParticipant.getIdentity(), remoteVideoTrack.isEnabled(),
                    remoteVideoTrack.getName()));

            emitParticipants();
        }
    }

    /**
     * Each connect creates a new instance and passes it to Video.connect; it drives listener
     * attachment, state publishing and the first track publishing.
     */
    class RoomListener implements Room.Listener {
        @Override
        public void onConnectFailure(Room room, TwilioException error) {
            onConnectionError(error);
        }

        @Override
        public void onConnected(Room room) {
            // Remote participants already in the room get the listener here; those who join later
            // get it in onParticipantConnected.
            LocalParticipant localParticipant = room.getLocalParticipant();
            if (localParticipant != null) {
                localParticipant.setListener(localParticipantListener);
            }

            for (RemoteParticipant participant : room.getRemoteParticipants()) {
                participant.setListener(remoteParticipantListener);
            }

            // State first, then the now non-empty list, then local tracks, whose publication
            // callbacks re-emit the list again.
            updateState();
            emitParticipants();
            publishLocalTracks();
        }

        @Override
        public void onDisconnected(Room room, TwilioException error) {
            // A disconnect carrying an error records it, so the state reads ERROR; a disconnect
            // without one just republishes the resolved state.
            if (error != null) {
                onConnectionError(error);
            } else {
                updateState();
            }
        }

        @Override
        public void onParticipantConnected(Room room, RemoteParticipant remoteParticipant) {
            // The listener is attached before the rebuild so the newcomer's later track events
            // also re-emit the list.
            remoteParticipant.setListener(remoteParticipantListener);
            emitParticipants();
        }

        @Override
        public void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant) {
            // The rebuild reads the room's current remote participants.
            emitParticipants();
        }

        @Override
        public void onReconnected(Room room) {
            // The state goes from RETRYING back to CONNECTED; the participant list is not
            // re-emitted on either transition.
            updateState();
        }

        @Override
        public void onReconnecting(Room room, TwilioException error) {
            updateState();
        }

        @Override
        public void onRecordingStarted(Room room) {
            Log.d(LOG_TAG, "onRecordingStarted");
        }

        @Override
        public void onRecordingStopped(Room room) {
            Log.d(LOG_TAG, "onRecordingStopped");
        }
    }
}
