package app.playback.stream;

import app.playback.output.MediaQueue;
import app.playback.output.SpeakerController;
import app.playback.output.SpeakerDeviceProvider;
import app.playback.output.SpeakerRouter;
import app.playback.output.StreamPlayer;

/**
 * Supplies all the components required to drive the Party's player.
 */
public interface PlayerComponents {
  SpeakerRouter getPlayer();

  SpeakerController getEvents();

  SpeakerDeviceProvider getSinks();

  /**
   * PlayerController starts, pauses, seeks and stops playback, and reads native status, only
   * through this.
   */
  StreamPlayer getStatusSource();

  MediaQueue getMetadata();
}
