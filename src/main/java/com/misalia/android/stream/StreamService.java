/*
 * Long-lived service that connects a stream controller to the master device, creates an
 * AudioPlayer once the stream starts, and forwards controller and player events to listeners and
 * to a shared status object. acquireServiceResources and releaseServiceResources pair a
 * self-binding, foreground mode and a Wi-Fi lock, and publishing a STOPPED status always triggers
 * the release. Track and position callbacks are queued by frame position and run as reported
 * playback positions pass them. Settings such as repeat, shuffle, equalizer and sleep are cached
 * in fields and pushed into each new player. Loss of connection schedules a reconnect attempt and
 * flags a required reconnect after a long outage.
 */
package com.misalia.android.stream;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.Navigator;
import com.misalia.android.common.ProcessPhoenix;
import com.misalia.android.common.service.BaseService;
import com.misalia.android.common.service.LocalBinder;
import com.misalia.android.content.ContentUtils;
import com.misalia.android.home.HomeActivity;
import com.misalia.android.music.BrowseSearchMusicActivity;
import com.misalia.android.player.SpeakerPlayerActivity;
import com.misalia.core.audio.FrameTimeConverter;
import com.misalia.core.data.RequestHeaders;
import com.misalia.core.data.SettingsRepository;
import com.misalia.core.data.metadata.MetadataPublisher;
import com.misalia.core.data.provider.DependencyContainer;
import com.misalia.core.data.session.SessionManager;
import com.misalia.core.model.MasterDevice;
import com.misalia.core.model.MediaType;
import com.misalia.core.model.MuteStateEvent;
import com.misalia.core.model.PlayState;
import com.misalia.core.model.ServerInfo;
import com.misalia.core.model.Session;
import com.misalia.core.model.SongDetails;
import com.misalia.core.model.TrackInfo;
import com.misalia.core.model.TrackOverride;
import com.misalia.core.player.PlayerFactory;
import com.misalia.core.player.PlayerListener;
import com.misalia.core.player.StreamController;
import com.dralanor.scratch.core.event.Subscription;
import com.dralanor.scratch.logging.Logger;
import com.spoledge.aacdecoder.PlayerCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class StreamService extends BaseService implements PlayerListener, StreamListener, PlayerCallback {
    private static final String TAG = StreamService.class.getName();

    AudioManager audioManager;
    WifiManager wifiManager;
    SessionManager playbackRepository;
    SettingsRepository settingsRepository;
    DependencyContainer dependencyProvider;
    NotificationManagerCompat notificationManager;
    MetadataPublisher metadataPublisher;
    Navigator remoteController;
    StreamController streamController;
    PlayerFactory playerFactory;
    String baseUrl;

    /**
     * Set when startStream connects a controller; getRemainingGrace counts from here.
     */
    private long playStartTime;
    /**
     * Set in playerStarted; getPlayTime counts from here.
     */
    private long playerStartedTime;
    /**
     * Updated only when setPaused receives true.
     */
    private long pausedTime;

    /**
     * Static, so it is shared by every instance. onSessionChanged sets it and playerStarted clears
     * it, so getCurrentSession returns a session only between those two events.
     */
    private static Session currentSession;

    private AudioPlayer player;

    private WifiManager.WifiLock wifiLock;

    private ServerInfo currentServer;

    SongDetails currentTrack;
    private String sourceName;
    private TrackOverride override;
    /**
     * While true, setSleepEnabled turns sleep on in the player whatever value it is given.
     */
    private boolean hasOverride;
    /**
     * shuffleEnabled holds the value last passed to setPaused, and repeatEnabled holds the value
     * last passed to setShuffleEnabled; these caches are answered while no player exists and are
     * reapplied by createPlayer.
     */
    private boolean shuffleEnabled;
    private boolean repeatEnabled;
    private boolean equalizerEnabled;
    private boolean sleepEnabled;

    private boolean reconnectRequired;
    private boolean trackEnded;

    private Subscription eventSubscription;

    private final IBinder binder = new LocalBinder(this);

    /**
     * Runs on the main thread; reconnectRunnable is posted here, and stopPlayback removes
     * everything queued on it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by frame position, so a second callback at the same position replaces the first. The
     * concurrent map allows removal through the iterator while puts arrive. Iteration is in
     * position order.
     */
    private Map<Integer, ScheduledCallback> pendingCallbacks = new ConcurrentSkipListMap<>();
    /**
     * Subtracted from the frame position when buffer progress is computed.
     */
    int delay;
    int position;
    private List<String> deviceNames = new ArrayList<>();

    private boolean serviceBound = false;
    private boolean browseMode = false;
    boolean pinned = false;
    boolean connected = true;
    /**
     * Zero means no disconnection is being timed.
     */
    private long disconnectTime = 0;

    private Runnable reconnectRunnable = new ReconnectRunnable(this);
    boolean forceReconnect;

    private ServiceConnection serviceConnection = new StreamServiceConnection(this);

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    public static Intent createIntent(Context context) {
        return new Intent(context, StreamService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AmpApplication.getComponent().inject(this);
        eventSubscription = dependencyProvider.getEvents().subscribe(new DependencyListener(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // stopPlayback publishes STOPPED, which also releases the foreground state, Wi-Fi lock and
        // binding before the event subscription is cancelled.
        stopPlayback();
        eventSubscription.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * A controller is created only once; later calls do nothing while one exists and a master
     * device is present. With no master device, resources are released instead.
     */
    public void startStream() {
        if(streamController == null && playbackRepository.getMasterDevice() != null) {
            streamController = playerFactory.createController(playbackRepository.getMasterDevice());
            streamController.setCallback(new StreamControllerCallback(this));
            streamController.connect();
            playStartTime = System.currentTimeMillis();
        }
        else if (playbackRepository.getMasterDevice() == null) {
            releaseServiceResources();
        }
    }

    /**
     * Every STOPPED status, whether it comes from stopPlayback, playerStopped or elsewhere,
     * releases the service resources.
     */
    @Override
    protected void publishStatus(MuteStateEvent muteStateEvent) {
        super.publishStatus(muteStateEvent);
        if (muteStateEvent.getPlayState() == PlayState.STOPPED) {
            releaseServiceResources();
        }
    }

    /**
     * The serviceBound guard stops a second call from binding again, posting a second foreground
     * notification or taking a second Wi-Fi lock. Binding to itself with BIND_AUTO_CREATE keeps
     * the service alive while bound, and the notification id 1 matches the one updateNotification
     * replaces.
     */
    public synchronized void acquireServiceResources() {
        if (!serviceBound) {
            getApplicationContext().bindService(new Intent(getApplicationContext(), StreamService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
            startForeground(1, buildNotification());
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "amp");
            wifiLock.acquire();
            serviceBound = true;
        }
    }


    /**
     * Undoes acquireServiceResources only when it was applied. stopForeground(true) also removes
     * the notification.
     */
    public synchronized void releaseServiceResources() {
        if (serviceBound) {
            stopForeground(true);

            if (wifiLock != null) {
                wifiLock.release();
            }

            getApplicationContext().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Tapping the notification opens the browse screen in browse mode and the speaker player
     * otherwise. With no current track, the app name and the no-song text are shown.
     */
    private Notification buildNotification() {
        PendingIntent pendingIntent;

        if (browseMode) {
            pendingIntent = PendingIntent.getActivity(this, 0, BrowseSearchMusicActivity.createIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, SpeakerPlayerActivity.createIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        String title = currentTrack == null ? getString(R.string.app_name) : currentTrack.getTitle();
        String artist = currentTrack == null ? getString(R.string.no_song_playing) : currentTrack.getArtist();
        builder.setSmallIcon(R.drawable.notification_logo)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentTitle(title)
                .setContentText(artist)
                .setTicker(title)
                .setContentIntent(pendingIntent);

        return builder.build();
    }

    final void updateNotification() {
        notificationManager.notify(1, buildNotification());
    }

    /**
     * Tears playback down in a fixed order: drop audio focus, clear the queued callbacks,
     * disconnect the controller, remove queued handler work including a pending reconnect, then
     * stop the player. It ends by publishing STOPPED, which releases resources, and by marking the
     * master device as not streaming.
     */
    public void stopPlayback() {
        audioManager.abandonAudioFocus(audioFocusListener);
        pendingCallbacks.clear();
        if(streamController != null) {
            streamController.disconnect();
            streamController = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.setPlayerCallback(null);
            player.stop();
            player = null;
        }
        publishStatus(buildStatus(PlayState.STOPPED));
        MasterDevice device = playbackRepository.getMasterDevice();
        if(device != null) {
            device.setStreaming(false);
        }
    }

    /**
     * The focus request result is only logged; playback is not stopped if focus is denied.
     */
    @Override
    public void playerStarted() {
        int audioFocusStatus = audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        playerStartedTime = System.currentTimeMillis();

        Logger.info(TAG, "Player started, audiofocus request = " + audioFocusStatus);

        currentSession = null;
    }

    @Override
    public void playerBuffered() {
        publishStatus(buildStatusWithMode(MediaType.MUSIC, PlayState.PLAYING));
    }

    @Override
    public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSize, int sampleRate) {
    }

    /**
     * Publishing STOPPED here also releases the service resources.
     */
    @Override
    public void playerStopped(int i) {
        audioManager.abandonAudioFocus(audioFocusListener);
        publishStatus(buildStatus(PlayState.STOPPED));
        Logger.info(TAG, "Player stopped");
    }

    /**
     * The first argument is true for server type 0, the same condition that sets browseMode. The
     * cached flags are then pushed into the new player; setPaused with a cached true also resets
     * pausedTime.
     */
    private void createPlayer() {
        player = new AudioPlayer(currentServer.getType() == 0, new PlaybackCallback(this), this);

        setShuffleEnabled(repeatEnabled);
        setPaused(shuffleEnabled);
        setEqualizerEnabled(equalizerEnabled);
        setSleepEnabled(sleepEnabled);
    }


    /**
     * Only a StreamException restarts the process into the home screen; other errors are just
     * logged.
     */
    @Override
    public void playerException(Throwable throwable) {
        Logger.error(TAG, "Player exception", throwable);
        if(throwable instanceof StreamException) {
            ProcessPhoenix.restart(this, HomeActivity.createIntent(this, false, 0));
        }
    }

    @Override
    public void playerMetadata(String key, String value) {
        Logger.info(TAG, "Player metadata: key => " + key + " value => " + value);
    }

    @Override
    public void playerAudioTrackCreated(AudioTrack audioTrack) {

    }


    /**
     * The first song received becomes currentTrack. Its TrackCallback is queued at the song's
     * start frame and replaces any callback already queued at that frame.
     */
    @Override
    public void onSongReceived(SongDetails songDetails) {
        listeners.onSongReceived(songDetails);
        if(currentTrack == null) {
            currentTrack = songDetails;
        }
        putCallback(songDetails.getStartFrame(), new TrackCallback(this, songDetails));
    }

    /**
     * Like onSongReceived, but nothing is queued.
     */
    @Override
    public void onSongInfoReceived(SongDetails songDetails) {
        listeners.onSongReceived(songDetails);
        if(currentTrack == null) {
            currentTrack = songDetails;
        }
    }

    // Runs and removes every pending callback scheduled at or before the given position
    private void runCallbacksUpTo(int position) {
        // The loop walks the whole map rather than stopping at the first later key. For example,
        // with callbacks at 100, 200 and 300 and a position of 250, the callbacks at 100 and 200
        // run in that order and are removed, and the one at 300 waits.
        Iterator<Map.Entry<Integer, ScheduledCallback>> iterator = pendingCallbacks.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Integer, ScheduledCallback> entry = iterator.next();
            if(entry.getKey() <= position) {
                entry.getValue().execute();
                iterator.remove();
            }
        }
    }

    private void putCallback(int position, ScheduledCallback callback) {
        pendingCallbacks.put(position, callback);
    }

    /**
     * A null server turns browse mode off.
     */
    @Override
    public void onServerInfoReceived(ServerInfo serverInfo) {
        currentServer = serverInfo;
        browseMode = serverInfo != null && serverInfo.getType() == 0;
    }

    /**
     * A player that is already playing is resynced instead of replaced. Otherwise a player is
     * built only when server info is known, so without it this call does nothing. The log shows
     * the offset in seconds, where 4500 ms between start and now prints 4.5.
     */
    @Override
    public void onStreamStarted(long timestamp, MediaType mode) {
        if (player != null && player.isPlaying()) {
            player.resync();
        } else if (currentServer != null) {
            createPlayer();
            long streamStart = timestamp;
            long now = System.currentTimeMillis();
            Logger.info(TAG, "Server started playing at " + streamStart + " ms");
            Logger.info(TAG, "Current time is " + now + " ms");
            Logger.info(TAG, "We are at " + (now - streamStart) / 1000.0f + " seconds");
            player.setStreamStartTime(timestamp);
            Map<String, String> headers = new RequestHeaders(settingsRepository).toMap();
            player.playAsync(baseUrl + "/" + currentServer.getStreamPath(), headers, 122);
            status.setMuted(false);
            if(browseMode) {
                remoteController.setPlaybackActive(true);
            }
        }
    }

    private MuteStateEvent buildStatusWithMode(MediaType type, PlayState playState) {
        status.setMediaType(type);
        return buildStatus(playState);
    }

    /**
     * Writes into the shared status object and returns that same object. The repeat flag comes
     * from isRepeatEnabled and the shuffle flag from isCrossfadeEnabled, so a live player's values
     * take priority over the cached ones.
     */
    private MuteStateEvent buildStatus(PlayState state) {
        status.setPlayState(state);
        status.setRepeatEnabled(isRepeatEnabled());
        status.setShuffleEnabled(isCrossfadeEnabled());
        return status;
    }

    /**
     * The session is stored before playback stops, so listeners and getCurrentSession see the new
     * session.
     */
    @Override
    public void onSessionChanged(Session session) {
        currentSession = session;
        stopPlayback();
        listeners.onSessionChanged(session);
    }

    /**
     * Turning looping on first rewinds the player to frame 0. Listeners are told even when there
     * is no player.
     */
    @Override
    public void onLoopChanged(boolean loop) {
        if(player != null) {
            if(loop) {
                player.setFramePosition(0);
            }
            player.setWaiting(loop);
            player.setRepeatEnabled(loop);
        }
        listeners.onLoopChanged(loop);
    }

    @Override
    public void schedulePositionCallback(int i) {
        putCallback(i, new PositionCallback(this));
    }

    @Override
    public void scheduleTrack(SongDetails track) {
        putCallback(track.getStartFrame(), new SongCallback(this, track));
    }

    @Override
    public void onStreamCleared() {
        listeners.onStreamCleared();
    }

    /**
     * Moves the player to the new frame with no delay and no waiting. It then records a pause time
     * through setPaused(true), and setShuffleEnabled(true) publishes the status when a player
     * exists.
     */
    @Override
    public void onPlaybackPositionChanged(int position) {
        listeners.onPlaybackPositionChanged();
        if(player != null) {
            player.setFramePosition(position);
            player.setDelay(0);
            player.setWaiting(false);
        }
        setPaused(true);
        setShuffleEnabled(true);
    }


    @Override
    public void onDeviceNamesChanged(List<String> devices) {
        deviceNames = devices;
        listeners.onDeviceNamesChanged(devices);
    }

    @Override
    public void onEventReceived(String eventName) {
        listeners.onEventReceived(eventName);
    }

    @Override
    public void onSourceNameChanged(String s) {
        sourceName = s;
        listeners.onSourceNameChanged(s);
    }

    @Override
    public void onQueueChanged() {
        listeners.onQueueChanged();
    }

    @Override
    public void onOverrideReceived(TrackOverride override) {
        hasOverride = true;
        this.override = override;
        setSleepEnabled(sleepEnabled);
        listeners.onOverrideReceived(override);
    }

    @Override
    public void onMasterDeviceUpdated(MasterDevice device) {
        playbackRepository.updateDevice(device);
    }


    public List<String> getDeviceNames() {
        return deviceNames;
    }

    /**
     * Stores the value in repeatEnabled. With a player, this also sets the player's repeat, mutes
     * the status when the value is false, and publishes the status; without one, the value is only
     * cached.
     */
    public void setShuffleEnabled(boolean enabled) {
        repeatEnabled = enabled;
        if (player != null) {
            player.setRepeatEnabled(enabled);
            status.setRepeatEnabled(enabled);
            if(!enabled) {
                status.setMuted(true);
            }
            publishStatus(status);
        }
    }

    public boolean isRepeatEnabled() {
        return player != null ? player.isRepeatEnabled() : repeatEnabled;
    }

    /**
     * Browse mode uses the master device's name; otherwise the source name is used. Either can be
     * null.
     */
    public String getCurrentTitle() {
        String title = null;
        if(browseMode) {
            MasterDevice device = playbackRepository.getMasterDevice();
            if(device != null) {
                title = device.getName();
            }
        } else {
            title = sourceName;
        }
        return title;
    }

    public void setNextTrack(String id) {
        if(streamController != null) {
            streamController.setNextTrack(id);
        }
    }

    public void seekTo(int ms) {
        if(streamController != null) {
            streamController.seekTo(ms);
        }
    }

    public void pausePlayback() {
        if(streamController != null) {
            streamController.pause();
        }
    }

    /**
     * pausedTime moves only on true, so getPausedDuration measures from the last true call.
     */
    public void setPaused(boolean paused) {
        if(paused) {
            pausedTime = System.currentTimeMillis();
        }
        shuffleEnabled = paused;
        if(player != null) {
            player.setShuffleEnabled(paused);
            status.setShuffleEnabled(paused);
        }
    }

    public boolean isCrossfadeEnabled() {
        return player != null ? player.isShuffleEnabled() : shuffleEnabled;
    }


    public void skipTrack() {
        if (streamController != null) {
            streamController.skip();
        }
    }

    public void setEqualizerEnabled(boolean isEnabled) {
        equalizerEnabled = isEnabled;
        if(player != null) {
            player.setEqualizerEnabled(isEnabled);
        }
    }

    /**
     * The player gets hasOverride OR isEnabled: with an override present and isEnabled false,
     * sleep is still on. The field keeps the caller's own value, so clearOverride can fall back to
     * it.
     */
    public void setSleepEnabled(boolean isEnabled) {
        sleepEnabled = isEnabled;
        if(player != null) {
            player.setSleepEnabled(hasOverride || isEnabled);
        }
    }

    public SongDetails getCurrentTrack() {
        return currentTrack;
    }

    public boolean isSleepEnabled() {
        return player != null ? player.isSleepEnabled() : sleepEnabled;
    }

    @Override
    public void onBufferingStarted() {
        listeners.onBufferingStarted();
    }

    @Override
    public void onBufferingFinished() {
        listeners.onBufferingFinished();
    }

    @Override
    public void onPlaybackDelayChanged(int playbackDelay) {
        listeners.onPlaybackDelayChanged(playbackDelay);
    }

    @Override
    public void onFrameOffsetChanged(int frameOffset) {
        listeners.onFrameOffsetChanged(frameOffset);
    }


    @Override
    public void onTrackEnded() {
        trackEnded = true;
        listeners.onTrackEnded();
        if(!browseMode) {
            remoteController.setPlaybackActive(true);
        }
    }

    /**
     * Due callbacks run before buffer progress is updated, so a TrackCallback at this frame runs
     * first.
     */
    @Override
    public void onPositionChanged(int position) {
        this.position = position;
        runCallbacksUpTo(position);
        if(currentTrack != null) {
            updateBufferPosition(currentTrack.getStartFrame(), position, currentTrack.getDuration(), delay, false);
        }
    }

    /**
     * The frame count is the position minus the track start and the delay: position 100000, start
     * 11800 and delay 0 give 88200 frames, which are converted at a 44100 Hz rate.
     */
    final void updateBufferPosition(int start, int position, int duration, int delay, boolean failedToBuffer) {
        int bufferable = FrameTimeConverter.framesToMillis(44100, position - start - delay);
        if(failedToBuffer) {
            updateBufferProgress(bufferable, duration, true);
        } else {
            updateBufferProgress(bufferable, duration);
        }
    }

    @Override
    public void onSyncStarted() {
        listeners.onSyncStarted();
    }

    @Override
    public void onSyncFinished() {
        listeners.onSyncFinished();
    }

    /**
     * A disconnect records the time and schedules reconnectRunnable after 10 s. On reconnect, an
     * outage longer than 15 s flags a required reconnect: returning after 20 s does, after 12 s
     * does not. The timer is then reset to 0.
     */
    @Override
    public void onConnectionChanged(boolean connected) {
        this.connected = connected;
        listeners.onConnectionChanged(connected);
        Logger.debug("Reconnect","Stream connection changed: connected = " + connected);
        if(connected) {
            if(disconnectTime != 0) {
                if(System.currentTimeMillis() - disconnectTime > 15000) {
                    reconnectRequired = true;
                    listeners.onReconnectRequired();
                }
                disconnectTime = 0;
            }
        } else {
            disconnectTime = System.currentTimeMillis();
            handler.postDelayed(reconnectRunnable, 10000);
        }
    }

    @Override
    public void onCheckResult(boolean check) {
        listeners.onCheckResult(check);
    }

    public boolean isConnected() {
        return connected;
    }


    public boolean isSpeakerConnected() {
        return status.isSpeakerConnected();
    }

    /**
     * Pinning or unpinning happens only when a master device exists, but listeners are told either
     * way.
     */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        MasterDevice device = playbackRepository.getMasterDevice();
        if(device != null) {
            if(pinned) {
                playbackRepository.pinDevice(device);
            } else {
                playbackRepository.unpinDevice(device);
            }
        }
        listeners.onPinnedChanged(pinned);
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isPlaying() {
        return player != null && player.isStreaming();
    }

    public int getPlayTime() {
        return (int)(System.currentTimeMillis() - playerStartedTime);
    }

    public int getPausedDuration() {
        return (int)(System.currentTimeMillis() - pausedTime);
    }

    /**
     * Milliseconds left in a 30 s window that opens when startStream connects; 12 s after
     * connecting this returns 18000, and the value goes negative once the window has passed.
     */
    public long getRemainingGrace() {
        return 30000 - (System.currentTimeMillis() - playStartTime);
    }

    public static Session getCurrentSession() {
        return currentSession;
    }

    public boolean hasTrackEnded() {
        return trackEnded;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Reapplying the cached sleep value lets the player fall back to the caller's own setting now
     * that the override is gone.
     */
    public void clearOverride() {
        hasOverride = false;
        override = null;
        setSleepEnabled(sleepEnabled);
    }

    public boolean hasOverride() {
        return hasOverride;
    }

    public TrackOverride getOverride() {
        return override;
    }

    public boolean isPlayingAudio() {
        return player != null && player.isOutputtingAudio();
    }

    public boolean needsReconnect() {
        return reconnectRequired;
    }

    public void clearReconnect() {
        reconnectRequired = false;
    }

    /**
     * Metadata is published only when the content resolver finds the track; otherwise the request
     * is silently dropped.
     */
    @Override
    public void onTrackInfoRequested(String imageId, String track) {
        TrackInfo trackInfo = ContentUtils.findTrackInfo(getContentResolver(), imageId);
        if(trackInfo != null) {
           metadataPublisher.publishTrackInfo(trackInfo, track);
        }
    }

    /**
     * Artwork is published only when bytes are found for the id.
     */
    @Override
    public void onArtworkRequested(String audioId, String track) {
        byte[] imageBytes = ContentUtils.loadArtwork(getContentResolver(), audioId);
        if(imageBytes != null) {
            metadataPublisher.publishArtwork(imageBytes, track);
        }
    }

    @Override
    public void onSessionLeft() {
        listeners.onSessionLeft();
    }

    @Override
    public void onSessionJoined() {
        listeners.onSessionJoined();
    }
}
