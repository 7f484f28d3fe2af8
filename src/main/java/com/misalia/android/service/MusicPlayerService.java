/*
 * Keeps party playback running as a bound service. start() acquires a player notification, a
 * high-performance Wi-Fi lock and an app lifecycle listener, and takes audio focus. It also
 * subscribes to player changes, availability-policy changes, network-state changes and screen
 * broadcasts. Each player update refreshes the YouTube helper, the floating video, the media
 * notification (foreground id 1 while playing) and a background notification (id 2). Focus and
 * settings changes recompute whether the party controller is set active. onCreate must resolve the
 * shared-container objects and floatingVideo before start() uses them. stop() undoes what start()
 * set up.
 */
package com.misalia.android.service;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.bootstrap.AppLifecycleObserver;
import com.misalia.android.bootstrap.AudioFocusManager;
import com.misalia.android.common.WrappedException;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.player.helpers.FloatingVideoHelper;
import com.misalia.android.ui.player.helpers.PlayerVideoHelper;
import com.misalia.android.ui.player.search.SongWrapper;
import com.misalia.android.ui.view.PlayerNotification;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.configuration.AppLimitationFlags;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.logging.Logger;
import javax.inject.Inject;

import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.Unit;
import app.configuration.OnlineConfigurationManager;
import app.party.PartyController;
import app.party.PlayerState2;
import app.party.PlayerStatusChange;
import app.music.availability.MusicAvailabilityPolicy;
import app.routes.NetworkState;
import app.routes.SpeakerState;
import app.party.ui.PlayerUIManager;
import app.party.ui.SongProgress;
import app.di.Container;

public class MusicPlayerService extends Service implements AudioFocusManager.FocusListener {
    /**
     * Returned from onBind so local clients can reach this instance through getService().
     */
    private final IBinder binder = new LocalBinder();

    @Inject
    PlayerService session;

    @Inject
    AudioFocusManager lifecycleObserver;

    @Inject
    NotificationManagerCompat notificationManager;

    @Inject
    WifiManager wifiManager;

    /**
     * A single instance, so the same listener object is added in acquireResources and removed in
     * releaseResources.
     */
    private final AppLifecycleObserver.Listener lifecycleListener = new LifecycleListener();
    /**
     * Non-null exactly while the receiver is registered.
     */
    private ScreenReceiver screenReceiver;

    private MusicAvailabilityPolicy settings;

    private NetworkState playbackSettings;

    private SpeakerState screenStateHandler;

    private final DisposableBag subscriptions = new DisposableBag();

    private PlayerNotification playbackNotifier;

    private WifiManager.WifiLock wifiLock;

    /**
     * Guards acquireResources and releaseResources so that each does its work once per cycle.
     */
    private boolean resourcesAcquired = false;

    private boolean started = false;

    /**
     * True once notification 2 has been posted during the current background period.
     */
    private boolean foregroundStarted = false;

    /**
     * The pending asynchronous build of the media notification. It is cancelled before a new build
     * and on stop, so a stale result is not posted.
     */
    private Cancellable notificationRequest;

    private FloatingVideoHelper floatingVideo;

    private AppLimitationFlags appLimitationFlags;

    private void bindPlayerState(PartyController partyController) {
        // Without audio focus, the controller is set active and the current song is not consulted.
        if (!lifecycleObserver.isFocusAvailable()) {
            partyController.setActive(true);
            return;
        }
        // With focus, the outcome depends on the current song. If there is none, the controller is
        // left as it is.
        session.observeMessages().ifPresent((song) ->
                applySongSettings(partyController, song)
        );
    }

    public synchronized boolean start() {
        if (!started) {
            // Resources and focus are taken before the subscriptions, so the first callbacks find
            // the notifier and lock in place.
            acquireResources();
            lifecycleObserver.acquireFocus();

            // If no party controller exists yet, player changes are not observed during this run
            // of start().
            session.observeErrors().ifPresent((partyController) ->
                    observePlayer(partyController)
            );

            subscriptions.add(
                    settings.onChange().subscribe((subscription, pair) ->
                    onSettingsChanged(subscription, pair))
            );

            subscriptions.add(
                    playbackSettings.observe().subscribe((subscription, networkType) ->
                    onNetworkChanged(subscription, networkType))
            );

            registerScreenReceiver();
            started = true;
            return true;
        }
        return false;
    }

    public synchronized boolean stop() {
        // Returns false when not started, so repeated stop() calls from onDestroy do no harm.
        if (started) {
            releaseResources();
            lifecycleObserver.abandonFocus();
            subscriptions.cancel();
            unregisterScreenReceiver();

            // A build still in flight would otherwise post a notification after the service
            // stopped.
            if (notificationRequest != null) {
                notificationRequest.cancel();
            }

            // Relies on floatingVideo having been set in onCreate.
            floatingVideo.detach();
            started = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFocusChanged(boolean isAvailable) {
        // The flag is not used. bindPlayerState reads the focus state again from the
        // AudioFocusManager.
        refreshPlaybackState();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void hideFloatingVideo() {
        floatingVideo.show();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MusicPlayerService.class);
    }

    private boolean isFloatingVideoActive() {
        // Null until onCreate has run.
        if (floatingVideo == null) {
            return false;
        }
        // The floating video counts only while it is attached and the speaker state is enabled,
        // which the screen receiver controls.
        return floatingVideo.isAttached() && screenStateHandler.isEnabled();
    }

    private boolean isYoutubeSong() {
        // With no current song, this returns false.
        Song song = session.observeMessages().map(SongProgress::getSong).orNull();
        return song != null && song.musicServiceType() == MusicService.Type.YOUTUBE;
    }

    /**
     * Posts notification 2 only when all of these hold: app in background, no floating video
     * shown, a YouTube song is playing, and it has not been posted yet. foregroundStarted is
     * cleared when the app comes to the foreground, so it is posted again on the next background.
     */
    private synchronized void startForegroundNotification() {
        if (AmpApplication.isInBackground() &&
                !isFloatingVideoActive() &&
                !foregroundStarted && isYoutubeSong()) {
            Notification notification = buildNotification();
            notificationManager.notify(2, notification);
            foregroundStarted = true;
            // Also marks the video as hidden in the party flags.
            session.getPartyFlags().setVideoHidden(true);
        }
    }

    private void onTrackChanged(PlayerUIManager playerUIManager) {
        // Runs on the main thread through onPlayerUpdate. The steps read the same current song in
        // a fixed order: helper, floating video, media notification, then background notification.
        SongProgress playerInfo = playerUIManager.getPlayerInfo();
        showSearchResult(playerInfo);
        updateFloatingVideo();
        updateNotification();
        startForegroundNotification();
    }

    private void onPlayerUpdate(Observable.Subscription subscription, PlayerUIManager playerUIManager) {
        // The UI work is posted to the main thread, while refreshPlaybackState runs at once on the
        // calling thread, so it may finish before onTrackChanged.
        AmpApplication.runOnMainThread(() -> onTrackChanged(playerUIManager));
        refreshPlaybackState();
    }

    private void applySongSettings(PartyController partyController, SongProgress newSong) {
        // The playing state is read before setActive so that a switch into playing can be
        // detected.
        boolean wasPlaying = partyController.isPlaying();
        // The controller is set active exactly when the policy disallows the song.
        partyController.setActive(!settings.availabilityForSong(newSong.getSong()).isAllowed());
        // For example, if playback was stopped, the song is disallowed, and isPlaying() is true
        // after setActive(true), the block is reported with the song's music service type.
        if (!wasPlaying && partyController.isPlaying()) {
            AnalyticsReporter.getInstance().reportMusicServiceBlock(newSong.getSong().musicServiceType());
        }
    }

    private void observePlayer(PartyController partyController) {
        // Stored in the bag, so stop() ends the player-change subscription along with the others.
        subscriptions.add(partyController.getPlayer().getPlayerChanges().subscribe((subscription, playerUIManager) ->
                onPlayerUpdate(subscription, playerUIManager))
        );
    }

    private void onSettingsChanged(Observable.Subscription subscription, Unit unit) {
        refreshPlaybackState();
    }

    private void onNetworkChanged(Observable.Subscription subscription, Unit unit) {
        // A network change affects only the floating video; the notifications are left alone.
        updateFloatingVideo();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AmpApplication.getAppComponent().inject(this);
        Logger.verbose("MusicPlayerService", "Create MusicPlayback Service");

        // These objects come from the shared container, not from injection, and are resolved once
        // for the service's lifetime.
        Container container = SharedContainerHolder.sharedContainer();
        settings = container.getInstance(MusicAvailabilityPolicy.class);
        playbackSettings = container.getInstance(NetworkState.class);
        screenStateHandler = container.getInstance(SpeakerState.class);
        OnlineConfigurationManager configurationManager = container.getInstance(OnlineConfigurationManager.class);
        // Read once at creation, so later configuration updates are not seen here.
        appLimitationFlags = configurationManager.getConfiguration().appConfiguration().appLimitationFlags();

        // Focus changes then come back through onFocusChanged.
        lifecycleObserver.setListener(this);
        floatingVideo = session.getVideoHelper();

    }

    @Override
    public void onDestroy() {
        // Releases everything if the service is destroyed while still started.
        stop();
        super.onDestroy();
        Logger.verbose("MusicPlayerService", "Stopping MusicPlayback Service");
    }


    public class LocalBinder extends Binder {
        public MusicPlayerService getService() {
            return MusicPlayerService.this;
        }
    }


    private void dismissFloatingVideo() {
        floatingVideo.detach();
    }

    private void registerScreenReceiver() {
        // Registers only once. ACTION_USER_PRESENT fires after the device is unlocked, and
        // ACTION_SCREEN_OFF fires when the screen turns off.
        if(screenReceiver == null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiver = new ScreenReceiver();
            registerReceiver(screenReceiver, filter);
        }
    }

    private void unregisterScreenReceiver() {
        if(screenReceiver != null) {
            // Any error while unregistering is logged. The field is then cleared anyway, so a
            // later start() can register again.
            try{
                this.unregisterReceiver(screenReceiver);
            } catch (Throwable e) {
                Logger.error( "MusicPlayerService", "Error when stopScreenBroadcastReceiver", new WrappedException(e));
            }
            screenReceiver = null;
        }
    }

    private synchronized void releaseResources() {
        if(resourcesAcquired) {
            // Clears both the media notification (1) and the background notification (2).
            notificationManager.cancel(1);
            notificationManager.cancel(2);

            // Must run while playbackNotifier is still set, so the notifier's own notification is
            // cancelled as well.
            stopForegroundService(true);

            playbackNotifier.unregister();
            playbackNotifier = null;

            if (wifiLock != null) {
                // Releases the Wi-Fi lock taken in acquireResources.
                wifiLock.release();
            }

            AmpApplication.removeLifecycleListener(lifecycleListener);

            resourcesAcquired = false;
        }
    }

    private void updateFloatingVideo() {
        // A song that is not from YouTube gets no floating video. All three branches are posted to
        // the main thread.
        if(!isYoutubeSong()) {
            AmpApplication.runOnMainThread(this::dismissFloatingVideo);
            return;
        }
        // When playbackSettings is enabled, the video is detached. Otherwise floatingVideo.show()
        // is called.
        if(playbackSettings.isEnabled()) {
            AmpApplication.runOnMainThread(this::dismissFloatingVideoAsync);
        } else {
            AmpApplication.runOnMainThread(this::hideFloatingVideo);
        }
    }

    private void dismissFloatingVideoAsync() {
        floatingVideo.detach();
    }

    private synchronized void updateNotification() {

        // Only the newest build may post, so a previous build is cancelled first.
        if (notificationRequest != null) {
            notificationRequest.cancel();
        }

        // Without a notifier (resources released) or when not started, foreground is dropped and
        // the notification cancelled.
        if(playbackNotifier == null) {
            stopForegroundService(true);
            return;
        }

        if(!started) {
            stopForegroundService(true);
            return;
        }
        // The song info and the state both come from the current party controller. If either one
        // is missing, the notification is cleared below.
        final SongProgress playerInfo = session.observeErrors()
                .map(PartyController::getPlayer)
                .map(PlayerUIManager::getPlayerInfo)
                .orNull();

        final PlayerState2 playerState = session.observeErrors()
                .map(PartyController::getState).map(PlayerStatusChange::getStatus).orNull();

        if (playerInfo == null || playerState == null) {
            stopForegroundService(true);
            return;
        }

        // When not playing, foreground is dropped but the notification is kept and rebuilt, so it
        // can show a paused state.
        if(playerState != PlayerState2.PLAYING) {
            stopForegroundService(false);
        }

        notificationRequest = playbackNotifier.createNotificationAsync(playerInfo).addListener(new Future.Listener<Notification>() {
            @Override
            public void onFailure(Exception throwable) {
                // If the build fails, the notification is removed completely.
                stopForegroundService(true);
            }

            @Override
            public void onSuccess(final Notification notification) {
                // playerState is the value captured when the build began, not the state at
                // completion.
                if (playerState == PlayerState2.PLAYING) {
                    // On Android 12 and later, startForeground may throw
                    // ForegroundServiceStartNotAllowedException. That error is logged, and
                    // notifications are still allowed afterwards.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        try {
                            startForeground(1, notification);
                        } catch (ForegroundServiceStartNotAllowedException e) {
                            Log.e("MusicPlayerService", " Error when starting player notif as foreground." , e);
                        }
                    } else {
                        startForeground(1, notification);
                    }
                    playbackNotifier.allowNotifications();
                }
            }
        });
    }

    private synchronized void refreshPlaybackState() {
        // A missing party controller means there is nothing to update.
        session.observeErrors().ifPresent(partyController -> bindPlayerState(partyController));
    }

    private void showSearchResult(SongProgress songProgress) {
        // Without a helper there is nothing to update.
        PlayerVideoHelper playerHelper = session.getPlayerHelper();
        if( playerHelper == null) {
            return;
        }

        // No song progress resets the helper.
        SongWrapper item = songProgress == null ? null : new SongWrapper(songProgress);

        if(item == null) {
            playerHelper.reset();
            return;
        }

        // Only YouTube items are kept in the helper; any other service resets it.
        if(item.musicServiceType() == MusicService.Type.YOUTUBE) {
            playerHelper.setCurrentItem(item);
            playerHelper.onPlayerStateChanged();
        } else {
            playerHelper.reset();
        }
    }

    private synchronized void acquireResources() {
        if (!resourcesAcquired) {
            // The notifier is created fresh each cycle and set back to null in releaseResources.
            // Other methods use null to mean the resources are released.
            playbackNotifier = new PlayerNotification(getApplicationContext(), session.getLibrary());
            playbackNotifier.register();

            // WIFI_MODE_FULL_HIGH_PERF keeps the Wi-Fi radio running at full performance, even
            // with the screen off.
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "amp");
            wifiLock.acquire();
            // Puts LifecycleListener on the app's lifecycle listener list for foreground and
            // background changes.
            AmpApplication.addLifecycleListener(lifecycleListener);

            resourcesAcquired = true;
        }
    }

    private class LifecycleListener implements AppLifecycleObserver.Listener {
        @Override
        public void onForeground() {
            // Removes notification 2 and clears the flag, so the notification can be posted again
            // on the next background.
            notificationManager.cancel(2);
            foregroundStarted = false;
        }

        /**
         * Going to the background re-requests audio focus and posts notification 2.
         */
        @Override
        public void onBackground() {
            lifecycleObserver.reacquireFocus();
            startForegroundNotification();
        }
    }

    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored. Screen off disables the speaker state and
            // unlock enables it, which changes isFloatingVideoActive().
            if(intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenStateHandler.disable();
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                screenStateHandler.enable();
            }
        }
    }

    private Notification buildNotification() {
        // Builds notification 2, which opens PartyPlayerActivity for the current party and posts
        // on the "IMPORTANT_COMMUNICATIONS" channel.
        final Intent openPartyPartyIntent = PartyPlayerActivity.buildPartyIntentBuilder(session.observeCurrentParty()).getIntent();

        int notificationId = 1;
        PendingIntent openPartyPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                notificationId, openPartyPartyIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String notificationText = getResources().getString(
                R.string.amp_is_active);
        String notificationTitle = getResources().getString(R.string.app_name);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "IMPORTANT_COMMUNICATIONS");
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setSmallIcon(R.drawable.icon_notification);
        builder.setLargeIcon(largeIcon);
        builder.setPriority(1);
        builder.setDefaults(-1);

        builder.setContentIntent(openPartyPendingIntent);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationText);

        // The big-text style repeats the same text so it shows in full when the notification is
        // expanded.
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle(builder);
        bigText.bigText(notificationText);

        return bigText.build();
    }

    private void stopForegroundService(boolean cancelNotification) {
        // With no notifier, the system removes the foreground notification when asked. With a
        // notifier, foreground ends and the notifier cancels its own notification only on request.
        if (playbackNotifier == null) {
            stopForeground(cancelNotification);
        } else {
            stopForeground(false);
            if (cancelNotification) {
                playbackNotifier.cancel();
            }
        }
    }
}
