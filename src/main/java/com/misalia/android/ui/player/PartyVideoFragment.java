/*
 * Drives the party's video chat screen. The video chat controller's states are shown by making one
 * of seven containers visible. onResume subscribes to the controller's state stream, posting each
 * new state to the main thread, and binds the current state at once. Once connected, the room's
 * items are wrapped as Participant objects that fill the tile grid, and the first connected one
 * backs the microphone and camera buttons. Camera and microphone permissions are requested in a
 * chain keyed by request codes, falling back to the app settings screen when Android will no
 * longer ask. The volume keys follow the voice call stream while resumed and the music stream
 * after pause.
 */
package com.misalia.android.ui.player;

import app.feedback.LeaveReason;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.ui.util.ViewHelper;
import com.misalia.android.ui.activity.BasePlayerActivity;
import com.misalia.android.ui.player.video.Participant;
import com.misalia.android.ui.player.video.VideoTileGrid;
import com.misalia.android.ui.player.video.VideoTileView;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.view.v1.OverlayQueue;
import com.misalia.android.video.service.DevicePermissionMonitor;
import com.misalia.android.video.service.participant.ParticipantState;

import app.analytics.AnalyticsReporter;
import app.tracking.ActionSource;
import app.async.ImmutableList;
import app.async.Option;
import app.party.video.VideoChatController;
import app.party.video.VideoChatRoom;

import javax.inject.Inject;

public class PartyVideoFragment extends BasePlayerActivity
        implements VideoTileView.Callbacks {

    @Inject protected OverlayQueue dialogManager;
    @Inject DevicePermissionMonitor permissions;

    @BindView(R.id.init) ConstraintLayout initialContainer;
    @BindView(R.id.join) ConstraintLayout joinContainer;
    @BindView(R.id.connecting) ConstraintLayout connectingContainer;
    @BindView(R.id.connected) ConstraintLayout connectedContainer;
    @BindView(R.id.full) ConstraintLayout fullContainer;
    @BindView(R.id.disconnected) ConstraintLayout disconnectedContainer;
    @BindView(R.id.unavailable) ConstraintLayout unavailableContainer;
    @BindView(R.id.tiles) ConstraintLayout tilesContainer;
    @BindView(R.id.microOn) ImageView ivMicroOn;
    @BindView(R.id.microOff) ImageView ivMicroOff;
    @BindView(R.id.cameraOn) ImageView ivCameraOn;
    @BindView(R.id.cameraOff) ImageView ivCameraOff;

    /**
     * Created in onCreateView over the tiles container. onPause and applyVideoTiles use it, so
     * they rely on the view having been made.
     */
    private VideoTileGrid videoTiles;
    /**
     * The first connected participant from the latest room items, or none. The media icons and the
     * tap toggles act on it.
     */
    private Option<Participant> participants  = Option.none();

    /**
     * Each show method makes one container visible and hides the other six, so the screen reflects
     * only the last state chosen.
     */
    private void showConnected() {
        initialContainer.setVisibility(View.GONE);
        joinContainer.setVisibility(View.GONE);
        connectingContainer.setVisibility(View.GONE);
        connectedContainer.setVisibility(View.VISIBLE);
        fullContainer.setVisibility(View.GONE);
        disconnectedContainer.setVisibility(View.GONE);
        unavailableContainer.setVisibility(View.GONE);
    }

    /**
     * With no participant the icons keep their previous visibility. INVISIBLE keeps the hidden
     * icon's layout space.
     */
    private void updateMediaIcons() {
        Participant participant = participants.orNull();
        if (participant == null) { return; }

        boolean isVideoEnabled = participant.isVideoEnabled();
        ivMicroOn.setVisibility(isVideoEnabled ? View.VISIBLE : View.INVISIBLE);
        ivMicroOff.setVisibility(isVideoEnabled ? View.INVISIBLE : View.VISIBLE);

        boolean isAudioEnabled = participant.isAudioEnabled();
        ivCameraOn.setVisibility(isAudioEnabled ? View.VISIBLE : View.INVISIBLE);
        ivCameraOff.setVisibility(isAudioEnabled ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Offers the state to each handler in turn. The handlers that fire pick the container, and the
     * icons are refreshed afterwards in every case. It shares the fragment's lock with
     * applyVideoTiles, so a state change and a tile update do not interleave.
     */
    private synchronized void bindSessionState(VideoChatController.VideoChatState<ParticipantState> state) {
        state.ifInitial(this::showInitial);
        state.ifJoinUnavailable(this::onSessionUnavailable);
        state.ifRequireJoin(this::showJoin);
        state.ifConnecting(this::onSessionConnecting);
        state.ifConnected(this::onSessionConnected);
        state.ifRoomFull(this::onSessionFull);
        state.ifDisconnected(this::handleSessionError);
        updateMediaIcons();
    }

    /**
     * Accepts the raw state type from the stream and passes it on unchecked.
     */
    private void handleSessionState(VideoChatController.VideoChatState state) {
        //noinspection unchecked
        bindSessionState(state);
    }

    private void handleVideoTiles(VideoChatRoom room) {
        applyVideoTiles(room);
    }

    private void onCameraToggled(Participant participant) {
        participant.toggleAudio();
        updateMediaIcons();
    }

    private void onMicToggled(Participant participant) {
        participant.toggleVideo();
        updateMediaIcons();
    }

    /**
     * Stream callbacks go through AmpApplication.runOnMainThread so the view changes happen on the
     * main thread.
     */
    private void postSessionState(VideoChatController.VideoChatState state) {
        AmpApplication.runOnMainThread((Runnable) () -> handleSessionState(state));
    }

    /**
     * Likewise hops to the main thread before rebuilding the tiles.
     */
    private void postVideoTiles(VideoChatRoom room, ImmutableList locations) {
        AmpApplication.runOnMainThread((Runnable) () -> handleVideoTiles(room));
    }

    private void onPermissionDialogConfirmed(View view) {
        onPermissionsRequested();
    }

    private void leaveSessionFromDialog(OverlayDialog dialog) {
        partyState.observeQueue(LeaveReason.USER_ENDED);
    }

    /**
     * ROOM_FULL shows the full container and the other listed reasons show the disconnected one.
     * Any reason not listed leaves the screen unchanged.
     */
    private void handleSessionError(VideoChatController.DisconnectReason reason) {
        switch (reason) {
            case INVALID_STATE:
            case SESSION_IN_ERROR:
            case USER_LEFT:
            case HOST_ENDED_SESSION:
            case SESSION_DONE:
            case JOIN_ERROR:
                showDisconnected();
                break;
            case ROOM_FULL:
                showFull();
                break;
        }
    }

    private void onSessionUnavailable(VideoChatController.JoinUnavailableReason reason) {
        showUnavailable();
    }

    private void onSessionConnecting(VideoChatController.ConnectingState session) {
        showConnecting();
    }

    /**
     * Subscribes for later room changes and also applies the room's current items at once, so the
     * tiles do not wait for the first emission.
     */
    private void onSessionConnected(VideoChatRoom room) {
        showConnected();
        subscribeVideoTiles(room);
        applyVideoTiles(room);
    }

    private void onSessionFull(VideoChatController.RoomFullState session) {
        showFull();
    }

    private void subscribeVideoTiles(VideoChatRoom<ParticipantState> room) {
        room.getRoomItemsObservable()
                .subscribeWith(locations -> postVideoTiles(room, locations))
                .attachTo(disposables);
    }

    /**
     * Wraps each room item in a Participant, keeps the first connected one and hands the whole
     * list to the grid. Example: A not connected, then B and C connected, selects B.
     */
    private synchronized void applyVideoTiles(VideoChatRoom<ParticipantState> room) {
        ImmutableList<Participant> locations = room.getRoomItems().map(Participant::new);
        participants = locations.findFirst(Participant::isConnected);
        videoTiles.updateParticipants(locations);
        updateMediaIcons();
    }

    private void requestCameraAccess() {
        requestCameraPermission(true);
    }

    /**
     * Returns at once when the permission is already granted, so no dialog or settings screen
     * appears.
     */
    private void requestCameraPermission(boolean enableRationale) {
        if (permissions.hasVideoPermission()) { return; }
        requestPermission(Manifest.permission.CAMERA, 1026, enableRationale);
    }

    private void requestMicAccess() {
        requestMicPermission(true);
    }

    private void requestMicPermission(boolean enableRationale) {
        if (permissions.hasAudioPermission()) { return; }
        requestPermission(Manifest.permission.RECORD_AUDIO, 1016, enableRationale);
    }

    /**
     * A blocked permission gets no system dialog. So with enableRationale the app settings screen
     * is opened instead, and its result comes back under the same request code; without it nothing
     * happens. An unblocked permission gets the system request.
     */
    private void requestPermission(String permission, int requestCode, boolean enableRationale) {
        if (isPermissionBlocked(permission)) {
            if (enableRationale) {
                DeviceUtils2.openAppSettingsForResult(this, requestCode);
            }
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    private void showConnecting() {
        initialContainer.setVisibility(View.GONE);
        joinContainer.setVisibility(View.GONE);
        connectingContainer.setVisibility(View.VISIBLE);
        connectedContainer.setVisibility(View.GONE);
        fullContainer.setVisibility(View.GONE);
        disconnectedContainer.setVisibility(View.GONE);
        unavailableContainer.setVisibility(View.GONE);
    }

    private void showDisconnected() {
        initialContainer.setVisibility(View.GONE);
        joinContainer.setVisibility(View.GONE);
        connectingContainer.setVisibility(View.GONE);
        connectedContainer.setVisibility(View.GONE);
        fullContainer.setVisibility(View.GONE);
        disconnectedContainer.setVisibility(View.VISIBLE);
        unavailableContainer.setVisibility(View.GONE);
    }

    private void showFull() {
        initialContainer.setVisibility(View.GONE);
        joinContainer.setVisibility(View.GONE);
        connectingContainer.setVisibility(View.GONE);
        connectedContainer.setVisibility(View.GONE);
        fullContainer.setVisibility(View.VISIBLE);
        disconnectedContainer.setVisibility(View.GONE);
        unavailableContainer.setVisibility(View.GONE);
    }

    private void showInitial() {
        initialContainer.setVisibility(View.VISIBLE);
        joinContainer.setVisibility(View.GONE);
        connectingContainer.setVisibility(View.GONE);
        connectedContainer.setVisibility(View.GONE);
        fullContainer.setVisibility(View.GONE);
        disconnectedContainer.setVisibility(View.GONE);
        unavailableContainer.setVisibility(View.GONE);
    }

    private void showJoin() {
        initialContainer.setVisibility(View.GONE);
        joinContainer.setVisibility(View.VISIBLE);
        connectingContainer.setVisibility(View.GONE);
        connectedContainer.setVisibility(View.GONE);
        fullContainer.setVisibility(View.GONE);
        disconnectedContainer.setVisibility(View.GONE);
        unavailableContainer.setVisibility(View.GONE);
    }

    /**
     * The neutral button starts the permission chain through onPermissionsRequested. The dialog is
     * queued on the overlay queue rather than shown directly.
     */
    private void showPermissionDialog() {
        OverlayDialog.Builder builder = new OverlayDialog.Builder(getHostActivity(), "video_chat_permissions");
        builder.icon(2131165535);
        builder.textRes(R.string.videochat_permission_message);
        builder.neutralTextRes(R.string.videochat_permission_cta);
        builder.neutralListener(this::onPermissionDialogConfirmed);

        OverlayDialog dialog = builder.build();
        dialog.addShowCallback(this::leaveSessionFromDialog);
        dialogManager.enqueue(dialog);
    }

    private void showUnavailable() {
        initialContainer.setVisibility(View.GONE);
        joinContainer.setVisibility(View.GONE);
        connectingContainer.setVisibility(View.GONE);
        connectedContainer.setVisibility(View.GONE);
        fullContainer.setVisibility(View.GONE);
        disconnectedContainer.setVisibility(View.GONE);
        unavailableContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Offers the permission dialog only while there is no current party and either permission is
     * still missing.
     */
    @Override
    protected void onStarted() {
        if (!partyState.observeCurrentParty().isPresent()) {
            if (!permissions.hasVideoPermission() || !permissions.hasAudioPermission()) {
                showPermissionDialog();
            }
        }
    }

    /**
     * Return from app settings. For 1027, the camera step of onPermissionsRequested, the monitor
     * is refreshed and the microphone asked next without opening settings again. For the single
     * camera or microphone codes only the monitor is refreshed, and other codes go to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1027) {
            permissions.notifyChange();
            requestMicPermission(false);
        } else if (requestCode == 1026
                || requestCode == 1016) {
            permissions.notifyChange();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection here gives dialogManager and permissions their values before the view is
        // created.
        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View result = inflater.inflate(2131492990, container, false);
        ButterKnife.bind(this, result);

        // The grid is built over the freshly bound tiles container and reports back to this
        // fragment through VideoTileView.Callbacks.
        videoTiles = new VideoTileGrid(tilesContainer, this);

        return result;
    }

    /**
     * Asks for the camera first, under 1027, whose result leads on to the microphone. When the
     * camera is already granted, the microphone is asked straight away.
     */
    @Override
    public void onPermissionsRequested() {
        AnalyticsReporter.getInstance().reportVideoChatPermissionTapped();
        if (permissions.hasVideoPermission()) {
            requestMicAccess();
        } else {
            requestPermission(Manifest.permission.CAMERA, 1027, true);
        }
    }

    /**
     * Clears the tiles and puts the volume keys back on the music stream, which onResume switches to
     * voice call.
     */
    @Override
    public void onPause() {
        super.onPause();

        videoTiles.clearTiles();

        getHostActivityOptional().forEach(a -> a.setVolumeControlStream(AudioManager.STREAM_MUSIC));
    }

    /**
     * Mirrors onActivityResult, except that after the camera step of the chain the microphone
     * request may open app settings if it is blocked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 1027) {
            this.permissions.notifyChange();
            requestMicAccess();
        } else if (requestCode == 1026
                || requestCode == 1016) {
            this.permissions.notifyChange();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a video chat controller nothing is subscribed and the volume stream is left
        // unchanged.
        VideoChatController<ParticipantState> videoChat = partyState.observeParticipants().orNull();
        if (videoChat == null) { return; }

        // Subscribes for later states, then binds the current one directly so the screen is right
        // before the first emission.
        videoChat.states().subscribeWith(this::postSessionState).attachTo(disposables);
        //noinspection unchecked
        bindSessionState(videoChat.currentState());

        getHostActivityOptional().forEach(a -> a.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL));
    }

    /**
     * Reports the tap and starts a party, then calls ViewHelper.disableClicksTemporarily on the
     * tapped view.
     */
    @OnClick(R.id.enableCamera)
    public void onAddFriendsClicked(View view) {
        AnalyticsReporter.getInstance().reportVideoChatInviteFriends();
        getBaseActivity().startParty(ActionSource.CLICK);
        ViewHelper.disableClicksTemporarily(view);
    }

    /**
     * With the camera granted, toggles the tracked participant if there is one. Otherwise asks for
     * the camera, allowing the settings fallback.
     */
    @OnClick({R.id.cameraOn, R.id.cameraOff})
    public void onCameraTapped() {
        if (permissions.hasVideoPermission()) {
            participants.forEach(this::onCameraToggled);
        } else {
            requestCameraAccess();
        }
    }

    /**
     * Does nothing when there is no video chat controller.
     */
    @OnClick({R.id.joinRoom, R.id.startRoom})
    public void onJoinSessionClicked() {
        partyState.observeParticipants().forEach(VideoChatController::autoJoin);
    }

    /**
     * Same pattern as onCameraTapped, for the microphone permission.
     */
    @Override
    @OnClick({R.id.microOn, R.id.microOff})
    public void onMicrophoneTapped() {
        if (permissions.hasAudioPermission()) {
            participants.forEach(this::onMicToggled);
        } else {
            requestMicAccess();
        }
    }

    /** Permissions already asked for in this process, so a denial can be told from a first request. */
    private static final java.util.Set<String> requestedPermissions = new java.util.HashSet<>();

    /**
     * Blocked: still denied after an earlier request, and Android no longer shows the rationale,
     * which happens only once the user chose not to be asked again. Records the request.
     */
    private boolean isPermissionBlocked(String permission) {
        // Example: the first call for a permission finds it new in the set, so it is never
        // blocked. A later call is blocked only if the rationale check returns false. The set is
        // static and never cleared, so it spans every instance in the process.
        boolean askedBefore = !requestedPermissions.add(permission);
        return askedBefore && !shouldShowRequestPermissionRationale(permission);
    }
}
