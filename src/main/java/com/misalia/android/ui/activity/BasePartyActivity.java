/*
 * Runs the shared screen logic for an active party: it wires injected services, listens to player
 * state, and shows prompts through a single overlay queue. startListeners subscribes to
 * playerService state changes on the main thread. The first STARTED state adds the quality, queue
 * and user subscriptions, and a STOPPING or STOPPED state picks the next screen. System results
 * (permissions, settings screens and request codes) come back through onActivityResult and
 * onRequestPermissionsResult and re-enter the location, sync and overlay flows. Subclasses supply
 * startParty and onPartyReady.
 */
package com.misalia.android.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.party.ConnectionQuality;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.party.PlayerService;
import com.misalia.android.video.service.FailureMessage;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.ui.home.HomeActivity;
import com.misalia.android.ui.home.discovery.LocationLifecycleManager;
import com.misalia.android.ui.home.discovery.LocationPermissionLiveData;
import com.misalia.android.ui.player.OffsetAdjuster;
import com.misalia.android.ui.player.progress.VolumeLiveData;
import com.misalia.android.ui.view.ImageLoader;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.view.v1.OverlayItem;
import com.misalia.android.ui.view.v1.OverlayQueue;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.logging.Logger;

import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.ActionSource;
import app.tracking.PermissionType;
import app.async.Option;
import app.async.Pairs;
import app.async.Try;
import app.async.Unit;
import app.messaging.TopicBus;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;
import app.social.party.item.UserProfile;
import e.a.d.geo.StringFormatter;
import app.analytics2.IdGenerator;
import app.party.PartyController;
import app.party.PlayerState2;
import app.party.PlayerStatusChange;
import app.party.ui.SongProgress;
import app.feedback.LeaveReason;
import app.client.main.offset.OffsetService;

import java.util.Locale;

public abstract class BasePartyActivity extends AmpBaseActivity {

    protected PlayerService playerService;

    protected StringFormatter stringFormatter;

    protected LocationPermissionLiveData locationPermission;

    protected NetworkConnection networkConnection;

    protected OverlayQueue overlayQueue;

    protected OffsetService offsetService;

    protected LocationLifecycleManager locationManager;

    protected ImageLoader imageLoader;

    protected AppSessionState session;

    protected OverlayDialog invisibleOverlayDialog;

    /**
     * Reused as the invite button listener of the cached make-it-louder dialog; onPartyInfoLoaded
     * overwrites its fields before each enqueue.
     */
    private ShareClickListener shareListener;

    private PartyStartCallback partyStartCallback;

    /**
     * Once created it is never cleared here, so after the first countdown later volume-up presses
     * skip the countdown branch.
     */
    private CountDownTimer volumeTimer;

    public abstract void startParty(ActionSource eventType);

    public abstract void onPartyReady();

    /**
     * Guards subscribeToPartyEvents so it runs at most once per activity instance, even if STARTED
     * arrives again.
     */
    private boolean hasStarted = false;

    /**
     * Built lazily by getMakeItLouderDialog and then reused for every later make-it-louder prompt.
     */
    private Option<OverlayDialog> makeItLouderDialog = Option.none();

    /**
     * Non-null only while the state listener is attached; startListeners checks it so repeated
     * starts add no duplicate subscription.
     */
    private Cancellable stateSubscription;
    
    /**
     * Read on party stop to pass the participant's profile id to the share screen; it is null when
     * no participant is set.
     */
    private Option<PartyParticipant> playbackSource = Option.none();

    private final VolumeLiveData coinState = new VolumeLiveData();

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        // Injection must come before addObserver, because locationManager is an injected field and
        // is null until then.
        AmpApplication.getAppComponent().inject(this);
        initListeners();
        getLifecycle().addObserver(locationManager);

        // The no-op observer ties the LiveData to this activity's lifecycle and keeps it active
        // while the activity is started.
        locationPermission.observe(this, ignored -> {});
    }

    private void initListeners() {
        shareListener = new ShareClickListener();

        partyStartCallback = new PartyStartCallback();
    }

    private class ShareClickListener implements View.OnClickListener {

        private ActionSource eventType;
        private String sessionId;

        @Override
        public void onClick(View ignored) {
            shareParty(eventType, sessionId);
        }
    }

    private class PartyStartCallback implements OverlayDialog.ShowCallback {

        private ActionSource eventType;
        private String partyCode;
        private String sessionId;

        /**
         * Runs when the make-it-louder dialog appears: it reports the popup with the values last
         * stored by onPartyInfoLoaded, then stops party sync.
         */
        @Override public void onShow(OverlayDialog overlay) {
            AnalyticsReporter.getInstance().reportPopupShowInviteParty(eventType, partyCode, sessionId);

            playerService.getPartyFlags().stopSync();
        }
    }

    /**
     * Clean up activity
     */
    @Override
    protected void clearSubscriptions() {
        super.clearSubscriptions();
        // Shuts down the image loader and resets the overlay queue, so queued prompts do not
        // survive into a later session of this activity.
        imageLoader.shutdown();
        overlayQueue.reset();
    }

    @Override
    protected void stopListeners() {
        super.stopListeners();
        clearOverlays();

        if (stateSubscription != null) {
            stateSubscription.cancel();
            // Nulling the field lets the next startListeners subscribe again.
            stateSubscription = null;
        }
    }

    @Override
    protected void startListeners() {
        super.startListeners();

        if (this.stateSubscription == null) {
            this.stateSubscription = playerService
                    .stateChanged()
                    .observeOn(MainThreadDispatcher.create())
                    .subscribe(this::onStateChanged);
        }

        if (playerService.getPartyFlags().hasPendingStart()) {
            // The flag is cleared before the dialog is built so the client setup prompt appears
            // once per pending start.
            playerService.getPartyFlags().setPendingStart(false);
            showClientSetupDialog();
        }

        if (playerService.getPartyFlags().isVideoHidden()) {
            onVideoNotVisible();
        }

        if (isPortrait()) {
            // In portrait, hideOverlay calls start on the overlay queue that stopListeners stopped
            // through clearOverlays.
            hideOverlay();
        }

        // The activity is passed as the state argument, and the handler posts to the main thread
        // before enqueueing a dialog for each failure message.
        disposables.subscribeValue(SharedContainerHolder.sharedContainer().getInstance(TopicBus.class).get(FailureMessage.class),
                this,
                (activityState, message) -> {
                    AmpApplication.runOnMainThread(() -> {
                        activityState.showPartyEventDialog(message);
                    });
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // overlay permission settings
            case 1011:
                if (DeviceUtils2.isMarshmallowOrLater()) {
                    // Request 1011 is the code used by onDrawOverAppsClick. On Marshmallow or
                    // later, whether overlay permission is now granted goes to analytics.
                    AnalyticsReporter.getInstance().reportSystemPermission(PermissionType.BACKGROUND, DeviceUtils2.hasOverlayPermission(this));
                }
                break;

            // location source settings
            case 1003:
                // Request 1003 comes back from the location source settings launched by
                // requestLocationPermission, which is retried only if networkConnection now
                // reports running.
                if (networkConnection.isRunning()) {
                    requestLocationPermission();
                }
                break;

            // app settings
            case 1002:
                // Request 1002 comes from openAppSettings. When networkConnection reports
                // connected, analytics is enabled and the chain moves on to its next step.
                AnalyticsReporter.getInstance().reportPromptLocationPermissionClose(networkConnection.isConnected());

                if (networkConnection.isConnected()) {
                    session.setAnalyticsEnabled(true);
                    requestLocationPermission();
                }
                break;

            case 1018:
                // forEach runs the handler only when observeErrors yields a controller; if none is
                // present the result is dropped.
                playerService.observeErrors().forEach(controller -> onHotspotResult(resultCode, controller));
                break;

            case 1017:
                playerService.observeErrors().forEach(controller -> onRequestResult(resultCode, controller));
                break;

            default:
                // Any other code, including 1025 from the invisible overlay prompt, is passed to
                // the superclass.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        showEndPartyConfirm();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every branch still returns the superclass result, so volume-up keeps its normal system
        // effect. Auto-syncing, an activity that is not started, and an existing timer each end
        // handling before any party action.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (playerService.getPartyFlags().isAutoSyncing()) {
                return super.onKeyDown(keyCode, event);
            }
            if (!isStarted()) {
                return super.onKeyDown(keyCode, event);
            }
            if (volumeTimer != null) {
                return super.onKeyDown(keyCode, event);
            }
            // With chat enabled and a current party, the press goes to the party coordinator.
            // Otherwise, while the controller state is PLAYING, an 800 ms countdown shows the
            // make-it-louder prompt with source VOLUME.
            if (isChatEnabled() && playerService.getPlayer() != null && playerService.getPlayer().getCurrentParty() != null) {
                playerService.getPlayer().getPartyCoordinator().volumeIncreased();
            } else if (playerService.observeErrors().map(PartyController::getState).map(PlayerStatusChange::getStatus).contains(PlayerState2.PLAYING)) {
                volumeTimer = new CountDownTimer(800, 800) {
                    @Override
                    public void onTick(long l) {
                        // do nothing
                    }

                    @Override
                    public void onFinish() {
                        showMakeItLouder(ActionSource.VOLUME);
                    }
                };
                volumeTimer.start();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 1001 is the fine-location prompt from requestLocationPermission.
        if (requestCode == 1001) {
            AnalyticsReporter.getInstance().reportPromptLocationPermissionClose(networkConnection.isConnected());

            // Only a single granted result counts; an empty array, such as a cancelled prompt,
            // goes to the denied branch.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
            } else {
                // The rationale flag is false after the user chooses not to be asked again, and
                // that value becomes the analytics setting.
                boolean showRational = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
                session.setAnalyticsEnabled(showRational);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Each call performs one step of a chain that the result callbacks re-enter. Not connected:
     * ask for fine location (code 1001) if the tutorial was shown, otherwise open app settings
     * (1002). Connected but not running: open location source settings (1003). Connected and
     * running: start the connection and turn offline mode off.
     */
    protected void requestLocationPermission() {
        if (!networkConnection.isConnected()) {
            if (session.isTutorialShown()) {
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                        1001);
            } else {
                DeviceUtils2.openAppSettings(this, 1002);
            }
        } else if (!networkConnection.isRunning()) {
            Navigator.newActionLauncher(this,
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    .startForResult(1003);
        } else {
            networkConnection.start();

            PartySession player = playerService.getPlayer();
            // The player can be absent when no party session exists, so offline mode is only
            // changed when it is present.
            if (player != null) {
                player.getMetadata().setOfflineMode(false);
            }
        }
    }

    protected boolean isGuest() {
        return playerService.getRole() == PartyRole2.GUEST;
    }

    private void onRequestResult(final int resultCode,
                                 final PartyController partyController) {
        // The controller is reset on every result, OK or not; only a guest with a non-OK result
        // also gets the manual sync dialog.
        partyController.reset();
        if (resultCode != RESULT_OK && isGuest()) {
            showManualSyncDialog();
        }
    }

    private void onHotspotResult(final int resultCode,
                                 @SuppressWarnings("unused") final PartyController partyController) {
        // If the result is not ok and we're a guest, show manual sync dialog.
        if (resultCode != RESULT_OK && isGuest()) {
            showManualSyncDialog();
        }
    }

    /**
     * Indicates to a client user that the initial setup isn't guaranteed.
     */
    private void showClientSetupDialog() {
        // nothing to warn about once synced
        if (playerService.getPartyFlags().getSynced()) {
            return;
        }

        OverlayDialog dialog = buildClientSetupDialog();
        dialog.addShowCallback(c -> leaveParty(c));
        overlayQueue.enqueue(dialog);
    }

    private void leaveParty(OverlayDialog overlayDialog) {
        playerService.getPartyFlags().clearSync();
    }

    // forwards party state changes
    private void onStateChanged(Observable.Subscription ignored, PlayerService playerService) {
        onPartyStateChanged(playerService);
    }

    /**
     * Synchronized together with hasStarted so that two state callbacks cannot both subscribe to
     * party events.
     */
    private synchronized void onPartyStateChanged(PlayerService playerService) {
        switch (playerService.getConnectionState()) {
            case STARTED:
                if (!hasStarted) {
                    hasStarted = true;
                    subscribeToPartyEvents();
                }
                break;
            case STOPPING:
            case STOPPED:
                if (stateSubscription != null) {
                    // The subscription is cancelled but not nulled, so stopListeners cancels it
                    // again later.
                    stateSubscription.cancel();
                }

                LeaveReason syncMode = playerService.getSyncMode();
                // If the user left to host a party, the home screen opens its create-party entry
                // with history cleared. On first launch, the launch screen opens. Otherwise the
                // share screen opens, with host mode only when the host stopped playback.
                if (LeaveReason.USER_CREATING_HIS_OWN_PARTY == syncMode) {
                    ActivityLauncher launcher = HomeActivity.createPartyIntent(this);
                    launcher.enableClearHistory();
                    launcher.start();
                } else if (session.isFirstLaunch()) {
                    LaunchActivity.newLaunchBuilder(this)
                            .start();
                } else {
                    boolean isHost = LeaveReason.HOST_STOPPED_PLAYBACK == syncMode;
                    openShareScreen(isHost, playbackSource.map(UserProfile::getProfileId).orNull());
                }
                break;
            default:
                break;
        }
    }

    protected void subscribeToPartyEvents() {
        // Only the quality stream is moved to the main thread, so onPartyEvent and onGuestEvent
        // post their UI work with runOnUiThread.
        subscriptions.add(playerService
                .observeQuality()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::handleConnectionState));

        // watch for party events
        subscriptions.add(playerService
                .observeQueueChanges()
                .subscribe(this::onPartyEvent));

        // watch for guest events
        subscriptions.add(playerService.observeUsers()
                .subscribe(this::onGuestEvent));
    }

    /**
     * Cancels the subscription and warns the user when the connection
     * becomes slow or goes offline.
     */
    private void handleConnectionState(Observable.Subscription subscription, ConnectionQuality connectionState) {
        // Cancelling on the first SLOW or OFFLINE value means the warning appears at most once per
        // subscription. NORMAL-style values leave the subscription running.
        if (connectionState == ConnectionQuality.SLOW) {
            subscription.cancel();
            showSlowInternetDialog();
        } else if (connectionState == ConnectionQuality.OFFLINE) {
            subscription.cancel();
            onOffline();
        }
    }

    private void onOffline() {
    }

    private void showSlowInternetDialog() {
        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "slow_internet");
        builder.headerColors(R.drawable.ic_slow_connection,
                R.color.grey);
        builder.titleRes(R.string.slow_internet_title);
        builder.neutralTextRes(R.string.ok);

        // For a host the OK button only closes the dialog. For a guest it also opens the manual
        // sync dialog through onOverlayRetryClick.
        if (playerService.getRole() == PartyRole2.HOST) {
            builder.textRes(R.string.slow_internet_host_text);
        } else {
            builder.textRes(R.string.slow_internet_guest_text);
            builder.neutralListener(this::onOverlayRetryClick);
        }

        overlayQueue.enqueue(builder.build());
    }

    // warns once when a YouTube song is playing while the video can't be seen
    private void onSongProgress(Pairs.Pair pair) {
        // The pair comes from zipping the controller with the message stream in onVideoNotVisible,
        // so first and second are cast to those types.
        PartyController partyController = (PartyController) pair.first;
        SongProgress songProgress = (SongProgress) pair.second;
        PlayerState2 state = partyController.getState().getStatus();
        // LOADING counts as playing, so the warning can appear before audio actually starts.
        boolean isPlaying = state == PlayerState2.PLAYING || state == PlayerState2.LOADING;

        if (songProgress.getSong().musicServiceType().equals(MusicService.Type.YOUTUBE)
                && !playerService.getPartyFlags().isYoutubePauseShown()
                && isPlaying) {
            // The flag is set when the dialog is enqueued, not only when it shows, so another
            // progress event cannot enqueue a second copy.
            playerService.getPartyFlags().markYoutubePauseShown();
            OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "pause_because_youtube");
            builder.icon(R.drawable.ic_youtube_warning);
            builder.textRes(R.string.pause_because_youtube_text);
            builder.neutralTextRes(R.string.ok);
            OverlayDialog dialog = builder.build();
            dialog.addShowCallback(this::onYoutubePauseShown);
            overlayQueue.enqueue(dialog);
        }
    }

    private void onYoutubePauseShown(OverlayDialog ignored) {
        playerService.getPartyFlags().markYoutubePauseShown();
    }

    private void onOverlayRetryClick(View view) {
        showManualSyncDialog();
    }

    private void onOverlayEvent(OverlayItem overlayItem) {
        hideOverlay();
    }

    private void onPartyEvent(Unit ignored) {
        runOnUiThread(this::sendTimerEvent);
    }

    private void sendTimerEvent() {
        showMakeItLouder(ActionSource.TIMER);
    }

    private void onGuestEvent(Observable.Subscription subscription, Unit event) {
        runOnUiThread(this::showClientSetupDialog);
    }

    private void showPartyEventDialog(FailureMessage message) {
        // The message's class name becomes the dialog id, and its message key is turned into text
        // by the injected formatter.
        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, message.getClass().getSimpleName());
        builder.titleRes(R.string.party_event_title);
        builder.onBackground();
        builder.text(stringFormatter.format(message.getMessageKey()));
        builder.neutralTextRes(R.string.ok);
        overlayQueue.enqueue(builder.build());
    }

    /**
     * Static so callers can use it with any StartedStateActivity. The dialog goes through canShow
     * instead of the overlay queue. The settings button reports a close with true and the close
     * callback reports false.
     */
    public static void showStartHotspotDialog(StartedStateActivity activity) {
        OverlayDialog.Builder builder = new OverlayDialog.Builder(activity, "start_a_hotspot");
        builder.headerImage(R.drawable.img_hotspot);
        builder.neutralIcon(R.drawable.ic_settings);
        builder.neutralTextRes(R.string.hotspot_settings);
        builder.neutralListener(view -> {
            Navigator.newActivityLauncher(activity, ZalreTorSettingsActivity.class).start();
            AnalyticsReporter.getInstance().reportPromptHotspotClose(true);
        });
        builder.textRes(R.string.hotspot_text);
        builder.titleRes(R.string.hotspot_title);
        OverlayDialog dialog = builder.build();
        dialog.addCloseCallback(d -> AnalyticsReporter.getInstance().reportPromptHotspotClose(false));
        dialog.canShow();
        AnalyticsReporter.getInstance().reportPromptHotspotShow();
    }

    /**
     * Asks the user to confirm leaving or ending the party.
     */
    public void showEndPartyConfirm() {
        // Host: end-party wording. Guest with a positive volume percent and monetization on: coin
        // wording. Other guests: plain quit. For example, a guest at 40 with monetization enabled
        // gets id confirm_quit_party_with_coins and the message formatted with "40".
        int title = isGuest() ? R.string.leave_party_title
                : R.string.end_party_title;
        String message;
        String id;

        if (!isGuest()) {
            id = "confirm_end_party";
            message = getString(R.string.leave_party_host_confirm);
        } else if (coinState.getVolumePercent() > 0 && coinState.isMonetizationEnabled()) {
            id = "confirm_quit_party_with_coins";
            message = getString(R.string.leave_party_confirm_with_coins,
                    String.format(Locale.getDefault(), "%d", coinState.getVolumePercent()));
        } else {
            id = "confirm_quit_party";
            message = getString(R.string.leave_party_confirm);
        }

        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, id);
        builder.onBackground();
        builder.headerColors(R.drawable.ic_warning_1, R.color.grey);

        builder.titleRes(title);
        builder.text(message);
        builder.positiveTextRes(R.string.leave_party_option);
        builder.negativeTextRes(R.string.cancel);
        // Cancel and close both report false, so one cancel can produce two close events. Only the
        // positive button reports true.
        builder.negativeListener(v -> AnalyticsReporter.getInstance().reportPromptLeavePartyClose(false));
        builder.positiveListener(this::onEndPartyClick);
        OverlayDialog dialog = builder.build();
        dialog.addShowCallback(d -> AnalyticsReporter.getInstance().reportPromptShowLeaveParty());
        dialog.addCloseCallback(d -> AnalyticsReporter.getInstance().reportPromptLeavePartyClose(false));

        overlayQueue.enqueue(dialog);
    }

    private void onEndPartyClick(@SuppressWarnings("unused") View view) {
        AnalyticsReporter.getInstance().reportPromptLeavePartyClose(true);
        // Passes USER_ENDED to the player service. The resulting state change then reaches
        // onPartyStateChanged, which picks the next screen.
        playerService.observeQueue(LeaveReason.USER_ENDED);
    }

    /**
     * Returns success once the system overlay settings screen for this package is launched. It
     * fails below Marshmallow, and it fails when the launch throws, in which case the exception is
     * logged and wrapped. The request code comes back in onActivityResult.
     */
    protected Try<Unit> requestOverlayPermission(final int requestCode) {
        if (DeviceUtils2.isMarshmallowOrLater()) {
            try {
                ActivityLauncher launcher = Navigator.newActionLauncher(this, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                launcher.setData(Uri.parse("package:" + getPackageName()));
                launcher.startForResult(requestCode);
            } catch (Exception e) {
                Logger.error("Draw Over App Settings Crash", e.getMessage());
                return Try.failure(new Exception("Crash when launching activity.", e));
            }
            return Try.success(Unit.INSTANCE);
        } else {
            return Try.failure(new Exception("Not supported by the device."));
        }
    }

    private synchronized void onVideoNotVisible() {
        overlayQueue.removeItemsById("video_not_visible");
        // The song-progress check runs only when both a controller and a message value are
        // present.
        playerService.observeErrors().zip(playerService.observeMessages()).ifPresent(this::onSongProgress);
    }

    private boolean isChatEnabled() {
        // Chat counts as enabled only when a current party exists and that party reports chat
        // enabled.
        return playerService.observeCurrentParty().isPresent()
                && playerService.observeCurrentParty().get().chatEnabled();
    }

    public void cancelOverlay() {
        overlayQueue.dismissCurrent();
    }

    public void hideOverlay() {
        overlayQueue.start();
    }

    private void showMakeItLouder(ActionSource eventType) {
        // Skipped while auto-syncing and when the session reports the make_it_louder permission.
        // Each attempt gets a fresh id, and nothing happens without a current party.
        if (!playerService.getPartyFlags().isAutoSyncing()
                && !session.hasPermission("make_it_louder")) {
            final String sessionId = IdGenerator.generateId();

            playerService.observeCurrentParty().ifPresent((partyInfo) -> {
                onPartyInfoLoaded(sessionId, eventType, partyInfo);
            });
        }
    }

    private void onPartyInfoLoaded(final String sessionId, final ActionSource eventType, final PartyInfo partyInfo) {
        // These fields must be set before enqueueing, because the cached dialog reads them from
        // the shared listener objects when it is shown or clicked.
        shareListener.sessionId = sessionId;
        shareListener.eventType = eventType;
        partyStartCallback.sessionId = sessionId;
        partyStartCallback.partyCode = partyInfo.code();
        partyStartCallback.eventType = eventType;

        // In landscape the listener fields are still updated, but no dialog is enqueued.
        if (isPortrait()) {
            overlayQueue.enqueue(getMakeItLouderDialog());
        }
    }

    public boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private OverlayDialog getMakeItLouderDialog() {
        if (makeItLouderDialog.isPresent()) {
            return makeItLouderDialog.get();
        }

        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "make_it_louder");
        builder.withCloseButton();
        builder.neutralListener(shareListener);
        builder.neutralIcon(R.drawable.ic_amp_share);
        builder.neutralTextRes(R.string.invite);
        builder.icon(R.drawable.ic_party_crowd_shadow);
        builder.text(getString(R.string.make_it_louder_show_text));
        builder.title(getString(R.string.make_it_louder_title));

        OverlayDialog dialog = builder.build();
        dialog.addShowCallback(partyStartCallback);

        makeItLouderDialog = Option.some(dialog);

        return dialog;
    }

    public void shareParty(final ActionSource eventType, final String sessionId) {
        // Sync is stopped before the party lookup, so it stops even when no current party exists.
        playerService.getPartyFlags().stopSync();

        playerService.observeCurrentParty().ifPresent((partyInfo) -> {
            showShareDialog(eventType, sessionId, partyInfo);
        });
    }

    private void showShareDialog(final ActionSource eventType, final String sessionId, final PartyInfo partyInfo) {
        String partyCode = partyInfo.code();

        // A missing or empty party code leaves the share screen unopened and gives no feedback.
        if (partyCode == null || partyCode.isEmpty()) {
            return;
        }

        ActivityLauncher launcher = SharePartyActivity.newPartyShareBuilder(
                this,
                eventType,
                sessionId,
                partyCode,
                playerService.getRole() == PartyRole2.HOST
        );
        launcher.setRecentsFlag();
        launcher.start();
    }

    private void onDrawOverAppsClick(View view) {
        requestOverlayPermission(1011).onFailure(this::onOverlayPermissionError);
    }

    private void onOverlayPermissionError(Exception e) {
        session.setDiscoverable(true);
    }

    private void onDismissOverlayClick(View view) {
        session.setDiscoverable(true);
    }

    public void showInvisibleOverlayPermission() {
        // Any earlier instance is dismissed first, even when the music service check below then
        // returns without building a new one.
        if (invisibleOverlayDialog != null) invisibleOverlayDialog.dismiss();

        if (session.getMusicServiceType() != MusicService.Type.YOUTUBE) {
            return;
        }

        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "invisible_draw_over_apps_permission");
        builder.icon(R.drawable.ic_youtube_warning);
        builder.titleRes(R.string.invisible_overlay_dialog_title);
        builder.textRes(R.string.invisible_overlay_dialog_description);
        builder.neutralTextRes(R.string.try_again);
        builder.neutralListener(this::onInvisibleOverlayClick);
        builder.withCloseButton();
        builder.persistent(true);

        invisibleOverlayDialog = builder.build();
        invisibleOverlayDialog.canShow();
    }

    private void onInvisibleOverlayClick(View view) {
        // Uses request code 1025, which onActivityResult passes to the superclass. A launch
        // failure sets the session id to this dialog's id.
        requestOverlayPermission(1025).onFailure(this::onInvisibleOverlayError);
    }

    private void onInvisibleOverlayError(Exception e) {
        session.setSessionId("invisible_draw_over_apps_permission");
    }

    public void setPlaybackSource(Option<PartyParticipant> playbackSource) {
        this.playbackSource = playbackSource;
    }

    public void showDrawOverAppsPermission() {
        // Only hosts of YouTube sessions are asked. Both the launch failure and the
        // do-not-ask-again choice mark the session discoverable.
        if (session.getMusicServiceType() != MusicService.Type.YOUTUBE
            || session.isGuest()) {
                return;
        }

        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "draw_over_apps_permission");
        builder.icon(R.drawable.ic_youtube_warning);
        builder.titleRes(R.string.overlay_title);
        builder.textRes(R.string.overlay_text);
        builder.neutralTextRes(R.string.enable_overlay);
        builder.neutralListener(this::onDrawOverAppsClick);
        builder.withCloseButton();
        builder.doNotAskAgainListener(this::onDismissOverlayClick);

        OverlayDialog dialog = builder.build();
        overlayQueue.enqueue(dialog);
    }

    public void clearOverlays() {
        overlayQueue.stop();
    }

    public void showManualSyncDialog() {
        // The sync flags are reset before the adjustment dialog is enqueued.
        playerService.getPartyFlags().resetSync();
        overlayQueue.enqueue(buildManualSyncDialog());
    }

    private OverlayDialog buildManualSyncDialog() {
        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "manual_sync_adjustment");
        builder.titleRes(R.string.manual_sync_adjustment_title);
        builder.textRes(R.string.manual_sync_adjustment_text);

        OffsetAdjuster view = new OffsetAdjuster(this);

        builder.customView(view);
        builder.neutralTextRes(R.string.done);

        OverlayDialog dialog = builder.build();
        // When this dialog shows, the overlay queue is stopped through clearOverlays. The
        // showAsync handler later calls hideOverlay, which starts the queue again.
        dialog.addShowCallback(this::onManualSyncClosed);
        dialog.showAsync(this::onOverlayEvent);

        return dialog;
    }

    private void onManualSyncClosed(OverlayDialog ignored) {
        clearOverlays();
    }

    private OverlayDialog buildClientSetupDialog() {
        // The show event is reported when the dialog is built, not when the queue actually
        // displays it.
        AnalyticsReporter.getInstance().reportPromptInsyncShow();

        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "unrecommended_bt_setup_client");
        builder.titleRes(R.string.bt_setup_title);
        builder.icon(R.drawable.ic_slow_connection);

        builder.textRes(R.string.bt_setup_text);
        builder.neutralTextRes(R.string.ok);
        builder.neutralListener(view -> {
            AnalyticsReporter.getInstance().reportPromptInsyncClose(false);
        });
        builder.onBackground();

        return builder.build();
    }
}
