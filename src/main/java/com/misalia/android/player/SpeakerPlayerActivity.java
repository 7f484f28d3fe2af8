/*
 * Player screen for a device that listens to a master device's session, driven by a bound
 * StreamService. onCreate takes the master from the SessionManager and leaves at once if there is
 * none or it is not connected; otherwise it sets the layout and binds the service.
 * onServiceConnected pulls mute state, current song, play state, sync code and login needs from
 * the service and registers a listener for later events. Click handlers and stream callbacks then
 * move between the sync popup, the sync-a-friend code, the music-service login dialog and exit or
 * leave confirmation, sharing the masterDevice, musicService and flag fields.
 */
package com.misalia.android.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.shared.analytics.events.EventSource;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.model.MasterDevice;
import com.misalia.shared.model.MusicService;
import com.misalia.shared.model.MuteStateEvent;
import com.misalia.shared.model.PlayState;
import com.misalia.shared.model.SongDetails;
import com.misalia.shared.model.SyncPermission;
import com.misalia.shared.services.session.SessionManager;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.StreamBaseActivity;
import com.misalia.android.analytics.EventTracker;
import com.misalia.android.common.ConfirmDialogBuilder;
import com.misalia.android.common.Navigator;
import com.misalia.android.common.ProgressHelper;
import com.misalia.android.common.StreamIconResolver;
import com.misalia.android.common.SyncRequestBuilder;
import com.misalia.android.common.listeners.StreamEventListener;
import com.misalia.android.player.view.MuteIconFactory;
import com.misalia.android.player.view.SlowNetworkView;
import com.misalia.android.player.view.SongInfoView;
import com.misalia.android.stream.StreamService;
import com.dralanor.coffeeshop.view.ViewSelector;
import com.dralanor.coffeeshop.view.checkable.CheckableImageButton;
import com.squareup.a.ak;

public class SpeakerPlayerActivity extends StreamBaseActivity {

    /**
     * Injected views are null until the layout is bound and after bindings are reset, which is why
     * setLoading, updateMuteState and onResume check them before use.
     */
    @InjectView(R.id.container)  ViewGroup container;
    @InjectView(R.id.tvSessionCode)  TextView tvSessionCode;
    @InjectView(R.id.vsLoading)  ViewSelector vsLoading;
    @InjectView(R.id.pbSpinner)  ProgressBar pbSpinner;
    @InjectView(R.id.pbCoverProgress)  ProgressBar pbCoverProgress;
    @InjectView(R.id.ivCoverAlbum)  ImageView ivCoverAlbum;
    @InjectView(R.id.ivCoverBlur)  ImageView ivCoverBlur;
    @InjectView(R.id.tvLoadingMessage)  TextView tvLoadingMessage;
    @InjectView(R.id.songInfoView)  SongInfoView songInfoView;
    @InjectView(R.id.btnSyncAFriend)  View btnSyncAFriend;
    @InjectView(R.id.tvSyncFriendLabel)  TextView tvSyncFriendLabel;
    @InjectView(R.id.tvSyncCode)  TextView tvSyncCode;
    @InjectView(R.id.tvSyncCodeLabel)  TextView tvSyncCodeLabel;
    @InjectView(R.id.tvSync)  TextView tvSync;
    @InjectView(R.id.tvPoweredBy)  TextView tvPoweredBy;
    @InjectView(R.id.muteBtn) CheckableImageButton muteBtn;

    @InjectView(R.id.layoutHeader) View layoutHeader;
    @InjectView(R.id.layoutPlayerControl) LinearLayout layoutPlayerControl;
    @InjectView(R.id.masterName)  TextView masterName;

    @InjectView(R.id.slowNetworkView) SlowNetworkView slowNetworkView;

    @InjectView(R.id.syncPopup)  ViewGroup syncPopup;

    /**
     * Set when a successful login result arrives while no StreamService is bound;
     * onServiceConnected consumes it once and reports the login then.
     */
    private boolean clearOverridePending;
    private Handler handler = new Handler();

    /**
     * Filled by the AmpApplication component injection in onCreate, which must run before
     * sessionManager is read.
     */
    SessionManager sessionManager;
    Navigator navigator;

    EventTracker eventTracker;

    /**
     * Taken once in onCreate; confirmExit and finishSession use null here to mean there is no
     * session to leave.
     */
    MasterDevice masterDevice;
    PlayState playState;
    /**
     * Survives recreation under the "musicService" key so a declined login can show the dialog
     * again for the same service.
     */
    MusicService musicService;
    boolean firstLoad = true;
    /**
     * Read in onStreamReady to decide whether the stream service is stopped before being unbound.
     */
    boolean pendingSync;
    /**
     * Once true, showPartyDialog does nothing, so the login dialog is built by the single
     * showPartyDialog call that finds this flag false.
     */
    boolean dialogShown;

    /**
     * Detached while updateMuteState sets the checked state, so only user toggles reach it.
     */
    private com.dralanor.coffeeshop.view.checkable.b_2 muteListener = new ClearClickListener(this);
    private StreamEventListener streamEventListener = new LoginClickListener(this);

    /**
     * Sets the analytics event source to USER as a side effect before building the intent.
     */
    public static Intent createIntent(Context context) {
        AnalyticsTracker.getInstance().setEventSource(EventSource.USER);
        return new Intent(context, SpeakerPlayerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before injection and binding so a login result or service callback after
        // recreation still sees the service that needed login.
        if (savedInstanceState != null) {
            musicService = (MusicService) savedInstanceState.getSerializable("musicService");
        }
        AmpApplication.getComponent().inject(this);
        bindStreamService();
        masterDevice = sessionManager.getMasterDevice();
        // On this path the layout is never set and the player exits; bindStreamService has already
        // been called above.
        if (masterDevice == null || !masterDevice.isConnected()) {
            exitPlayer();
        }
        else {
            setContentView(R.layout.activity_slave_player);

            muteBtn.setImageDrawable(MuteIconFactory.create(getResources()));
            muteBtn.setOnCheckedChangeListener(muteListener);
            masterName.setText(masterDevice.getName());
            vsLoading.setAnimateFirstView(false);
            ProgressHelper.applyTint(pbSpinner);
            slowNetworkView.setExpanded(false, false);

            tvSessionCode.setText(masterDevice.getSessionCode());

            // Screen tracking runs only on a fresh start, not when the activity is recreated from
            // saved state.
            if(savedInstanceState == null){
                screenTracker.trackScreen();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("musicService", musicService);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While getSyncPopup returns a popup, the player controls are hidden; onStreamReady makes
        // them visible again.
        if(getSyncPopup() != null && layoutPlayerControl != null){
            layoutPlayerControl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Back goes through the same confirmation as the close button instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onPrepareUi() {
        super.onPrepareUi();
        ViewAnimations.fadeIn(container, false, true);
    }

    /**
     * Uses the connecting message when no other message is given.
     */
    private void setLoading(boolean loading) {
        setLoading(loading, R.string.player_connecting);
    }

    private void setLoading(boolean loading, @StringRes int messageRes) {
        // Guarded because vsLoading is null when the layout was not set; loading true passes
        // R.id.layoutLoadingState, false passes R.id.contentLayout.
        if (vsLoading != null) {
            tvLoadingMessage.setText(messageRes);
            vsLoading.a(loading ? R.id.layoutLoadingState : R.id.contentLayout);
        }
    }

    final void animateToolbar(){
        runAnimation(new ToolbarAnimator(this));
    }

    @Override
    protected void onMasterDevice(MasterDevice masterDevice) {
    }

    @Override
    protected void onServiceConnected(StreamService streamService) {
        // Mute state and song are applied first, then the listener is added so later stream events
        // update this screen.
        super.onServiceConnected(streamService);
        updateMuteState(streamService.getMuteState());
        updateSongInfo(streamService.getCurrentSong());

        streamService.addStreamEventListener(streamEventListener);

        // playState is null when the service has no mute state yet, which the check below treats
        // as not playing.
        playState = streamService.getMuteState() == null ? null : streamService.getMuteState().getPlayState();

        // Loading stays on unless playing with a good connection. Playing and good connection
        // gives the content; playing on a poor connection shows connection_slow_one_line; not
        // playing on a good connection shows player_loading.
        setLoading(playState != PlayState.PLAYING ||
                        !streamService.hasGoodConnection(),
                streamService.hasGoodConnection() ?
                        R.string.player_loading :
                        R.string.connection_slow_one_line);

        updateCoverProgress(streamService.getPosition(), streamService.getDuration());
        // The sync popup opens once per service, guarded by hasShownSyncPrompt, with syncMusicOnly
        // false and the master's device id.
        if(playState == PlayState.PLAYING
                && !streamService.hasShownSyncPrompt()){
            openSyncPopup(false, masterDevice.getDeviceId());
        }

        String syncId = streamService.getSyncCode();
        // With no code yet the sync labels keep their layout visibility; updateSyncCode only runs
        // for a non-null code.
        if(syncId != null){
            updateSyncCode(syncId);
        }

        // Replays a login completion that arrived in onActivityResult before the service was
        // bound, and clears the flag first so it fires once.
        if(clearOverridePending){
            clearOverridePending = false;
            streamService.onLoginCompleted();
        }
        // The service to log in to is stored so onActivityResult can offer the dialog again if
        // that login is not completed.
        if(streamService.needsMusicServiceLogin()){
            musicService = streamService.getMusicServiceToLogin();
            showPartyDialog(musicService);
        }
        boolean hasAudioSession = streamService.isPlayingAudio();
        // The slow-network view is expanded only while audio is playing; the second argument false
        // is passed on every call in this class.
        slowNetworkView.setExpanded(hasAudioSession, false);
        if(streamService.shouldAnimateToolbar()){
            animateToolbar();
        }
    }

    @Override
    protected void onServiceDisconnected(StreamService streamService) {
        super.onServiceDisconnected(streamService);
        // Pairs with the addStreamEventListener call in onServiceConnected.
        streamService.removeStreamEventListener(streamEventListener);
    }

    /**
     * The listener is removed around setChecked so setting the button from service state does not
     * fire muteListener; the checked value comes from streamService.isMuted() and is skipped while
     * no service is bound.
     */
    private void updateMuteState(MuteStateEvent muteState) {
        if (muteBtn != null) {
            muteBtn.setOnCheckedChangeListener(null);
            if(streamService != null) {
                muteBtn.setChecked(streamService.isMuted());
            }
            muteBtn.setOnCheckedChangeListener(muteListener);
        }
    }

    @OnClick(R.id.tvSync)
    void onSyncClicked(){
        AnalyticsTracker.getInstance().trackSyncClicked();
        // The sync request targets the master's device id; SearchToolbarListener receives the
        // result.
        SyncRequestBuilder.with(this).setDeviceId(masterDevice.getDeviceId())
                .setListener(new SearchToolbarListener(this))
                .start();
    }

    @OnClick(R.id.btnClose)
    void onCloseClicked(){
        confirmExit();
    }

    /**
     * With a master the user must confirm through ExitConfirmListener; without one there is no
     * session to leave, so the player exits at once.
     */
    private void confirmExit(){
        if(masterDevice != null) {
            new ConfirmDialogBuilder(this)
                    .setTitle(R.string.exit_party_dialog_title)
                    .setMessage(R.string.exit_party_dialog_copy)
                    .setPositiveButton(R.string.exit_party_dialog_yes)
                    .setNegativeButton(R.string.exit_party_dialog_cancel)
                    .setListener(new ExitConfirmListener(this))
                    .show();
        } else {
            exitPlayer();
        }
    }

    /**
     * Stops, unbinds and leaves the session in that order, but only with a master; exitPlayer runs
     * in both cases.
     */
    final void finishSession(){
        if(masterDevice != null){
            stopStreamService();
            unbindStreamService();
            sessionManager.leaveSession(masterDevice);
        }

        exitPlayer();
    }

    @OnClick({R.id.btnSyncAFriend})
    void onSyncFriendClicked(){
        if(streamService != null){
            String syncId = streamService.getSyncCode();
            if(syncId != null) {
                hideSyncCode(syncId);
            }
            else {
                streamService.requestSyncCode();
            }
        }
    }

    @Override
    public void hideSyncCode(String syncId){
        tvSyncCode.animate().alpha(0).setDuration(100);
        tvSyncCodeLabel.animate().alpha(0).setDuration(100)
                .withEndAction(new LocalNavClickListener(this, syncId));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 262 is the only one handled. RESULT_OK completes the login now, or defers
        // it through clearOverridePending if no service is bound; any other result offers the
        // login dialog again when a service is known.
        switch (requestCode) {
            case 262:
                if (resultCode == RESULT_OK) {
                    if (streamService == null) {
                        clearOverridePending = true;
                    }
                    else {
                        streamService.onLoginCompleted();
                    }
                } else {
                    if(musicService != null) {
                        showPartyDialog(musicService);
                    }
                }
                break;
        }
    }

    /**
     * syncMusicOnly true marks the popup as opened from the sponsor button, false from the sync
     * button. The header fades out, then the controls fade after a 50 ms delay, and the listener
     * built with syncMusicOnly and syncId runs when that fade ends.
     */
    private void openSyncPopup(boolean syncMusicOnly, String syncId) {
        AnalyticsTracker.getInstance().trackSyncPopupOpened();

        showSyncPopup(syncMusicOnly, syncId, syncMusicOnly ? PopSource.POP_FROM_SPONSOR_BTN : PopSource.POP_FROM_SYNC_BTN);

        layoutHeader.animate()
                .alpha(0);

        layoutPlayerControl.animate()
                .setStartDelay(50)
                .alpha(0)
                .withEndAction(new SongzaNavClickListener(this, syncMusicOnly, syncId));
    }

    @Override
    public void onStreamReady() {

        closeSyncPopup();

        layoutHeader.animate()
                .alpha(1);

        layoutPlayerControl.setVisibility(View.VISIBLE);
        layoutPlayerControl.setAlpha(0);
        layoutPlayerControl.animate()
                .alpha(1)
                .setDuration(100);
        tvSyncCode.animate()
                .alpha(1)
                .setDuration(100);
        tvSyncCodeLabel.animate()
                .alpha(1)
                .setDuration(100);
        // When a service is bound and not syncing, it is stopped if pendingSync is set, then
        // unbound, and the sponsor popup opens with getSponsorSyncId.
        if(streamService != null && !streamService.isSyncing()) {
            if (pendingSync) {
                stopStreamService();
            }
            unbindStreamService();
            openSyncPopup(true, getSponsorSyncId());
        }
    }

    /**
     * InviteNavClickListener handles the user's choice in the leave dialog.
     */
    final void showLeaveDialog(){
        new ConfirmDialogBuilder(this)
                .setTitle(R.string.leave_party_dialog_title)
                .setMessage(R.string.leave_party_dialog_copy)
                .setPositiveButton(R.string.leave_party_dialog_yes)
                .setNegativeButton(R.string.leave_party_dialog_no)
                .setListener(new InviteNavClickListener(this))
                .show();
    }

    /**
     * The cover path runs for a non-null song whose cover URL passes the check below. Each image
     * chain gets the URL, the view's current drawable and the default album drawable; the blurred
     * copy also gets the blur object.
     */
    private void updateSongInfo(SongDetails song) {
        songInfoView.setSongInfo(song);

        if(song != null && !com.dralanor.coffeeshop.util.b_2.a(song.getCoverUrl())) {

            ak.a(this)
                    .a(song.getCoverUrl())
                    .a(ivCoverAlbum.getDrawable())
                    .b(R.drawable.album_default_large)
                    .a(ivCoverAlbum);

            com.dralanor.coffeeshop.blur.a_2 blur = new com.dralanor.coffeeshop.blur.a_2(this, 25, 1);

            ak.a(this)
                    .a(song.getCoverUrl())
                    .a(blur)
                    .a(ivCoverBlur.getDrawable())
                    .b(R.drawable.album_default_large)
                    .a(ivCoverBlur);


        }
        else {
            // Without a song or usable cover the default album art is shown and the blurred
            // background is cleared.
            ak.a(this)
                    .a(R.drawable.album_default_large)
                    .a(ivCoverAlbum);
            ivCoverBlur.setImageDrawable(null);
        }

        songInfoView.setSongInfo(song);

        // Sync-a-friend shows only when there is a song and the master grants SYNC_A_FRIEND for
        // that song's service; otherwise it is GONE.
        btnSyncAFriend.setVisibility(song != null &&
                masterDevice.hasPermission(song.getMusicService(), SyncPermission.SYNC_A_FRIEND) ? View.VISIBLE : View.GONE);

        if(song != null) {
            // A local device stream hides the powered-by text with INVISIBLE, so it keeps its
            // space in the layout; a null song leaves the text as it was.
            if (MusicService.LOCALDEVICESTREAM.equals(song.getMusicService())) {
                tvPoweredBy.setVisibility(View.INVISIBLE);
            }
            else {
                int drawable = song == null ? 0 : getSourceIcon(song.getMusicService());
                tvPoweredBy.setVisibility(View.VISIBLE);
                tvPoweredBy.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
                tvPoweredBy.setText(getSourceLabel(song.getMusicService()));
            }
        }

    }

    private void updateCoverProgress(int progress, int max){
        // Max is set before progress because ProgressBar clamps progress to the current max; with
        // an old max of 100, setting 150 first would store 100.
        pbCoverProgress.setMax(max);
        pbCoverProgress.setProgress(progress);
    }

    private void updateSyncCode(String syncId){
        // A non-null code shows the code and its label and hides the sync-a-friend label; null
        // does the reverse and leaves the old code text in place.
        boolean available = syncId != null;
        if(available) {
            tvSyncCode.setText(syncId);
        }
        tvSyncFriendLabel.setVisibility(available ? View.GONE : View.VISIBLE);
        tvSyncCodeLabel.setVisibility(available ? View.VISIBLE : View.GONE);
        tvSyncCode.setVisibility(available ? View.VISIBLE : View.GONE);
    }

    private void showPartyDialog(MusicService service) {
        if(!dialogShown) {
            // DelayedFocusRunnable gets the service and handles the button choice, and
            // SoundcloudNavClickListener handles cancelling; dialogShown is set after show so
            // later calls are skipped.
            new ConfirmDialogBuilder(this)
                    .setTitle(R.string.login_party_dialog_title)
                    .setMessage(R.string.login_party_dialog_copy)
                    .setPositiveButton(R.string.login_party_dialog_no)
                    .setNegativeButton(R.string.login_party_dialog_yes)
                    .setListener(new DelayedFocusRunnable(this, service))
                    .setCancelListener(new SoundcloudNavClickListener(this))
                    .show();
            dialogShown = true;
        }
    }

    @OnClick(R.id.btnSharePartyCode)
    void onPlayerSharePartyCodeClicked(){
        sharePartyCode();
    }

    /**
     * A local stream gets the device label; any other service gets the powered-by string, a
     * newline and the service's display name upper-cased, so a display name of "Radio" ends the
     * label with "RADIO".
     */
    private String getSourceLabel(MusicService service) {
        return (MusicService.LOCALDEVICESTREAM.equals(service) ?
                getString(R.string.player_powered_by_device) :
                getString(R.string.player_powered_by) + "\n" + service.getDisplayName().toUpperCase());
    }

    /**
     * Looks up the icon resource for the service through StreamIconResolver; updateSongInfo puts
     * it at the start of the powered-by text.
     */
    private int getSourceIcon(MusicService service){
        return StreamIconResolver.from(service).getIconRes();
    }

}
