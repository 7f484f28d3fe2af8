package com.misalia.android.audio.route;

import app.playback.stream.PlayerComponents;
import app.routes.AudioRouteState;
import app.routes.RoutesHolder;

/**
 * Builds the route state and the playback services lazily. Each getter hands back the same
 * instance on every call after the first.
 */
public class PlaybackServiceProvider implements RoutesHolder {

    /** Handed to the native playback services **/
    private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler platformFactory;

    /** The audio route state, created on first use **/
    private volatile AudioRouteState sessionService;

    /** The native playback services, created on first use **/
    private volatile NativePlaybackServices mediaServices;

    /**
     * Constructor of the PlaybackServiceProvider
     */
    public PlaybackServiceProvider(final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler platformFactory) {
        this.platformFactory = platformFactory;
    }

    /**
     * Gets the audio route state
     * 
     * @return the audio route state
     */
    private AudioRouteState getSessionService() {
        // Double-checked locking. The volatile field is read once into a local for the fast path,
        // and checked again under the lock so two threads never both build an AudioRouteMonitor.
        AudioRouteState result = this.sessionService;
        if (null == result) {
            synchronized (this) {
                result = this.sessionService;
                if (null == result) {
                    result = new AudioRouteMonitor();
                    this.sessionService = result;
                }
            }
        }
        return result;
    }

    /**
     * Gets the native playback services
     * 
     * @return the native playback services
     */
    private NativePlaybackServices getMediaServices() {
        // Same pattern, so one provider builds only one NativePlaybackServices, and the native
        // listeners its bridges register are added only once.
        NativePlaybackServices result = this.mediaServices;
        if (null == result) {
            synchronized (this) {
                result = this.mediaServices;
                if (null == result) {
                    result = new NativePlaybackServices(this.platformFactory);
                    this.mediaServices = result;
                }
            }
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public AudioRouteState getRoutes() {
        return getSessionService();
    }

    /** {@inheritDoc} */
    @Override
    public PlayerComponents getState() {
        return getMediaServices();
    }
}
