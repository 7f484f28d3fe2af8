package com.misalia.ampplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Main player class
 *
 * NOTE: There can only be one instance of this class in your application
 */
@SuppressWarnings("WeakerAccess")
public class AmpPlayer {

    private static final String LOG_TAG = "AmpPlayer";

    /**
     * Entries are lowercase. syncClock(List) lowercases each URI scheme before comparing, so "NTP"
     * is accepted too.
     */
    public static final Set<String> SUPPORTED_TIMESYNC_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList("amphttp", "ampudp", "ntp")
                    )
            );
    public static final String SYNC_CLOCK_URL_SEPARATOR = ";";
    public static final String DEVICES_ID_SEPARATOR = ";";

    public static final String PREF_KEY_MEASURED_ROUNDTRIP_LATENCY = "measured_roundtrip_latency";

    private static AmpPlayer instance = null;
    /**
     * Static and starting empty, so the first native state report is compared against the empty
     * state. Every section that differs from empty is then notified.
     */
    private static NativePlayerState nativeState = NativePlayerState.empty();

    private Context context;
    private List<PlayerStateListener> playerStateListeners = new ArrayList<>();
    private List<TimeStateListener> timeStateListeners = new ArrayList<>();
    private List<AmpStreamStateListener> ampStreamStateListeners = new ArrayList<>();
    private List<FilesStateListener> filesStateListeners = new ArrayList<>();
    private List<MarkingStateListener> markingStateListeners = new ArrayList<>();
    private List<DiscoveryStateListener> discoveryStateListeners = new ArrayList<>();

    private int sampleRate;
    private int bufferSize;

    private AmpPlayerSink currentSink = null;
    private MarkingManager currentMarkingManager = null;
    private RoundTripMeasurer currentRoundTripMeasurer = null;
    private AutoSyncSession currentAutoSyncSession = null;

    /**
     * Private constructor (singleton)
     */
    private AmpPlayer(Context context) {
        this.context = context;

        // The native libraries must be loaded before the first native call (nInit below). A load
        // failure surfaces as an Error, such as UnsatisfiedLinkError.
        try {
            ReLinker.recursively().loadLibrary(context, "OpenSLES");
            ReLinker.recursively().loadLibrary(context, "avutil_ampme");
            ReLinker.recursively().loadLibrary(context, "avcodec_ampme");
            ReLinker.recursively().loadLibrary(context, "avformat_ampme");
            ReLinker.recursively().loadLibrary(context, "swresample_ampme");
            ReLinker.recursively().loadLibrary(context, "ampplayer");

            // Fallbacks used below API 17, when AudioManager is null, or when a property is
            // absent. A non-numeric property throws NumberFormatException, which the catch (Error)
            // does not intercept.
            int sampleRate = 44100;
            int bufferSize = 1024;

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && audioManager != null) {
                String rateStr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                if (rateStr != null) {
                    sampleRate = Integer.parseInt(rateStr);
                }

                String sizeStr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
                if (sizeStr != null) {
                    bufferSize = Integer.parseInt(sizeStr);
                }
            }
            // Stored only after probing. getEstimatedOutputLatency reads these two fields.
            this.sampleRate = sampleRate;
            this.bufferSize = bufferSize;

            String downloadsPath = context.getCacheDir().toString() + "/player_downloads";
            nInit(sampleRate, bufferSize, downloadsPath);
        } catch (Error e) {
            Log.e(LOG_TAG, "Exception while initializing AmpPlayer", e);
            throw e;
        }
    }

    /**
     * Gets the one and only instance of the AmpPlayer
     *
     * Note: init(Context) has to be called first
     */
    public static synchronized AmpPlayer getInstance() {
        // Callers must call init first, otherwise this throws rather than returning null.
        if (AmpPlayer.instance == null) {
            throw new IllegalStateException("AmpPlayer.init(Context) wasn't called first");
        }

        return AmpPlayer.instance;
    }

    /**
     * Init the player, should be called only once from the application
     */
    public static synchronized void init(Context context) {
        // Only one instance is allowed. Both methods synchronize on the class, so concurrent init
        // calls cannot create two instances.
        if (AmpPlayer.instance != null) {
            throw new IllegalStateException("AmpPlayer.init(Context) has already been called");
        }

        AmpPlayer.instance = new AmpPlayer(context);
    }

    static native int nInit(int sampleRate, int bufferSize, String downloadsPath);

    static native int nPlay(String uri, long fromTime);

    static native int nPlayWithSink(String metadataJson);

    static native int nSinkPush(short[] samples, int nSamples);

    static native int nSinkSetFormat(int channels, int sampleRate);

    static native int nPlayWithMetadata(String metadataJson);

    static native int nStop();

    static native int nPause();

    static native int nResume();

    static native int nResumeWithStartTime(long fromTime);

    static native int nSetVolume(float gain);

    static native int nSetOffset(int offset);

    static native long nGetClock();

    static native int nSetClock(long clock);

    static native int nAmpStreamServerStart(String sinkUri);

    static native int nAmpStreamServerStop();

    static native int nSpeakerServerStart(String name, boolean onlyOnLocalhost);

    static native int nSpeakerServerStop();

    static native int nSpeakerRequestConnect(String filter, int tag);

    static native int nSpeakerRequestDisconnect(String filter);

    static native int nSpeakerRequestMarkingStart(String filter);

    static native int nSpeakerRequestMarkingStop(String filter);

    static native int nSyncClock(String urls);

    static native int nPlaySyncTone(boolean enableLowLatencyDetection, String markingId,
                                          boolean rejectBackground);

    static native int nMarkingStart(String id, boolean rejectBackground, String filter);

    static native int nMarkingSetDevices(String capabilities);

    static native int nMarkingStop();

    static native int nDiscoveryStart(String uid, boolean withMyDevice, String capabilities);

    static native int nDiscoverySetActiveScan(boolean isActive);

    static native int nDiscoverySetCapabilities(String capabilities);

    static native int nDiscoveryStop();

    /**
     * Called from native (Ampplayer)
     *
     * Notify of the new ampplayer state
     *
     * @param c_str The notification string (as json)
     */
    static void nStatusChange(String c_str) {
        // instance is assigned only after the constructor returns. Reports arriving during nInit
        // are dropped, and nativeState is not updated by them.
        if (instance == null) {
            return;
        }

        // Only "state|"-prefixed strings are handled. substring(6) strips exactly that 6-character
        // prefix, and a null c_str throws NullPointerException.
        if (c_str.startsWith("state|")) {
            NativePlayerState newState = NativePlayerState.fromJson(c_str.substring(6));
            NativePlayerState oldState = nativeState;

            // The state is swapped before any notification, so listeners calling the getters
            // already see the new state.
            nativeState = newState;

            // Each section is notified only when it differs by equals. The order is time, files,
            // player, ampstream, marking, discovery, and listeners run on the calling thread.
            if (!nativeState.getTime().equals(oldState.getTime())) {
                instance.notifyTimeState(nativeState.getTime());
            }

            if (!nativeState.getFiles().equals(oldState.getFiles())) {
                instance.notifyFilesState(nativeState.getFiles());
            }

            if (!nativeState.getPlayer().equals(oldState.getPlayer())) {
                instance.notifyPlayerState(nativeState.getPlayer());
            }

            if (!nativeState.getAmpstream().equals(oldState.getAmpstream())) {
                instance.notifyAmpStreamState(nativeState.getAmpstream());
            }

            if (!nativeState.getMarking().equals(oldState.getMarking())) {
                instance.notifyMarkingState(nativeState.getMarking());
            }

            if (!nativeState.getDiscovery().equals(oldState.getDiscovery())) {
                instance.notifyDiscoveryState(nativeState.getDiscovery());
            }
        } else {
            Log.e(LOG_TAG, "Got an unknown status string from native player: " + c_str);
        }
    }

    /**
     * Throws a PlayerException if the native return code is negative
     */
    private void checkNativeReturnCode(int code) throws PlayerException {
        // Only negative codes are errors. Zero and positive values pass, and sinkPush returns them
        // as a count.
        if (code < 0) {
            throw new PlayerException(code);
        }
    }

    private SharedPreferences getPlayerPreferences() {
        return context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /**
     * Notifies listeners that the AmpStream state has changed
     */
    private void notifyAmpStreamState(StreamState ampstreamState) {
        for (AmpStreamStateListener listener : ampStreamStateListeners) {
            listener.onChange(ampstreamState);
        }
    }

    /**
     * Notifies listeners that the discovery state has changed
     */
    private void notifyDiscoveryState(DiscoveryState discoveryState) {
        for (DiscoveryStateListener listener : discoveryStateListeners) {
            listener.onChange(discoveryState);
        }
    }

    /**
     * Notifies listeners that the files state of the player has changed
     */
    private void notifyFilesState(FilesState filesState) {
        for (FilesStateListener listener : filesStateListeners) {
            listener.onChange(filesState);
        }
    }

    /**
     * Notifies listeners that the marking state of the player has changed
     */
    private void notifyMarkingState(MarkingState markingState) {
        // While a marking manager is active, a non-null detection goes only to the manager. In
        // that case the marking listeners are not called.
        if (currentMarkingManager != null && markingState.getDetection() != null) {
            currentMarkingManager.handleMarkingDetection(markingState.getDetection());
        } else {
            for (MarkingStateListener listener : markingStateListeners) {
                listener.onChange(markingState);
            }
        }
    }

    /**
     * Notifies listeners that the player state has changed
     */
    private void notifyPlayerState(PlayerState playerState) {
        // While a marking manager is active, player listeners receive nothing and only the status
        // reaches the manager. stop() clears the manager.
        if (currentMarkingManager != null) {
            currentMarkingManager.handlePlayerStatus(playerState.getStatus());
        } else {
            for (PlayerStateListener listener : playerStateListeners) {
                listener.onChange(playerState);
            }
        }
    }

    /**
     * Notifies listeners that the time state of the player has changed
     */
    private void notifyTimeState(TimeState timeState) {
        for (TimeStateListener listener : timeStateListeners) {
            listener.onChange(timeState);
        }
    }

    /**
     * Add an AmpStream state change listener
     */
    public void addOnAmpStreamStateChange(AmpStreamStateListener listener) {
        // The listener lists are plain ArrayLists. Duplicates are kept and notified twice. Adding
        // or removing from inside a callback of the same list throws
        // ConcurrentModificationException.
        ampStreamStateListeners.add(listener);
    }

    /**
     * Add a discovery state listener
     */
    public void addOnDiscoveryStateChange(DiscoveryStateListener listener) {
        discoveryStateListeners.add(listener);
    }

    /**
     * Add a files state listener
     */
    public void addOnFilesStateChange(FilesStateListener listener) {
        filesStateListeners.add(listener);
    }

    /**
     * Add a marking state change listener
     */
    public void addOnMarkingStateDetected(MarkingStateListener listener) {
        markingStateListeners.add(listener);
    }

    /**
     * Add a player state change listener
     */
    public void addOnPlayerStateChange(PlayerStateListener listener) {
        playerStateListeners.add(listener);
    }

    /**
     * Add a time state change listener
     */
    public void addOnTimeStateChange(TimeStateListener listener) {
        timeStateListeners.add(listener);
    }

    /**
     * Activates or deactivates the discovery scan
     *
     * @param activeScan If true, activate the discovery scan
     *
     * @throws PlayerException For any error that would come from the native player
     */
    public void ampDiscoverySetActiveScan(boolean activeScan) throws PlayerException {
        checkNativeReturnCode(nDiscoverySetActiveScan(activeScan));
    }

    /**
     * Changes what we show as identity when doing AMP Discovery
     *
     * @param tags Tags to set
     * @param extras Map of tag to custom value strings
     *
     * @throws PlayerException For any error that would come from the native player
     */
    public void ampDiscoverySetCapabilities(
            List<String> tags,
            Map<String, String> extras
    ) throws PlayerException {
        DiscoveryCapabilities capabilities = new DiscoveryCapabilities(tags, extras);
        String capabilitiesJson = capabilities.toJson();
        checkNativeReturnCode(nDiscoverySetCapabilities(capabilitiesJson));
    }

    /**
     * Starts Discovery on the amp network with no capabilities
     *
     * @param withMyDevice Set Discoverable
     *
     * @throws PlayerException For any error that would come from the native player
     */
    public void ampDiscoveryStart(
            boolean withMyDevice
    ) throws PlayerException {
        ampDiscoveryStart(withMyDevice, Collections.<String>emptyList(), Collections.<String, String>emptyMap());
    }

    public void ampDiscoveryStart(
            boolean withMyDevice,
            List<String> discoveryCaps,
            Map<String, String> discoveryCapsExtras
    ) throws PlayerException {
        DiscoveryCapabilities capabilities = new DiscoveryCapabilities(discoveryCaps, discoveryCapsExtras);
        String capabilitiesJson = capabilities.toJson();
        checkNativeReturnCode(nDiscoveryStart(DeviceUtils.getDeviceName(), withMyDevice, capabilitiesJson));
        // This synthetic STARTED_ACTIVE state goes to listeners only, after the native call
        // succeeds. nativeState is not changed, so getDiscoveryState still returns the last native
        // report.
        notifyDiscoveryState(new DiscoveryState(
            DiscoveryState.DiscoveryStatus.STARTED_ACTIVE,
            Collections.emptyList(),
            null
        ));
    }

    /**
     * Stops the discovery
     */
    public void ampDiscoveryStop() throws PlayerException {
        checkNativeReturnCode(nDiscoveryStop());
        // Listeners only. nativeState keeps the last native report.
        notifyDiscoveryState(new DiscoveryState(
                DiscoveryState.DiscoveryStatus.STOPPED,
                Collections.emptyList(),
                null
        ));
    }

    /**
     * Start a request for a specific sink to connect to us
     */
    public void ampSpeakerRequestConnect(String filter) throws PlayerException {
        // Sends 0 as the native tag argument. The overload below passes its offset argument in
        // that same slot.
        checkNativeReturnCode(nSpeakerRequestConnect(filter, 0));
    }

    public void ampSpeakerRequestConnect(String filter, int offset) throws PlayerException {
        checkNativeReturnCode(nSpeakerRequestConnect(filter, offset));
    }

    /**
     * Request a specific sink to disconnect from us
     */
    public void ampSpeakerRequestDisconnect(String filter) throws PlayerException {
        checkNativeReturnCode(nSpeakerRequestDisconnect(filter));
    }

    /**
     * Request a sink to start its marking
     */
    public void ampSpeakerRequestMarkingStart(String filter) throws PlayerException {
        checkNativeReturnCode(nSpeakerRequestMarkingStart(filter));
    }

    /**
     * Request a sink to stop its marking
     */
    public void ampSpeakerRequestMarkingStop(String filter) throws PlayerException {
        checkNativeReturnCode(nSpeakerRequestMarkingStop(filter));
    }

    /**
     * Starts the speaker server
     *
     * @param withActiveDiscovery Flag passed to the native speaker server
     *
     * @throws PlayerException Thrown for any internal error
     */
    public void ampSpeakerServerStart(boolean withActiveDiscovery) throws PlayerException {
        checkNativeReturnCode(nSpeakerServerStart(DeviceUtils.getDeviceName(), withActiveDiscovery));
    }

    /**
     * Stops the speaker server
     */
    public void ampSpeakerServerStop() throws PlayerException {
        checkNativeReturnCode(nSpeakerServerStop());
    }

    /**
     * Start the AmpStream server
     *
     * @throws PlayerException For any error that would come from the native player
     */
    public void ampStreamServerStart() throws PlayerException {
        // null is passed through to native as the sink URI.
        ampStreamServerStart(null);
    }

    /**
     * Start the AmpStream server
     *
     * @param sinkUri Optional sink URI
     *
     * @throws PlayerException For any error that would come from the native player
     */
    public void ampStreamServerStart(String sinkUri) throws PlayerException {
        checkNativeReturnCode(nAmpStreamServerStart(sinkUri));
        // Listeners only. nativeState is not changed.
        notifyAmpStreamState(new StreamState(StreamState.StreamStatus.LISTENING, 0, new ArrayList<>(), null));
    }

    /**
     * Stop the AmpStream server
     */
    public void ampStreamServerStop() throws PlayerException {
        checkNativeReturnCode(nAmpStreamServerStop());
        notifyAmpStreamState(new StreamState(StreamState.StreamStatus.STOPPED, 0, new ArrayList<>(), null));
    }

    /**
     * Starts an automatic synchronization session, which becomes the current marking manager.
     */
    public AutoSyncSession autoSyncStart(String toneIdentifier, boolean includeEnemies)
            throws PlayerException
    {
        synchronized (this) {
            // Replaces any previous marking manager, including a running RoundTripMeasurer, which
            // no longer receives detections. currentRoundTripMeasurer itself keeps its old value.
            currentAutoSyncSession = new AutoSyncSession(toneIdentifier, includeEnemies);
            currentMarkingManager = currentAutoSyncSession;
            return currentAutoSyncSession;
        }
    }

    /**
     * Clears the last stored round trip latency.
     */
    public void clearLastMeasuredRoundTripLatency() {
        SharedPreferences.Editor editor = getPlayerPreferences().edit();
        editor.remove(PREF_KEY_MEASURED_ROUNDTRIP_LATENCY);
        // apply() updates the in-memory preferences immediately and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * Gets the buffer size of the output device
     *
     * NOTE: Will be calculated on init
     */
    public int getBufferSize() {
        return this.bufferSize;
    }

    /**
     * Gets the current AmpPlayer clock value
     */
    public long getClock() {
        return nGetClock();
    }

    /**
     * Gets the current DiscoveryState of the AmpPlayer
     */
    public DiscoveryState getDiscoveryState() {
        return nativeState.getDiscovery();
    }

    /**
     * Gets the estimated output latency the device the library is currently running on
     */
    public int getEstimatedOutputLatency() {
        DeviceUtils.AndroidVersion androidVersion = DeviceUtils.getAndroidVersion();
        // v encodes the version as major*100 + minor*10 + patch, for example 8.1.0 gives 810. It
        // stays 0 when the version is unknown.
        double v = 0.0;
        if (androidVersion != null) {
            v =
                    androidVersion.getMajor() * 100 +
                    androidVersion.getMinor() * 10 +
                    androidVersion.getPatch();
        }
        boolean hasProAudio =
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
        boolean hasLowLatencyAudio =
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        // This is 1.0 only for low-latency devices that lack pro audio.
        double hasProAudioLowLatency = !hasProAudio && hasLowLatencyAudio ? 1.0 : 0.0;
        Double outputLatencyO = null;

        // A stored round-trip measurement takes precedence over the AudioManager figure. The
        // second formula is used only when either is available.
        Integer measuredOutputLatency = getLastMeasuredRoundTripLatency();
        if (measuredOutputLatency == null) {
            measuredOutputLatency = DeviceUtils.getAudioManagerOutputLatency(context);
        }
        if (measuredOutputLatency != null) {
            outputLatencyO = measuredOutputLatency.doubleValue();
        }

        double latencyOffset;

        // Example with no latency figure, v=810, bufferSize=192, sampleRate=48000 and the flag at
        // 0. 2,999,975.5 + 1,850,881.0 − 4,544,683.2 + 1,149,069.3 = 1,455,242.6, which scales to
        // 14.55 and returns 14.
        if (outputLatencyO == null) {
            double v1 = v * bufferSize;
            double v2 = sampleRate;
            double v3 = 62.49949;
            double v4 = 11.901241 * v1;
            double bVal = -0.11689 * (v * sampleRate);
            // bufferSize * sampleRate is int arithmetic before widening, for example 192*48000 =
            // 9,216,000.
            double cVal = 0.124682 * (bufferSize * sampleRate);
            double dVal = -6.993907 * (sampleRate * hasProAudioLowLatency);
            latencyOffset = v3 * v2 + v4 + bVal + cVal + dVal;
        } else {
            double outputLatency = outputLatencyO;
            latencyOffset =
                    -8.509797 * sampleRate +
                    15.219165 * (v * bufferSize) +
                    -0.105083 * (v * sampleRate) +
                    -15.781044 * (v * outputLatency) +
                    -0.175526 * (bufferSize * sampleRate) +
                    2.075526 * (outputLatency * sampleRate) +
                    39.928538 * (sampleRate * hasProAudioLowLatency);
        }

        // Scaled by 1e-5, floored at -20, then truncated toward zero by the int cast.
        return (int)Math.max(latencyOffset * Math.pow(10, -5), -20.0);
    }

    /**
     * Gets the current FilesState of the AmpPlayer
     */
    public FilesState getFilesState() {
        return nativeState.getFiles();
    }

    /**
     * Gets the last stored round trip latency, or null if none was stored.
     */
    public Integer getLastMeasuredRoundTripLatency() {
        SharedPreferences preferences = getPlayerPreferences();
        // The contains check distinguishes "never stored" (null) from a stored 0. The default 0 is
        // never returned for an absent key.
        if (preferences.contains(PREF_KEY_MEASURED_ROUNDTRIP_LATENCY)) {
            return preferences.getInt(PREF_KEY_MEASURED_ROUNDTRIP_LATENCY, 0);
        }

        return null;
    }

    public MarkingState getMarkingState() {
        return nativeState.getMarking();
    }

    /**
     * Gets the current architecture of the AmpPlayer
     */
    public String getPlayerArchitecture() {
        return nativeState.getPlayerArchitecture();
    }

    /**
     * Gets the current PlayerState of the AmpPlayer
     */
    public PlayerState getPlayerState() {
        return nativeState.getPlayer();
    }

    /**
     * Gets the libampplayer version string
     */
    public String getPlayerVersion() {
        return nativeState.getPlayerVersion();
    }

    /**
     * Get the sample rate of the output device
     *
     * NOTE: Will be calculated on init
     */
    public int getSampleRate() {
        return this.sampleRate;
    }

    /**
     * Gets the current AmpStreamState of the AmpPlayer
     */
    public StreamState getStreamState() {
        return nativeState.getAmpstream();
    }

    /**
     * Gets the current TimeState of the AmpPlayer
     */
    public TimeState getTimeState() {
        return nativeState.getTime();
    }

    /**
     * Set the devices we want to use on marking
     */
    public void markingSetDevices(List<String> devices) throws PlayerException {
        // Joined with ";". An empty list sends "" rather than null, and an id containing ";" would
        // be read as two ids.
        StringBuilder devicesStr = new StringBuilder();
        for (String device : devices) {
            if (devicesStr.length() != 0) {
                devicesStr.append(";");
            }
            devicesStr.append(device);
        }

        checkNativeReturnCode(nMarkingSetDevices(devicesStr.toString()));
    }

    /**
     * Start the marking with a filter, rejecting background
     *
     * @param id The capability to mark
     * @param devices Filter passed to the native marking
     */
    public void markingStart(String id, String devices) throws PlayerException {
        // This overload always rejects background.
        checkNativeReturnCode(nMarkingStart(
                id, true, devices
        ));
    }

    /**
     * Start the marking
     *
     * @param id The capability to mark
     * @param rejectBackground Whether to reject background
     */
    public void markingStart(String id, boolean rejectBackground) throws PlayerException {
        checkNativeReturnCode(nMarkingStart(
                id, rejectBackground, null
        ));
    }

    /**
     * Stop a marking
     */
    public void markingStop() throws PlayerException {
        checkNativeReturnCode(nMarkingStop());
    }


    /**
     * Measure round trip latency to other devices.
     */
    public RoundTripMeasurer measureRoundTripLatency() throws PlayerException {
        synchronized (this) {
            // Like autoSyncStart, this replaces the current marking manager and leaves
            // currentAutoSyncSession unchanged.
            currentRoundTripMeasurer = new RoundTripMeasurer();
            currentMarkingManager = currentRoundTripMeasurer;
            return currentRoundTripMeasurer;
        }
    }

    /**
     * Pause the playback
     */
    public void pause() throws PlayerException {
        checkNativeReturnCode(nPause());
    }

    /**
     * Play using the given playback metadata
     */
    public void play(PlaybackMetadata metadata) throws PlayerException {
        checkNativeReturnCode(nPlayWithMetadata(metadata.toJson()));
    }

    /**
     * Play a file
     */
    @Deprecated
    public void play(File file) throws PlayerException {
        checkNativeReturnCode(nPlay("file://" + file.getAbsolutePath(), 0));
    }

    /**
     * Play a file
     *
     * @param fromTime Start time passed to the native player
     */
    @Deprecated
    public void play(File file, long fromTime) throws PlayerException {
        checkNativeReturnCode(nPlay("file://" + file.getAbsolutePath(), fromTime));
    }

    /**
     * Play a URL
     */
    @Deprecated
    public void play(URI url) throws PlayerException {
        checkNativeReturnCode(nPlay(url.toString(), 0));
    }

    /**
     * Play a URL
     *
     * @param fromTime Start time passed to the native player
     */
    @Deprecated
    public void play(URI url, long fromTime) throws PlayerException {
        checkNativeReturnCode(nPlay(url.toString(), fromTime));
    }


    /**
     * Play a sync tone without marking
     */
    public void playSyncTone() throws PlayerException {
        // Sends no marking id and disables both low-latency detection and background rejection.
        checkNativeReturnCode(nPlaySyncTone(false, null, false));
    }

    /**
     * Play a sync tone for marking AmpPlayers to synchronize
     *
     * @param synchronizationId ID used to recognize and synchronize AmpPlayers
     * @param rejectBackground Whether to reject background
     */
    public void playSyncToneWithMarking(String synchronizationId, boolean rejectBackground) throws PlayerException {
        checkNativeReturnCode(nPlaySyncTone(true, synchronizationId, rejectBackground));
    }

    /**
     * Start playing with sink
     *
     * @return an AmpPlayerSink you can use to push samples to libampplayer
     *
     * Note: Will throw if a sink hasn't been closed properly
     */
    @Deprecated
    public AmpPlayerSink playWithSink() throws PlayerException {
        return playWithSink(0);
    }

    /**
     * Start playing with a sink
     *
     * @param fromTime Start time set on the playback metadata
     *
     * @return an AmpPlayerSink you can use to push samples to libampplayer
     *
     * Note: Will throw if a sink hasn't been closed properly
     */
    @Deprecated
    public AmpPlayerSink playWithSink(long fromTime) throws PlayerException {
        synchronized (this) {
            // Only one sink may exist at a time. It is released only by stop(), not by closing or
            // dropping the AmpPlayerSink.
            if (currentSink != null) {
                throw new PlayerException("Tried to use playWithSink, but a sink already exist");
            }

            PlaybackMetadata metadata = new PlaybackMetadata();
            // The native metadata carries fromTime as a double.
            metadata.setFromTime((double)fromTime);

            // currentSink is assigned only after native success, so a failed start leaves no sink
            // and can be retried.
            checkNativeReturnCode(nPlayWithSink(metadata.toJson()));
            currentSink = new AmpPlayerSink();
            return currentSink;
        }
    }

    /**
     * Start playing with a sink
     *
     * @return an AmpPlayerSink you can use to push samples to libampplayer
     *
     * Note: Will throw if a sink hasn't been closed properly
     */
    public AmpPlayerSink playWithSink(PlaybackMetadata metadata) throws PlayerException {
        synchronized (this) {
            if (currentSink != null) {
                throw new PlayerException("Tried to use playWithSink, but a sink already exist");
            }

            checkNativeReturnCode(nPlayWithSink(metadata.toJson()));
            currentSink = new AmpPlayerSink();
            return currentSink;
        }
    }

    /**
     * Remove an AmpStream state change listener
     */
    public void removeOnAmpStreamStateChange(AmpStreamStateListener listener) {
        ampStreamStateListeners.remove(listener);
    }

    /**
     * Remove a discovery state listener
     */
    public void removeOnDiscoveryStateChange(DiscoveryStateListener listener) {
        discoveryStateListeners.remove(listener);
    }

    /**
     * Remove a files state listener
     */
    public void removeOnFilesStateChange(FilesStateListener listener) {
        filesStateListeners.remove(listener);
    }

    /**
     * Removes a marking state listener
     */
    public void removeOnMarkingStateDetected(MarkingStateListener listener) {
        markingStateListeners.remove(listener);
    }

    /**
     * Removes a player state change listener
     */
    public void removeOnPlayerStateChange(PlayerStateListener listener) {
        playerStateListeners.remove(listener);
    }

    /**
     * Removes a time state change listener
     */
    public void removeOnTimeStateChange(TimeStateListener listener) {
        timeStateListeners.remove(listener);
    }

    /**
     * Resume the playback
     */
    public void resume() throws PlayerException {
        checkNativeReturnCode(nResume());
    }

    /**
     * Resume playing with a new start time
     *
     * @param clock New start time
     */
    public void resumeWithStartTime(long clock) throws PlayerException {
        checkNativeReturnCode(nResumeWithStartTime(clock));
    }

    /**
     * Set the clock for the media player
     */
    public void setClock(long clock) throws PlayerException {
        checkNativeReturnCode(nSetClock(clock));
    }

    /**
     * Set the last measured round trip latency.
     */
    void setLastMeasuredRoundTripLatency(int roundTripLatency) {
        SharedPreferences.Editor editor = getPlayerPreferences().edit();
        editor.putInt(PREF_KEY_MEASURED_ROUNDTRIP_LATENCY, roundTripLatency);
        editor.apply();
    }

    /**
     * Change the playback offset
     */
    public void setOffset(int offset) throws PlayerException {
        checkNativeReturnCode(nSetOffset(offset));
    }

    /**
     * Set the playback volume
     */
    public void setVolume(float gain) throws PlayerException {
        checkNativeReturnCode(nSetVolume(gain));
    }

    /**
     * Internal method called by AmpPlayerSink to push samples to libampplayer
     */
    int sinkPush(AmpPlayerSink sink, short[] samples, int nSamples) throws PlayerException {
        synchronized (this) {
            // The identity check rejects sinks created before the last stop(). The native push
            // runs under the same lock as stop() and playWithSink.
            if (currentSink != sink) {
                throw new PlayerException(
                        "Tried to do an operation on an AmpPlayerSink that is out to date"
                );
            }

            int written = AmpPlayer.nSinkPush(samples, nSamples);
            checkNativeReturnCode(written);
            return written;
        }
    }

    /**
     * Internal method called by AmpPlayerSink to configure the push sample format to libampplayer
     */
    void sinkSetFormat(AmpPlayerSink sink, int channels, int samplerate) throws PlayerException {
        synchronized (this) {
            // Same staleness rule as sinkPush.
            if (currentSink != sink) {
                throw new PlayerException(
                        "Tried to do an operation on an AmpPlayerSink that is out to date"
                );
            }

            checkNativeReturnCode(AmpPlayer.nSinkSetFormat(channels, samplerate));
        }
    }

    /**
     * Stop the playback
     */
    public void stop() throws PlayerException {
        synchronized(this) {
            // The sink and managers are cleared only when the native stop succeeds. If it throws,
            // they stay in place.
            checkNativeReturnCode(AmpPlayer.nStop());
            currentSink = null;
            currentMarkingManager = null;
            currentRoundTripMeasurer = null;
            currentAutoSyncSession = null;
        }
    }

    /**
     * Start a clock synchronization without explicit URLs
     */
    public void syncClock() throws PlayerException {
        // null lets native choose its own servers. Contrast syncClock(List) with an empty list,
        // which sends "".
        checkNativeReturnCode(nSyncClock(null));
    }

    /**
     * Start a clock synchronization with a list of URLs separated by ;
     */
    public void syncClock(String urls) throws PlayerException {
        checkNativeReturnCode(nSyncClock(urls));
    }

    /**
     * Start a clock synchronization with a list of URIs
     */
    public void syncClock(List<URI> urls) throws PlayerException {
        StringBuilder urlStr = new StringBuilder("");
        for (URI url : urls) {
            // A relative URI has a null scheme and throws NullPointerException here. Any bad entry
            // throws before anything is sent to native.
            if (!SUPPORTED_TIMESYNC_SCHEMES.contains(url.getScheme().toLowerCase())) {
                throw new IllegalArgumentException(
                        String.format(
                                "Invalid protocol for URI [%s], supported schemes are : %s",
                                url,
                                SUPPORTED_TIMESYNC_SCHEMES
                        )
                );
            }

            if (urlStr.length() != 0) {
                urlStr.append(SYNC_CLOCK_URL_SEPARATOR);
            }

            urlStr.append(url.toString());
        }

        syncClock(urlStr.toString());
    }

    /**
     * Listener interface for AmpStream state
     */
    public interface AmpStreamStateListener {
        void onChange(StreamState state);
    }

    /**
     * Listener interface for discovery state
     */
    public interface DiscoveryStateListener {
        void onChange(DiscoveryState state);
    }

    /**
     * Listener interface for files state
     */
    public interface FilesStateListener {
        void onChange(FilesState state);
    }

    /**
     * Listener interface for marking state
     */
    public interface MarkingStateListener {
        void onChange(MarkingState state);
    }

    /**
     * Listener interface for player state
     */
    public interface PlayerStateListener {
        void onChange(PlayerState state);
    }

    /**
     * Listener interface for time state
     */
    public interface TimeStateListener {
        void onChange(TimeState state);
    }

    /**
     * PlayerException is an inner (non-static) class, so creating it needs an AmpPlayer instance.
     * The int form nests both prefixes, for example "AmpPlayer error message=AmpPlayer error
     * code=-3".
     */
    public class PlayerException extends Exception{
        public PlayerException(int code) {
            this("AmpPlayer error code=" + code);
        }

        public PlayerException(String message) {
            super("AmpPlayer error message=" + message);
        }
    }
}
