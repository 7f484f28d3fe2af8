/*
 * Builds and holds the native bridges that make up one PlayerComponents set. Each bridge is
 * created once in the constructor and returned by its getter. Some bridges take another as input:
 * the stream server bridge wraps the wrapped speaker discoverer, and the time syncer bridge wraps
 * the audio player bridge.
 */
package com.misalia.android.audio.route;

import com.misalia.android.nativebridge.NativeAudioPlayerBridge;
import com.misalia.android.nativebridge.NativeAutoSyncBridge;
import com.misalia.android.nativebridge.NativeSpeakerDeviceDiscovererBridge;
import com.misalia.android.nativebridge.NativeStreamServerBridge;
import com.misalia.android.nativebridge.NativeTimeSyncerBridge;

import app.playback.stream.PlayerComponents;
import app.playback.output.MediaQueue;
import app.playback.output.SpeakerController;
import app.playback.output.SpeakerDeviceProvider;
import app.playback.output.SpeakerDeviceProviderWrapper;
import app.playback.output.SpeakerRouter;
import app.playback.output.StreamPlayer;

public class NativePlaybackServices implements PlayerComponents {

    /** Audio Player Bridge **/
    private final NativeAudioPlayerBridge playerBridge;

    /** Speakers Device Discoverer **/
    private final SpeakerDeviceProvider engine;

    /** Stream Server Bridge **/
    private final SpeakerController queue;

    /** Auto Sync Bridge **/
    private final SpeakerRouter deviceService;

    private final MediaQueue playerStatus;

    /**
     * Constructor for the native playback services
     */
    public NativePlaybackServices(final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler platformFactory) {
        // Order matters here: engine must exist before queue, and playerBridge before
        // playerStatus, because each is passed into the later constructor; swapping them would
        // pass in null.
        this.playerBridge = new NativeAudioPlayerBridge();
        // The discoverer bridge is wrapped together with the scheduler given to this constructor.
        this.engine = new SpeakerDeviceProviderWrapper(new NativeSpeakerDeviceDiscovererBridge(), platformFactory);
        this.queue = new NativeStreamServerBridge(this.engine);
        this.playerStatus = new NativeTimeSyncerBridge(this.playerBridge);
        this.deviceService = new NativeAutoSyncBridge();
    }

    /** {@inheritDoc} */
    @Override
    public SpeakerRouter getPlayer() {
        // getPlayer hands out the auto-sync bridge, and getStatusSource hands out the audio player
        // bridge.
        return this.deviceService;
    }

    /** {@inheritDoc} */
    @Override
    public SpeakerController getEvents() {
        return this.queue;
    }

    /** {@inheritDoc} */
    @Override
    public SpeakerDeviceProvider getSinks() {
        return this.engine;
    }

    @Override
    public StreamPlayer getStatusSource() {
        return this.playerBridge;
    }

    @Override
    public MediaQueue getMetadata() {
        return this.playerStatus;
    }
}
