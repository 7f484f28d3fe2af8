package app.playback;

import app.async.Future;

/**
 * Create playback controllers
 */
public interface ResourceFactory {
    /**
     * Creates the asynchronous playback controller operation
     * @return The future with a resolution of PlaybackController
     */
    Future<PlaybackController> create();
}
