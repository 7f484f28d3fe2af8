/*
 * Describes one video chat participant stream, local or remote, identified by an id. Its video,
 * audio and mute flags can be set, and its connection and audio states can be read as enums.
 */
package app.party.video;

public interface VideoChatPlayer {

  void setVideoEnabled(boolean videoEnabled);

  void setAudioEnabled(boolean audioEnabled);

  void setMuted(boolean muted);

  AudioState getAudioState();

  PlayerState2 getPlayerState();

  SourceType getType();

  String getId();

  enum PlayerState2 {
    DISCONNECTED,
    LOADING,
    OFF,
    PLAYING;

    /**
     * Returns true when this state equals any of the given states; called with no arguments it
     * returns false.
     */
    boolean isAnyOf(PlayerState2... states) {
      for (PlayerState2 state : states) {
        if (this.equals(state)) {
          return true;
        }
      }
      return false;
    }

    boolean isOff() {
      return this == OFF;
    }
  }

  enum AudioState {
    DISCONNECTED,
    LOADING,
    MUTED,
    PLAYING;

    boolean isAnyOf(AudioState... states) {
      for (AudioState state : states) {
        if (this.equals(state)) {
          return true;
        }
      }
      return false;
    }

    boolean isMuted() {
      return this == MUTED;
    }
  }

  enum SourceType {
    LOCAL,
    REMOTE
  }
}
