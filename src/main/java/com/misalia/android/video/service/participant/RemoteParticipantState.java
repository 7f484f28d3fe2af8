/*
 * Presents a remote Twilio participant as a player state. It reports connection, audio and video
 * status from the participant's current publications. Tracks are looked up on each call, so the
 * state follows subscriptions as they arrive, and muting changes only local playback.
 */
package com.misalia.android.video.service.participant;

import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;

import app.async.Option;

public class RemoteParticipantState extends ParticipantState {

    private final RemoteParticipant participant;

    public RemoteParticipantState(final RemoteParticipant participant) {
        this.participant = participant;
    }

    @Override
    public AudioState getAudioState() {
        // Disconnection takes precedence over track state, so a participant who has left reports
        // DISCONNECTED even if a track still appears enabled.
        if (! participant.isConnected()) {
            return AudioState.DISCONNECTED;
        }

        // No LOADING state is used for remote audio, so a missing track reports MUTED because
        // isAudioEnabled is false.
        return isAudioEnabled() ?  AudioState.PLAYING : AudioState.MUTED;
    }

    @Override
    public String getId() {
        return participant.getIdentity();
    }

    // Mutes only the local playback of the remote audio
    @Override
    public void setMuted(final boolean mute) {
        // enablePlayback changes only whether the remote audio is played on this device, and
        // nothing happens when no track is both enabled and subscribed.
        getAudioTracks().forEach(at -> at.enablePlayback(! mute));
    }

    @Override
    public PlayerState2 getPlayerState() {
        if(!participant.isConnected()) {
            return PlayerState2.DISCONNECTED;
        }

        if (isVideoEnabled()) {
            return PlayerState2.PLAYING;
        }

        // A connected participant with no usable video track also reaches OFF, because
        // isVideoEnabled is false for an empty option.
        return PlayerState2.OFF;
    }

    @Override
    public Option<RemoteAudioTrack> getAudioTracks() {
        // Returns the first publication that is both enabled and subscribed, and skips any
        // publication that fails either check. For example, an enabled track that is not yet
        // subscribed is skipped, and if none qualifies the result is an empty option.
        for (final RemoteAudioTrackPublication publication : participant.getRemoteAudioTracks()) {
            if (publication.isTrackEnabled() && publication.isTrackSubscribed()){
                return Option.some(publication.getRemoteAudioTrack());
            }
        }

        return Option.none();
    }

    @Override
    public SourceType getType() {
        return SourceType.REMOTE;
    }

    @Override
    public Option<RemoteVideoTrack> getVideoTracks() {
        // Applies the same subscribed-and-enabled filter to video publications and takes the first
        // match.
        for (final RemoteVideoTrackPublication publication : participant.getRemoteVideoTracks()) {
            if (publication.isTrackSubscribed() && publication.isTrackEnabled()) {
                return Option.some(publication.getRemoteVideoTrack());
            }
        }

        return Option.none();
    }

    @Override
    public void setAudioEnabled(final boolean enabled) {
    }

    @Override
    public void setVideoEnabled(final boolean enable) {
    }
}
