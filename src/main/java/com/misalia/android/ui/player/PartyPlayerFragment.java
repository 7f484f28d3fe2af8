/*
 * Drives a party's player screen: it binds the layout views, derives a player UI state of PLAYING,
 * PAUSED, LOADING or WAITING from the party state, and sets buttons, overlays, waiting text and
 * auto-hide timers to match. Events from the party session, the availability policy and the
 * Airplay state are moved to the main thread, and most of them funnel into refreshPlayerState(),
 * which compares against lastPlayerState so it reacts to changes. Availability results decide
 * which service login or upgrade pill is shown and what a click on it does. Order matters:
 * onCreateView() binds the views, onViewCreated() loads icons and builds the PlayerViewController
 * before the first refresh, and onStarted() subscribes to events. Two cancellable scheduler tasks
 * hide the controls and the volume bar, and each posts its view work back to the UI thread.
 */
package com.misalia.android.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.misalia.ampplayer.AmpPlayer;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.audio.route.BluetoothRouter;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.ui.util.MusicServiceMapper;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.android.ui.activity.BasePartyActivity;
import com.misalia.android.ui.activity.BasePlayerActivity;
import com.misalia.android.ui.activity.ExternalSongUrlActivity;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.activity.ServiceLoginWebViewActivity;
import com.misalia.android.ui.activity.ZalreTorSettingsActivity;
import com.misalia.android.ui.notice.ServiceNoticeTheme;
import com.misalia.android.ui.player.components.DrawableLoaders;
import com.misalia.android.ui.player.components.PlayerInfoView;
import com.misalia.android.ui.player.components.SongInfoView;
import com.misalia.android.ui.player.helpers.PlayerViewController;
import com.misalia.android.ui.player.search.SongWrapper;
import com.misalia.android.ui.player.search.fragment.PartyQueueFragment;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.party.PartyController;
import app.music.availability.AvailabilityResult;
import app.music.availability.MusicAvailabilityPolicy;
import app.routes.AirplayState;
import app.party.ui.PlayerUIManager;
import app.party.ui.SongProgress;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.Option;
import app.async.Unit;
import app.social.party.ContainerChange;
import app.social.party.PartySession;
import app.social.party.ZalreTorControls;
import app.social.party.SocialPartQueue;
import app.music.loader.TextUtils;

/**
 * Registers itself as a party lifecycle listener in onCreateView() and as a Bluetooth route
 * listener in onCreate(), and removes itself in onDestroyView() and onDestroy() respectively, so
 * each registration is paired with the matching teardown.
 */
public class PartyPlayerFragment
        extends BasePlayerActivity
        implements PartyQueueFragment.PartyQueueCallback, PartyPlayerActivity.PartyLifecycleListener, BluetoothRouter.RouteListener {

    private static final String TAG = "PartyPlayerFragment";
    @BindView(R.id.bt_leave)
    ImageButton btLeave;
    @BindView(R.id.tv_music_library)
    TextView tvMusicLibrary;
    @BindView(R.id.iv_party_settings)
    ImageView ivPartySettings;
    @BindView(R.id.iv_bg_waves)
    ImageView ivBgWaves;
    @BindView(R.id.iv_play_btn)
    ImageView ivPlayBtn;
    @BindView(R.id.iv_previous_btn)
    ImageView ivPreviousBtn;
    @BindView(R.id.iv_next_btn)
    ImageView ivNextBtn;
    @BindView(R.id.iv_repeat_btn)
    ImageView ivRepeatBtn;
    @BindView(R.id.iv_volume_btn)
    ImageView ivVolumeBtn;
    @BindView(R.id.fl_song_info)
    FrameLayout flSongInfo;
    @BindView(R.id.sb_player_volume)
    SeekBar playerVolumeSeekBar;
    @BindView(R.id.rl_player_volume_seekbar)
    ViewGroup playerVolumeSeekBarContainer;
    @BindView(R.id.iv_watermark_logo_player)
    ImageView ivWatermarkLogoPlayer;
    @BindView(R.id.iv_watermark_service)
    ImageView ivWatermarkService;
    @BindView(R.id.fl_player_view)
    FrameLayout flPlayerView;
    @BindView(R.id.player_info_view)
    PlayerInfoView playerInfoView;
    @BindView(R.id.la_player_animation)
    LottieAnimationView laPlayerAnimation;
    @BindView(R.id.song_info_view)
    SongInfoView songInfoView;
    @BindView(R.id.rl_action_bar)
    RelativeLayout rlActionBar;
    @BindView(R.id.pb_track_progress)
    ProgressBar pbTrackProgress;
    @BindView(R.id.layout_player_controls)
    LinearLayout layoutPlayerControls;
    @BindView(R.id.song_progress)
    LinearLayout songProgress;
    @BindView(R.id.bt_service_login)
    ButtonWithImage btServiceLogin;
    @BindView(R.id.iv_bluetooth_icon)
    ImageView bluetoothIcon;
    /**
     * Assigned in onViewCreated(); refreshPlayerState(), setWaitingMode() and setCurrentSong() all
     * use it, so none of them may run before the view is created.
     */
    private PlayerViewController playerViewController;
    /**
     * Holds the state from the previous refreshPlayerState() call; it is null until the first
     * call, so the first PLAYING state counts as a change and can show the controls.
     */
    private PlayerUIManager.UiState lastPlayerState;
    /**
     * Set by the party lifecycle callbacks; while true, neither a change into PLAYING nor a
     * LOADING state brings up the controls.
     */
    private boolean inBackground;
    /**
     * Icon futures are created once in onViewCreated(); refreshRepeatIcon() and refreshButtons()
     * attach a new success listener to the same future on each call rather than loading the
     * drawable again.
     */
    private Future<Drawable> repeatOnIcon;
    private Future<Drawable> repeatOffIcon;
    private Future<Drawable> playIcon;
    private Future<Drawable> pauseIcon;
    /**
     * One instance is registered for Spotify, SoundCloud and Deezer in onViewCreated() and removed for the
     * same three types in onDestroy(). Removal needs this same instance, so it must stay final.
     */
    private final AndroidAuthManager.AuthListener serviceListener = new ServiceListener();
    /**
     * Taken from the shared container when the instance is constructed; it supplies availability
     * results, playability checks and change notifications.
     */
    private final MusicAvailabilityPolicy serviceLoginState = SharedContainerHolder.sharedContainer().getInstance(MusicAvailabilityPolicy.class);
    /**
     * Pending task that resets the volume seek bar; it is null whenever no hide is scheduled,
     * because cancelVolumeHide() clears it.
     */
    private CancellableTask volumeHideTask;
    /**
     * Pending task that hides the player controls; scheduleHide() replaces it, and
     * cancelPendingHide() cancels it without clearing the field.
     */
    private CancellableTask pendingHideTask;

    /**
     * Hide tasks run from the task scheduler, so the view work is posted to the UI thread. If getActivity()
     * returns null, nothing is posted.
     */
    private void hideControlsOnUiThread() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(this::hideControls);
        }
    }

    /**
     * Makes the song info area and the action bar invisible, and leaves the player controls as
     * they are.
     */
    public void hideSongInfoAndActionBar() {
        ViewAnimations.makeInvisible(flSongInfo);
        ViewAnimations.makeInvisible(rlActionBar);
    }

    /**
     * Returns early without a host activity, because the launcher builder needs one.
     */
    private void openServiceLoginWebView(MusicService.Type musicService) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The service is looked up by its name through musicServices, and the notice theme is the
        // small variant for the same type.
        final ActivityLauncher launcher = ServiceLoginWebViewActivity.builderFor(
                activity,
                musicServices.getServiceByName(musicService.getName()),
                true,
                Option.some(ServiceNoticeTheme.smallThemeFor(musicService)));
        launcher.slideUp();
        // FLAG_ACTIVITY_SINGLE_TOP keeps a second copy of the login screen from being stacked when
        // one is already on top.
        launcher.addFlagExtra(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launcher.start();
    }

    /**
     * A saved user refreshes the player only for SoundCloud, Deezer or Spotify, and only while
     * isAdded() holds. A logout of any registered type always refreshes. Both hop to the UI thread and
     * do nothing if getActivity() is null.
     */
    private class ServiceListener implements AndroidAuthManager.AuthListener {

        @Override
        public void onUserSaved(final MusicServiceUser u, final MusicService.Type s) {
            if (s != MusicService.Type.SOUNDCLOUD && s != MusicService.Type.DEEZER && s != MusicService.Type.SPOTIFY) {
                return;
            }

            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(this::refreshIfAdded);
        }

        @Override
        public void onLoggedOut(final MusicServiceUser u, final MusicService.Type s) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(PartyPlayerFragment.this::refreshPlayerState);
        }

        private void refreshIfAdded() {
            if (!isAdded()) {
                return;
            }

            refreshPlayerState();
        }
    }

    /**
     * Hides the controls only when shouldKeepControlsVisible() is true, for example while playing
     * locally, and otherwise leaves them showing; onWholePlayerPressed() calls it when the
     * controls are already visible.
     */
    private void showControlsIfNeeded() {
        final boolean shouldHideControls = shouldKeepControlsVisible();
        if (shouldHideControls) {
            hideControls();
        }
    }

    /**
     * Disables the volume button while the bar is shown, so further taps do not fire;
     * resetVolumeUi() enables it again.
     */
    private void showVolumeSeekBar() {
        ivVolumeBtn.setEnabled(false);
        playerVolumeSeekBar.setAlpha(1);
        playerVolumeSeekBar.setVisibility(View.VISIBLE);
    }

    /**
     * The controls count as visible only when the controls layout is VISIBLE; INVISIBLE and GONE
     * both count as hidden.
     */
    private boolean areControlsVisible() {
        return layoutPlayerControls.getVisibility() == View.VISIBLE;
    }

    /**
     * Only the three network-related reasons open the login web view here; every other reason,
     * plain login reasons included, is ignored.
     */
    private void handleLoginRequired(final MusicAvailabilityPolicy.RestrictionReason restrictionReason) {
        if (restrictionReason == MusicAvailabilityPolicy.RestrictionReason.DEEZER_LOGIN_OR_SAME_NETWORK_REQUIRED ||
                restrictionReason == MusicAvailabilityPolicy.RestrictionReason.SPOTIFY_LOGIN_OR_SAME_NETWORK_REQUIRED ||
                restrictionReason == MusicAvailabilityPolicy.RestrictionReason.ML_SAME_NETWORK_REQUIRED) {
            openServiceLoginWebView(MusicServiceMapper.toMusicService(restrictionReason));
        }
    }

    /**
     * Opens the external page of the current song when a current song value exists; otherwise
     * nothing happens.
     */
    private void openWatermarkUrl() {
        partyState.observeMessages().ifPresent(p -> ExternalSongUrlActivity.openExternalSong(p.getSong()));
    }

    /**
     * The click is reported before any action, so reasons without a matching case are still
     * counted. Plain login reasons refresh the service's login. Network reasons open the web view.
     * Subscription reasons start the service's launch intents, or nothing if getContext() is null.
     */
    private void handleServiceLoginAction(final MusicAvailabilityPolicy.RestrictionReason restrictionReason) {
        final ServicePlan servicePlan = MusicServiceMapper.toServicePlan(restrictionReason);
        final MusicService.Type musicService = MusicServiceMapper.toMusicService(restrictionReason);

        AnalyticsReporter.getInstance().reportPillPlayerBannerClick(musicService, servicePlan);

        switch (restrictionReason) {
            case SPOTIFY_LOGIN_REQUIRED:
            case DEEZER_LOGIN_REQUIRED:
            case SOUNDCLOUD_LOGIN_REQUIRED:
                musicUsers.refreshService(musicService, true);
                break;
            case DEEZER_LOGIN_OR_SAME_NETWORK_REQUIRED:
            case SPOTIFY_LOGIN_OR_SAME_NETWORK_REQUIRED:
            case ML_NEARBY_REQUIRED:
            case ML_SAME_NETWORK_REQUIRED:
                openServiceLoginWebView(musicService);
                break;
            case YT_RED_LOGIN_REQUIRED:
            case SOUNDCLOUD_GOP_REQUIRED:
            case SOUNDCLOUD_GO_GOP_REQUIRED:
                Context context = getContext();
                if (context != null) {
                    MusicServiceMapper.getLaunchIntent(musicService)
                            .forEach(intent -> context.startActivity(intent));
                }
                break;
        }
    }

    /**
     * Each player change rebinds the song, recomputes the state, and passes the same player info
     * on to the activity's layout controller.
     */
    private void onSongChanged(Observable.Subscription subscription, PlayerUIManager playerUiManager) {
        setSongFromParty(playerUiManager.getPlayerInfo());
        refreshPlayerState();
        getPartyPlayerActivity().getLayoutController().updateSong(playerUiManager.getPlayerInfo());
        // Outside WAITING, the song info area and the action bar both receive the same background
        // resource; in WAITING they keep whatever background they had.
        if (!playerUiManager.getState().equals(PlayerUIManager.UiState.WAITING)) {
            flSongInfo.setBackgroundResource(2131034411);
            rlActionBar.setBackgroundResource(2131034411);
        }
    }

    /**
     * Watches the player's music service type changes; each change checks again whether a login or
     * same-network step is required.
     */
    private void observeSongUpdates(final PlayerUIManager playerUIManager) {
        subscriptions.add(playerUIManager.getMusicServiceTypeChanges()
                .subscribe(this::onMusicServiceChanged));
    }

    /**
     * The Bluetooth icon follows the current routing on every call, whichever way the controls go.
     */
    private void setControlsVisible(boolean shouldBeVisible) {
        if (AmpApplication.getBluetoothRoutingListener().isBluetoothRouted()) {
            ViewAnimations.show(bluetoothIcon);
        } else {
            ViewAnimations.makeInvisible(bluetoothIcon);
        }

        if (shouldBeVisible) {
            // Song info and the action bar appear only in portrait and only when a party activity
            // is present; in landscape only the controls show.
            BasePartyActivity partyActivity = getPartyPlayerActivity();
            if (partyActivity != null && partyActivity.isPortrait()) {
                ViewAnimations.show(flSongInfo);
                ViewAnimations.show(rlActionBar);
            }
            ViewAnimations.show(layoutPlayerControls);
            ViewAnimations.makeInvisible(ivWatermarkLogoPlayer);
        } else {
            ViewAnimations.makeInvisible(flSongInfo);
            ViewAnimations.makeInvisible(rlActionBar);
            ViewAnimations.makeInvisible(layoutPlayerControls);
            if (!isSpeakerModeActive()) {
                ViewAnimations.showWithAlpha(ivWatermarkLogoPlayer, null, 0.4f);
            }
        }

        // The paused overlay follows the controls, but while waiting for a song it is left
        // untouched.
        if (!isWaitingForSong()) {
            if (shouldBeVisible) {
                ViewAnimations.show(playerInfoView.flPlayerPausedOverlay);
            } else {
                ViewAnimations.makeInvisible(playerInfoView.flPlayerPausedOverlay);
            }
        }

        // Once the controls are hidden there is nothing left to auto-hide, so a pending hide task
        // is cancelled.
        if (!shouldBeVisible) {
            cancelPendingHide();
        }
    }

    /**
     * The player UI manager argument is not used; each emitted change is replaced by a fresh
     * availability lookup, which the caller then deduplicates.
     */
    private Option<AvailabilityResult> getLoginStateOptional(PlayerUIManager playerUiManager) {
        return MusicServiceMapper.observeItems(partyState, serviceLoginState);
    }

    /**
     * Sets the icon straight to VISIBLE or GONE from the current Bluetooth routing, without the
     * animations setControlsVisible() uses; onStart() calls it.
     */
    private void updateBluetoothIcon() {
        if (AmpApplication.getBluetoothRoutingListener().isBluetoothRouted()) {
            bluetoothIcon.setVisibility(View.VISIBLE);
        } else {
            bluetoothIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The drawable is set through the main thread, so these icon callbacks may be invoked from any
     * thread.
     */
    private void setDrawableOnUi(Drawable drawable, ImageView imageView) {
        AmpApplication.runOnMainThread(() -> imageView.setImageDrawable(drawable));
    }

    /**
     * Attaches the party's video output to the container inside the player info view; it runs on
     * start and again on each Airplay state event.
     */
    private void attachVideoView() {
        partyState.getVideoHelper().attachVideoTo(playerInfoView.videoViewContainer);
    }

    private void applyRepeatIcon(Drawable drawable) {
        setDrawableOnUi(drawable, ivRepeatBtn);
    }

    private void applyRepeatOnIcon(Drawable drawable) {
        setDrawableOnUi(drawable, ivRepeatBtn);
    }

    private void applyRepeatOffIcon(Drawable drawable) {
        setDrawableOnUi(drawable, ivRepeatBtn);
    }

    private void onVideoEvent(Observable.Subscription s, Unit u) {
        attachVideoView();
    }

    /**
     * The control changes, metadata changes, availability changes and party readiness events each
     * end in a full refreshPlayerState(); the event values themselves are ignored.
     */
    private void onPlaybackEvent(Observable.Subscription s, ZalreTorControls c) {
        refreshPlayerState();
    }

    private void onVolumeEvent(Observable.Subscription s, ContainerChange c) {
        refreshPlayerState();
    }

    private void onQueueUpdate(Observable.Subscription s, Unit u) {
        refreshPlayerState();
    }

    private void onShuffleChanged(Observable.Subscription s, Boolean b) {
        refreshPlayerState();
    }

    private void applyPreviousIcon(Drawable drawable) {
        setDrawableOnUi(drawable, ivPreviousBtn);
    }

    private void applyNextIcon(Drawable drawable) {
        setDrawableOnUi(drawable, ivNextBtn);
    }

    /**
     * Returns false only for the two UNAVAILABLE reasons, so those never show a login or upgrade
     * pill.
     */
    private boolean isLoginSupported(final MusicAvailabilityPolicy.RestrictionReason reason) {
        return !(reason == MusicAvailabilityPolicy.RestrictionReason.SOUNDCLOUD_GOP_UNAVAILABLE ||
                reason == MusicAvailabilityPolicy.RestrictionReason.YT_RED_UNAVAILABLE);
    }

    /**
     * Reads the UI state of the party's player, and falls back to LOADING when there is no party
     * controller, no player, or a null state. For example, before a party controller exists the
     * screen is treated as loading.
     */
    private PlayerUIManager.UiState getPlayerState2() {
        return partyState.observeErrors()
                .flatMap(p -> p.getPlayer() == null || p.getPlayer().getState() == null ?
                        Option.<PlayerUIManager.UiState>none() :
                        Option.some(p.getPlayer().getState())
                )
                .orElse(PlayerUIManager.UiState.LOADING);
    }

    /**
     * Computes the state once, updates the controls, waiting mode and PlayerViewController for it,
     * then always refreshes the buttons and records the state. The three updatePlaybackState()
     * flags are set one at a time for LOADING, PAUSED and WAITING, and all are false for PLAYING.
     */
    public void refreshPlayerState() {
        final PlayerUIManager.UiState state = getPlayerState2();
        Logger.debug(TAG, "Calculated a new player state " + state);

        switch (state) {
            // Pausing always shows the controls and then asks for a 2-second hide, which is armed
            // only if shouldKeepControlsVisible() holds; with the player paused, that means a
            // visible login pill or speaker mode.
            case PAUSED:
                ViewAnimations.show(ivPlayBtn);
                cancelPendingHide();
                cancelPendingHide();
                showControlsTemporarily();
                scheduleHide(2);
                setWaitingMode(false);
                playerViewController.updatePlaybackState(false, true, false);
                break;
            case PLAYING:
                ViewAnimations.show(ivPlayBtn);
                // Controls flash only on a change into PLAYING, while in the foreground, and while
                // the song is allowed or no availability result exists; staying in PLAYING does
                // not show them again.
                if (!state.equals(lastPlayerState) && !inBackground && isPlaying()) {
                    showControlsTemporarily();
                    scheduleHide(2);
                }
                setWaitingMode(false);
                playerViewController.updatePlaybackState(false, false, false);
                break;
            case LOADING:
                // While loading, the play button is hidden, any hide is cancelled and the time bar
                // stops; the controls appear only in the foreground, and no hide is scheduled for
                // them.
                ViewAnimations.makeInvisible(ivPlayBtn);
                setWaitingMode(false);
                playerViewController.updatePlaybackState(true, false, false);
                cancelPendingHide();
                if (!inBackground) {
                    showControlsTemporarily();
                }
                playerViewController.stopTimeBar();
                break;
            case WAITING:
                // Waiting keeps the play button and the action bar, hides the other controls, and
                // switches the player into waiting mode.
                ViewAnimations.show(ivPlayBtn);
                hideControls();
                showActionBar();
                setWaitingMode(true);
                playerViewController.updatePlaybackState(false, false, true);
                playerViewController.stopTimeBar();
                break;
        }

        // lastPlayerState is written last, so the PLAYING check above compares against the state
        // from the previous call.
        refreshButtons();
        lastPlayerState = state;
    }

    /**
     * Called from onStarted(); each subscription is added to subscriptions and delivered on the
     * main thread. Song state and login state are watched only when a party controller is present.
     */
    private void subscribeToEvents() {
        partyState.observeErrors().ifPresent(this::subscribeToSongState);

        subscriptions.add(partyState.getPlayer().getControls().getChangeObservable().observeOn(MainThreadDispatcher.create()).subscribe(this::onPlaybackEvent));
        subscriptions.add(partyState.getPlayer().getMetadata().observeChanges().observeOn(MainThreadDispatcher.create()).subscribe(this::onVolumeEvent));
        subscriptions.add(serviceLoginState.onChange().observeOn(MainThreadDispatcher.create()).subscribe(this::onQueueUpdate));
        subscriptions.add(partyState.getPlayer().getCurrentParty().observeReady().observeOn(MainThreadDispatcher.create()).subscribe(this::onShuffleChanged));
        subscriptions.add(partyState.observeSong().observeOn(MainThreadDispatcher.create()).subscribe(this::onSongEvent));

        // forEach on the Option runs the login observation at most once, and only when a party
        // controller exists.
        partyState.observeErrors().forEach(this::observeLoginState);
        subscriptions.add(SharedContainerHolder.sharedContainer().getInstance(AirplayState.class).observe()
                .observeOn(MainThreadDispatcher.create()).subscribe(this::onVideoEvent));

        // Attaches the video right away instead of waiting for the first Airplay event.
        attachVideoView();

    }

    /**
     * Each song emitted by observeSong() goes to showSongError(), which may reset the song binding
     * and builds a generic error dialog.
     */
    private void onSongEvent(Observable.Subscription s, Song song) {
        showSongError(song);
    }

    /**
     * No availability result counts as playable. When a reason exists and is supported, a pill is
     * shown for it, and the allowed flag picks the button: allowed or no result uses the button
     * inside playerInfoView and hides the top one, while a disallowed result uses the top button.
     * No reason, or an unsupported one, hides both.
     */
    private void onLoginStateChanged(Cancellable cancellable, Option<AvailabilityResult> availabilityResultOption) {
        final boolean isPlayable = availabilityResultOption.map(AvailabilityResult::isAllowed)
                .orElse(Boolean.TRUE);
        availabilityResultOption.flatMap(AvailabilityResult::getReasons)
                .filter(this::isLoginSupported)
                .ifPresentOrElse(
                        restrictionReason -> updateServiceLoginFromState(isPlayable, restrictionReason),
                        this::hideServiceLogin);

        // The speaker mode overlay and its description follow isSpeakerModeActive(); the
        // description uses GONE, so it gives up its space when off.
        final boolean speakerModeActive = isSpeakerModeActive();
        playerInfoView.speakerModeOverlay.setVisibility(speakerModeActive ? View.VISIBLE : View.INVISIBLE);
        playerInfoView.tvDesc.setVisibility(speakerModeActive ? View.VISIBLE : View.GONE);
    }

    /**
     * True when playing outside remote mode, when either service login button is visible, or in
     * speaker mode; scheduleHide() arms its timer only while this holds.
     */
    private boolean shouldKeepControlsVisible() {
        final boolean remoteMode = partyState.getRemote().isRemoteMode();
        return (getPlayerState2() == PlayerUIManager.UiState.PLAYING && !remoteMode) || isServiceLoginVisible() || isSpeakerModeActive();
    }

    private void applyVolumeIcon(Drawable drawable) {
        setDrawableOnUi(drawable, ivVolumeBtn);
    }

    private void applyBluetoothIcon(Drawable drawable) {
        setDrawableOnUi(drawable, bluetoothIcon);
    }

    /**
     * A paused or stopped remote gets the play icon and any other state gets the pause icon; the
     * icon is applied once its future succeeds.
     */
    private void refreshButtons() {
        if (partyState.getRemote().isPaused() || partyState.getRemote().isStopped()) {
            subscriptions.add(playIcon.addSuccessListener(this::applyPlayIcon));
        } else {
            subscriptions.add(pauseIcon.addSuccessListener(this::applyPausedIcon));
        }
        // Enabled flags mirror the remote's capabilities at this refresh; the next and previous
        // handlers check the capability again at click time.
        ivPlayBtn.setEnabled(partyState.getRemote().canPlayPause());

        final boolean nextEnabled = partyState.getRemote().canSkipNext();
        ivNextBtn.setEnabled(nextEnabled);

        final boolean previousEnabled = partyState.getRemote().canSkipPrevious();
        ivPreviousBtn.setEnabled(previousEnabled);

        final boolean repeatEnabled = partyState.getRemote().canRepeat();
        ivRepeatBtn.setEnabled(repeatEnabled);

        refreshRepeatIcon();
    }

    private void applyPlayIcon(Drawable drawable) {
        setDrawableOnUi(drawable, ivPlayBtn);
    }

    private void applyPausedIcon(Drawable drawable) {
        setDrawableOnUi(drawable, ivPlayBtn);
    }

    /**
     * The paused overlay may be brought up only when the player is neither loading nor waiting and
     * the party is not in remote mode.
     */
    private boolean canShowPausedOverlay() {
        final boolean remoteMode = partyState.getRemote().isRemoteMode();
        return !isPlayerLoading() && !isWaitingForSong() && !remoteMode;
    }

    /**
     * Without a session nothing changes; otherwise the icon follows the session's repeat-all flag.
     */
    private void refreshRepeatIcon() {
        final PartySession session = partyState.getPlayer();
        if (session != null) {
            if (session.getMetadata().isRepeatAll()) {
                subscriptions.add(repeatOnIcon.addSuccessListener(this::applyRepeatOnIcon));
            } else {
                subscriptions.add(repeatOffIcon.addSuccessListener(this::applyRepeatOffIcon));
            }
        }
    }

    /**
     * Cancels the pending hide if one exists; the field keeps the cancelled task, so later calls
     * cancel it again.
     */
    private synchronized void cancelPendingHide() {
        if (pendingHideTask != null) {
            pendingHideTask.cancel();
        }
    }

    /**
     * A null wrapper leaves the current binding as it is; a non-null one is bound together with
     * the current UI state.
     */
    private void setCurrentSong(final SongWrapper songWrapper) {
        if (songWrapper != null) {
            playerViewController.bindSong(songWrapper, getPlayerState2());
        }
    }

    /**
     * Clearing the field lets resetVolumeUi() and onDestroy() call this more than once.
     */
    private void cancelVolumeHide() {
        if (volumeHideTask != null) {
            volumeHideTask.cancel();
        }
        volumeHideTask = null;
    }

    /**
     * A null progress becomes a null wrapper, which setCurrentSong() ignores.
     */
    private void setSongFromParty(SongProgress song) {
        setCurrentSong(song == null ? null : new SongWrapper(song));
    }

    /**
     * Any earlier hide is cancelled first, so at most one hide task is pending. The delay is in
     * seconds: scheduleHide(2) runs hideControlsOnUiThread() after 2000 ms.
     */
    private void scheduleHide(final int delayInSeconds) {
        cancelPendingHide();

        // Controls are only auto-hidden while playing locally, while a service login is shown or in speaker mode
        final boolean shouldKeepControlsVisible = shouldKeepControlsVisible();
        if (!shouldKeepControlsVisible) {
            return;
        }

        // Each call takes a new task from the shared scheduler; the cancelled one is dropped.
        pendingHideTask = SharedContainerHolder.sharedContainer()
                .getInstance(CancellableTask.TaskScheduler.class)
                .createTask();
        pendingHideTask.schedule(this::hideControlsOnUiThread, delayInSeconds * 1000);
    }

    /**
     * Before any current song value exists, the discovered party's song is bound if it carries
     * enough info; either way the state is refreshed.
     */
    private void loadPartySong() {
        if (partyState.observeMessages().isEmpty()) {
            DiscoveredParty party = partyState.getDiscoveredParty();
            if (party != null) {
                if (hasSongInfo(party)) {
                    setCurrentSong(new SongWrapper(party.currentSong()));
                }
            }
        }

        refreshPlayerState();
    }

    /**
     * True when the availability result allows playback, and also when there is no result at all.
     */
    private boolean isPlaying() {
        return MusicServiceMapper.observeItems(partyState, serviceLoginState)
                .map(AvailabilityResult::isAllowed)
                .orElse(Boolean.TRUE);
    }

    @OnClick({R.id.iv_watermark_logo_player, R.id.iv_watermark_service})
    void onWatermarkClicked() {
        openWatermarkUrl();
    }

    /**
     * Uses the availability reason at click time, not the one shown when the pill was drawn, and
     * does nothing without a result or a reason.
     */
    @OnClick(R.id.bt_service_login)
    void onServiceUpgradeClick() {
        MusicServiceMapper.observeItems(partyState, serviceLoginState)
                .flatMap(AvailabilityResult::getReasons)
                .forEach(this::handleServiceLoginAction);
    }

    /**
     * Taps are ignored while chat is enabled. With the controls showing, showControlsIfNeeded()
     * may hide them; with them hidden, they appear for 4 seconds if the paused overlay is allowed.
     */
    @OnClick(R.id.fl_player_view)
    void onWholePlayerPressed() {
        if (getPartyPlayerActivity().isChatEnabled2()) {
            return;
        }
        if (areControlsVisible()) {
            showControlsIfNeeded();
        } else if (canShowPausedOverlay()) {
            showControlsTemporarily();
            scheduleHide(4);
        }
    }

    /**
     * The capability is checked again here, because the button's enabled flag was only set at the
     * last refresh.
     */
    @OnClick(R.id.iv_next_btn)
    void onNextClicked() {
        if (partyState.getRemote().canSkipNext()) {
            partyState.getRemote().skipToNext();
        }
    }

    @OnClick(R.id.bt_leave)
    void onClientCloseClicked() {
        showQuitPartyDialog();
    }

    @OnClick(R.id.iv_party_settings)
    void onPartySettingClicked() {
        // Only the host opens settings; onViewCreated() also hides the icon for everyone else.
        if (partyState.getRole() == PartyRole2.HOST) {
            AnalyticsReporter.getInstance().reportPartySettingsClick();
            Navigator.newActivityLauncher(requireActivity(), ZalreTorSettingsActivity.class).start();
        }
    }

    @OnClick(R.id.iv_bluetooth_icon)
    void onBluetoothPillClicked() {
        showBluetoothBetaDialog();
    }

    @OnClick(R.id.iv_previous_btn)
    void onPreviousClicked() {
        if (partyState.getRemote().canSkipPrevious()) {
            partyState.getRemote().skipPrevious();
        }
    }

    /**
     * Play and pause are toggled on the remote without a capability check; refreshButtons()
     * disables the button when toggling is not allowed.
     */
    @OnClick(R.id.iv_play_btn)
    void onPlayPauseClicked() {
        partyState.getRemote().togglePlayPause();
    }

    /**
     * Flips repeat-all on the session and then redraws the icon; for example, a true repeat-all
     * becomes false and the off icon is applied. Without a session, only the icon refresh runs,
     * and it changes nothing.
     */
    @OnClick(R.id.iv_repeat_btn)
    void onRepeatClicked() {
        final PartySession session = partyState.getPlayer();
        if (session != null) {
            final boolean repeatOn = session.getMetadata().isRepeatAll();
            session.getMetadata().setRepeatAll(!repeatOn);
        }

        refreshRepeatIcon();
    }

    /**
     * Shows the volume bar and starts a 1.2-second timer to hide it again.
     */
    @OnClick(R.id.iv_volume_btn)
    void onPlayerVolumeClicked() {
        showVolumeSeekBar();
        scheduleVolumeHide();
    }

    /**
     * Either login button counts, the top one or the one inside playerInfoView.
     */
    private boolean isServiceLoginVisible() {
        return btServiceLogin.getVisibility() == View.VISIBLE || playerInfoView.btServiceLogin.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs on the scheduler thread, so the reset is posted to the main thread.
     */
    private void scheduleVolumeSeekHide() {
        AmpApplication.runOnMainThread(this::resetVolumeUi);
    }

    /**
     * Enables the volume button again, hides the bar and drops the timer; it is reached both when
     * the timer fires and from other callers.
     */
    private void resetVolumeUi() {
        ivVolumeBtn.setEnabled(true);
        ViewAnimations.hide(playerVolumeSeekBar);
        cancelVolumeHide();
    }

    private void onServiceLoginClicked(View btServiceLogin) {
        launchServiceUpgrade();
    }

    private void onSongInfoClicked(View v) {
        openWatermarkUrl();
    }

    private boolean isPlayerLoading() {
        return getPlayerState2().equals(PlayerUIManager.UiState.LOADING);
    }

    /**
     * Subscribes on start and refreshes right after, so the screen shows current values before the
     * first event arrives.
     */
    @Override
    protected void onStarted() {
        subscribeToEvents();
        refreshPlayerState();
    }

    /**
     * Needs a song with a service type plus at least one of artist, title or cover URL; a song
     * with only a cover URL passes, while one with only a service type fails.
     */
    private static boolean hasSongInfo(final DiscoveredParty discoveredParty) {
        Song s = discoveredParty.currentSong();
        return s != null && s.musicServiceType() != null
                && (!TextUtils.isNullOrEmpty(s.artistName()) || !TextUtils.isNullOrEmpty(s.title()) || s.coverUrl() != null);
    }

    /**
     * Returns false when there is no party controller or no player, so missing data never counts
     * as waiting.
     */
    private boolean isWaitingForSong() {
        Option<PartyController> partyOption = partyState.observeErrors();

        if (partyOption.isEmpty()) {
            return false;
        }

        PlayerUIManager playerUIManager = partyOption.get().getPlayer();

        if (playerUIManager == null) {
            return false;
        }

        return playerUIManager.getState() == PlayerUIManager.UiState.WAITING;
    }

    private void onMusicServiceChanged(Observable.Subscription subscription, MusicService.Type type) {
        checkLoginRequired();
    }

    /**
     * Asks the availability policy whether the current song is playable, and passes null when
     * there is no current song value.
     */
    private boolean isSpeakerModeActive() {
        final Song song = partyState.observeMessages().map(SongProgress::getSong).orNull();
        return serviceLoginState.isPlayable(song);
    }

    private void updateServiceLoginFromState(final boolean isPlayable, final MusicAvailabilityPolicy.RestrictionReason restrictionReason) {
        updateServiceLoginButton(restrictionReason, isPlayable);
    }

    /**
     * Only disallowed results are checked; their reason goes to handleLoginRequired(), which opens
     * the web view for network reasons only.
     */
    private void checkLoginRequired() {
        MusicServiceMapper.observeItems(partyState, serviceLoginState)
                .filterNot(AvailabilityResult::isAllowed)
                .flatMap(AvailabilityResult::getReasons)
                .forEach(this::handleLoginRequired);
    }

    /**
     * The Unit value is ignored; every policy change becomes a fresh availability lookup.
     */
    private Option<AvailabilityResult> getLoginStateFromUpdate(Unit unit) {
        return MusicServiceMapper.observeItems(partyState, serviceLoginState);
    }

    /**
     * Follows the same path as onServiceUpgradeClick() and is used for the button inside
     * playerInfoView.
     */
    private void launchServiceUpgrade() {
        MusicServiceMapper.observeItems(partyState, serviceLoginState)
                .flatMap(AvailabilityResult::getReasons)
                .forEach(this::handleServiceLoginAction);
    }

    /**
     * Hides both pills, since either one may be the one currently shown.
     */
    private void hideServiceLogin() {
        btServiceLogin.setVisibility(View.GONE);
        playerInfoView.btServiceLogin.setVisibility(View.GONE);
    }

    private void hideControls() {
        setControlsVisible(false);
    }

    private void showActionBar() {
        ViewAnimations.show(rlActionBar);
    }

    private void showControlsTemporarily() {
        setControlsVisible(true);
    }

    /**
     * Reads the session and its queue only when each is present; a missing partyState, session or
     * queue goes straight to the reset branch.
     */
    private void showSongError(final Song song) {
        PartySession session = null;
        if (partyState != null && partyState.getPlayer() != null) {
            session = partyState.getPlayer();
        }
        SocialPartQueue profileRepository = session != null ? session.getQueue() : null;

        // setCurrentSong(null) is reached with no queue, with no current song, or with exactly one
        // upcoming song while the errored song is the current one by id.
        if (profileRepository == null || profileRepository.getCurrentSong() == null ||
                (profileRepository.getUpcomingSongs().size() == 1 && profileRepository.getCurrentSong().getSong().id().equals(song.id()))) {
            setCurrentSong(null);
        }

        // Builds an overlay dialog tagged generic_error on the host activity, with the generic
        // title, message and an OK button.
        OverlayDialog.Builder builder = new OverlayDialog.Builder(getHostActivity(), "generic_error");
        builder.titleRes(R.string.generic_error_title);
        builder.textRes(R.string.generic_error_message);
        builder.withDefaultLayout();
        builder.neutralTextRes(R.string.btn_ok);
        builder.build().canShow();
    }

    /**
     * Replaces any earlier volume timer, and after 1200 ms the bar is hidden. The seek bar
     * listener cancels the timer on touch start and restarts it on touch end, so the bar stays up
     * while it is dragged.
     */
    private void scheduleVolumeHide() {
        cancelVolumeHide();
        volumeHideTask = SharedContainerHolder.sharedContainer()
                .getInstance(CancellableTask.TaskScheduler.class)
                .createTask();
        volumeHideTask.schedule(this::scheduleVolumeSeekHide, 1200L);
    }

    /**
     * Each player change is mapped to the current availability, repeats are dropped by
     * distinctUntilChanged(), and results are handled on the main thread.
     */
    private void observeLoginState(final PartyController partyController) {
        subscriptions.add(partyController.getPlayer().getPlayerChanges()
                .map(this::getLoginStateOptional)
                .distinctUntilChanged()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::onLoginStateChanged));
    }

    /**
     * Waiting mode hides the waves, the PlayerViewController, both album art views and the song
     * info, and shows the waiting text. Leaving it hides the text and shows the waves and song
     * info again, but does not touch the album art or the controller.
     */
    private void setWaitingMode(boolean shouldBeWaiting) {

        if (shouldBeWaiting) {
            ivBgWaves.setVisibility(View.GONE);
            playerViewController.hide();
            playerInfoView.ivTrackAlbumArtFull.setVisibility(View.INVISIBLE);
            playerInfoView.ivTrackAlbumArt.setVisibility(View.INVISIBLE);
            playerInfoView.txtWaitingForSong.setVisibility(View.VISIBLE);

            final PartySession session = partyState.getPlayer();
            // isHost is true for the host role, or when the session allows adding music to a party
            // that is not private; it picks between the two waiting messages.
            final boolean isHost = partyState.getRole() == PartyRole2.HOST || (session != null
                    && session.getControls().isAddMusicAllowed()
                    && !session.getCurrentParty().getPartyInfo().isPrivate());

            playerInfoView.txtWaitingForSong.setText(getString(isHost ? R.string.waiting_for_music : R.string.waiting_for_host));
            songInfoView.setVisibility(View.INVISIBLE);
        } else {
            playerInfoView.txtWaitingForSong.setVisibility(View.INVISIBLE);
            ivBgWaves.setVisibility(View.VISIBLE);
            songInfoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both action buttons receive the same background resource, each with its own image.
     */
    private void styleActionButtons() {
        btLeave.setBackgroundResource(2131165387);
        ivPartySettings.setBackgroundResource(2131165387);
        ivPartySettings.setImageResource(2131165571);
        btLeave.setImageResource(2131165530);
    }

    /**
     * Player changes for this controller are handled on the main thread by onSongChanged().
     */
    private void subscribeToSongState(final PartyController partyController) {
        subscriptions.add(partyController.getPlayer().getPlayerChanges()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::onSongChanged));
    }

    /**
     * The boolean picks the target button: true uses the button inside playerInfoView and false
     * the top one, and the other is hidden so only one pill shows. The text depends on the reason:
     * login reasons ask to log in to the service, subscription reasons ask to upgrade, and network
     * reasons say the service is not available.
     */
    private void updateServiceLoginButton(final MusicAvailabilityPolicy.RestrictionReason restrictionReason, final boolean isPlayerInfoView) {
        final MusicService.Type musicService = MusicServiceMapper.toMusicService(restrictionReason);
        ServiceTheme serviceTheme = ServiceTheme.forService(musicService);

        ButtonWithImage buttonWithImage;
        if (isPlayerInfoView) {
            buttonWithImage = playerInfoView.btServiceLogin;
            btServiceLogin.setVisibility(View.GONE);
        } else {
            buttonWithImage = btServiceLogin;
            playerInfoView.btServiceLogin.setVisibility(View.GONE);
        }

        buttonWithImage.setImageResource(serviceTheme.getIconRes());

        switch (restrictionReason) {
            case DEEZER_LOGIN_REQUIRED:
                buttonWithImage.setTextFormatted(R.string.login_to, getString(R.string.deezer_premium_title));
                break;
            case SPOTIFY_LOGIN_REQUIRED:
                buttonWithImage.setTextFormatted(R.string.login_to, getString(R.string.spotify_premium_title));
                break;
            case SOUNDCLOUD_LOGIN_REQUIRED:
                buttonWithImage.setTextFormatted(R.string.login_to, getResources().getString(serviceTheme.getTitleRes()));
                break;
            case SOUNDCLOUD_GO_GOP_REQUIRED:
                buttonWithImage.setTextFormatted(R.string.upgrade_to, getResources().getString(R.string.title_soundcloud_go_or_plus));
                break;
            case SOUNDCLOUD_GOP_REQUIRED:
                buttonWithImage.setTextFormatted(R.string.upgrade_to, getResources().getString(R.string.title_soundcloud_go_plus));
                break;
            case YT_RED_LOGIN_REQUIRED:
                buttonWithImage.setTextFormatted(R.string.upgrade_to, getResources().getString(R.string.youtube_red));
                break;
            case DEEZER_LOGIN_OR_SAME_NETWORK_REQUIRED:
            case SPOTIFY_LOGIN_OR_SAME_NETWORK_REQUIRED:
            case ML_NEARBY_REQUIRED:
            case ML_SAME_NETWORK_REQUIRED:
                String serviceName = getString(serviceTheme.getTitleRes());
                buttonWithImage.setTextFormatted(R.string.not_available, serviceName);
                break;
            // Any other reason keeps the button's earlier text, but the button is still shown
            // below.
            default:
                break;
        }

        // Every call that shows the pill is reported, so repeated updates report repeated shows.
        buttonWithImage.setVisibility(View.VISIBLE);
        final ServicePlan servicePlan = MusicServiceMapper.toServicePlan(restrictionReason);
        AnalyticsReporter.getInstance().reportPillPlayerBannerShow(musicService, servicePlan);
    }

    /**
     * The views must be bound before anything else touches the fields. The activity lifecycle
     * listener is added here for every created view and removed in onDestroyView().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492988, container, false);

        ButterKnife.bind(this, view);

        getPartyPlayerActivity().addLifecycleListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        getPartyPlayerActivity().removeLifecycleListener(this);
        super.onDestroyView();
    }

    /**
     * The Bluetooth listener is registered here, before the view exists, and removed in
     * onDestroy().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AmpApplication.getBluetoothRoutingListener().addListener(this);
    }

    /**
     * Removes the listener for the same three types registered in onViewCreated(), stops both timers and
     * unregisters before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        musicUsers.removeListener(MusicService.Type.SPOTIFY, serviceListener);
        musicUsers.removeListener(MusicService.Type.SOUNDCLOUD, serviceListener);
        musicUsers.removeListener(MusicService.Type.DEEZER, serviceListener);

        // playerViewController is assigned only in onViewCreated(), so it is null if no view was
        // ever created.
        if (playerViewController != null) {
            playerViewController.releaseProgress();
        }

        if (pendingHideTask != null) {
            pendingHideTask.cancel();
        }

        cancelVolumeHide();

        AmpApplication.getBluetoothRoutingListener().removeListener(this);

        super.onDestroy();
    }

    /**
     * Clears inBackground; then, when the state is not WAITING and the song is allowed, it shows
     * the controls with a 2-second hide.
     */
    @Override
    public void onPartyPause() {
        inBackground = false;
        if (getPlayerState2() != PlayerUIManager.UiState.WAITING && isPlaying()) {
            showControlsTemporarily();
            scheduleHide(2);
        }
    }

    /**
     * Sets inBackground, then hides the controls under the same WAITING and allowed conditions.
     */
    @Override
    public void onPartyResume() {
        inBackground = true;
        if (getPlayerState2() != PlayerUIManager.UiState.WAITING && isPlaying()) {
            hideControls();
        }
    }

    @Override
    public void onBeforeUpdate() {
    }

    /**
     * Syncs the Bluetooth icon with the current routing on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateBluetoothIcon();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        styleActionButtons();

        // The repeat futures must exist before loadPartySong(), whose refresh ends in
        // refreshRepeatIcon(); the off icon is applied first as the default.
        repeatOnIcon = DrawableLoaders.placeholderDrawable(getResources());
        repeatOffIcon = DrawableLoaders.defaultDrawable(getResources());

        subscriptions.add(repeatOffIcon.addSuccessListener(this::applyRepeatIcon));
        subscriptions.add(DrawableLoaders.sizedDrawable(getResources(), 2131165574)
                .addSuccessListener(this::applyVolumeIcon));

        subscriptions.add(DrawableLoaders.sizedDrawable(getResources(), 2131165544).addSuccessListener(this::applyPreviousIcon));
        subscriptions.add(DrawableLoaders.sizedDrawable(getResources(), 2131165548).addSuccessListener(this::applyNextIcon));
        subscriptions.add(DrawableLoaders.sizedDrawable(getResources(), 2131165528).addSuccessListener(this::applyBluetoothIcon));
        // Play and pause futures are kept for refreshButtons(), which runs during loadPartySong()
        // below, so they must be set first.
        playIcon = DrawableLoaders.sizedDrawable(getResources(), 2131165542);
        pauseIcon = DrawableLoaders.sizedDrawable(getResources(), 2131165540);


        // Built before loadPartySong(), which binds the song and updates the playback state
        // through it.
        playerViewController = new PlayerViewController(
                playerInfoView,
                pbTrackProgress,
                songInfoView,
                ivWatermarkService,
                ivWatermarkLogoPlayer,
                tvMusicLibrary,
                songProgress,
                laPlayerAnimation);

        songInfoView.setOnClickListener(this::onSongInfoClicked);
        songInfoView.setBackgroundResource(2131165698);

        musicUsers.addListener(MusicService.Type.SPOTIFY, serviceListener);
        musicUsers.addListener(MusicService.Type.SOUNDCLOUD, serviceListener);
        musicUsers.addListener(MusicService.Type.DEEZER, serviceListener);

        // First state refresh; the icon futures and the controller above must already exist at
        // this point.
        loadPartySong();

        // Policy changes are turned into availability lookups, deduplicated, and handled on the
        // main thread.
        subscriptions.add(serviceLoginState.onChange()
                .map(this::getLoginStateFromUpdate)
                .distinctUntilChanged()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::onLoginStateChanged));

        // Service type changes are watched only when a party controller exists.
        partyState.observeErrors()
                .map(PartyController::getPlayer)
                .forEach(this::observeSongUpdates);

        playerInfoView.btServiceLogin.setOnClickListener(this::onServiceLoginClicked);

        if (partyState.getRole() == PartyRole2.HOST) {
            ivPartySettings.setVisibility(View.VISIBLE);
        } else {
            ivPartySettings.setVisibility(View.GONE);
        }

        playerVolumeSeekBar.setVisibility(View.GONE);
        ViewAnimations.hide(playerVolumeSeekBar);
        // The player volume is scaled by 100 and truncated to an int; for example, 0.755 becomes
        // 75. The listener is set afterwards, so this does not send a volume back.
        playerVolumeSeekBar.setProgress((int) (AmpPlayer.getInstance().getPlayerState().getVolume() * 100.0));
        playerVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Every progress change, including ones not made by the user, is sent to the
                    // native player as progress / 100, so 75 becomes 0.75; a failure is logged and
                    // the bar keeps its position.
                    AmpPlayer.getInstance().setVolume(progress / 100f);
                } catch (AmpPlayer.PlayerException pe) {
                    Logger.error(TAG, "Exception when trying to set volume on native player", pe);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar cancels the hide timer so the bar stays while dragged;
                // releasing it starts the timer again.
                cancelVolumeHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                scheduleVolumeHide();
            }
        });

    }
}
