/*
 * States a playback session can record; a completed session reports DONE.
 */
package app.playback.session;

public enum PlaybackState {
    INITIALIZING,
    BUFFERING,
    PLAYING,
    PAUSED,
    ERROR,
    MUTED,
    INTERRUPTED,
    STOPPED,
    DONE
}
