/*
 * Models one video tile: a player of the video chat session, the party member behind it and the
 * device's media permissions. From the player's states it works out whether audio and video are
 * active and which status the tile shows. AudioVideoState carries the two toggles.
 * getAudioVideoState reads them from one player, and applyState pushes them onto another.
 */
package app.party.video;

import app.social.party.item.PartyParticipant;

/**
 * One tile of a video room: a player of the session and the party member it belongs to, if known.
 */
public class VideoChatItem<T extends VideoChatPlayer> {

    public enum ParticipantStatus {
        LOADING,
        MISSING_PERMISSIONS,
        PROFILE_ONLY,
        PLAYING,
        MUTED,
        VIDEO_OFF,
        MUTED_VIDEO_OFF,
        BLOCKED
    }

    /**
     * Whether the microphone and the camera are on; kept across rooms for the local tile.
     */
    public static final class AudioVideoState {
        public final boolean audioEnabled;
        public final boolean videoEnabled;

        public AudioVideoState(boolean audioEnabled, boolean videoEnabled) {
            this.audioEnabled = audioEnabled;
            this.videoEnabled = videoEnabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AudioVideoState)) return false;
            AudioVideoState that = (AudioVideoState) o;
            return audioEnabled == that.audioEnabled && videoEnabled == that.videoEnabled;
        }

        @Override
        public int hashCode() {
            // Gives each of the four combinations its own code from 0 to 3, consistent with
            // equals. For example, audio on with video off is 2, and both on is 3.
            return (audioEnabled ? 2 : 0) + (videoEnabled ? 1 : 0);
        }

        @Override
        public String toString() {
            return "AudioVideoState{audio=" + audioEnabled + ", video=" + videoEnabled + "}";
        }
    }

    /**
     * The party member behind a tile. getUser() is its profile id, null when unknown.
     */
    public static final class RoomMember {
        private final PartyParticipant participant;

        RoomMember(PartyParticipant participant) {
            this.participant = participant;
        }

        public String getUser() {
            return participant == null ? null : participant.getProfileId();
        }

        public PartyParticipant getPartyParticipant() {
            return participant;
        }
    }

    private final T player;
    private final RoomMember member;
    private final MediaPermissions permissions;

    public VideoChatItem(T player, PartyParticipant participant, MediaPermissions permissions) {
        this.player = player;
        this.member = new RoomMember(participant);
        this.permissions = permissions;
    }

    public T getParticipant() {
        return player;
    }

    public RoomMember getRoom() {
        return member;
    }

    public boolean isLocalItem() {
        return player.getType() == VideoChatPlayer.SourceType.LOCAL;
    }

    public boolean isVideoActive() {
        // Only PLAYING counts as active, so any other player state reads as video inactive.
        return player.getPlayerState() == VideoChatPlayer.PlayerState2.PLAYING;
    }

    public boolean isAudioActive() {
        return player.getAudioState() == VideoChatPlayer.AudioState.PLAYING;
    }

    public AudioVideoState getAudioVideoState() {
        return new AudioVideoState(isAudioActive(), isVideoActive());
    }

    /**
     * Pushes both toggles onto the wrapped player, audio first and then video.
     */
    public void applyState(AudioVideoState state) {
        player.setAudioEnabled(state.audioEnabled);
        player.setVideoEnabled(state.videoEnabled);
    }

    /**
     * The local tile without camera or microphone permission shows that first; a player that is
     * loading shows LOADING and a disconnected one only the profile.
     */
    public ParticipantStatus getStatus() {
        // Permissions only matter for the local tile. A remote tile never gets MISSING_PERMISSIONS
        // and goes straight on to its player states.
        if (isLocalItem() && (!permissions.hasAudioPermission() || !permissions.hasVideoPermission())) {
            return ParticipantStatus.MISSING_PERMISSIONS;
        }
        VideoChatPlayer.PlayerState2 video = player.getPlayerState();
        if (video == VideoChatPlayer.PlayerState2.LOADING) {
            return ParticipantStatus.LOADING;
        }
        if (video == VideoChatPlayer.PlayerState2.DISCONNECTED) {
            return ParticipantStatus.PROFILE_ONLY;
        }
        // Muting comes from the audio state and is combined with the video state. For example,
        // video off and muted gives MUTED_VIDEO_OFF, while video that is neither off nor muted
        // gives PLAYING.
        boolean muted = player.getAudioState().isMuted();
        if (video.isOff()) {
            return muted ? ParticipantStatus.MUTED_VIDEO_OFF : ParticipantStatus.VIDEO_OFF;
        }
        return muted ? ParticipantStatus.MUTED : ParticipantStatus.PLAYING;
    }

    @Override
    public String toString() {
        // Printing a tile calls getStatus, which reads the player states and, for the local tile,
        // the permissions.
        return "VideoChatItem{" + player.getId() + ", " + getStatus() + "}";
    }
}
