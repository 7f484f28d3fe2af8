/*
 * Wraps an untyped target object that is handed to sink session creation.
 */
package app.playback.stream;

public interface PlaybackTarget {
  Object getTarget();
}
