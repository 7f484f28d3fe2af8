/*
 * Creates a stoppable sink session for a song on a playback target.
 */
package app.playback.stream;

import com.misalia.shared.model.Song;

public interface PlaybackSinkFactory {
  SinkSession createSession(Song song, PlaybackTarget target);

  interface SinkSession {

    void stop();
  }
}
