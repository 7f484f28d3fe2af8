/*
 * Base for participant states that derives enabled flags and toggles from the optional first audio
 * and video track that each subclass supplies. A missing track counts as disabled, so toggling
 * when no track is present asks the subclass to enable, which may do nothing.
 */
package com.misalia.android.video.service.participant;

import com.twilio.video.AudioTrack;
import com.twilio.video.VideoTrack;

import app.async.Option;
import app.party.video.VideoChatPlayer;

public abstract class ParticipantState implements VideoChatPlayer {

    public boolean isAudioEnabled() {
        return getAudioTracks().map(AudioTrack::isEnabled).orElse(false);
    }

    public boolean isVideoEnabled() {
        return getVideoTracks().map(VideoTrack::isEnabled).orElse(false);
    }

    public void toggleAudio() {
        setAudioEnabled(!isAudioEnabled());
    }

    public void toggleVideo() {
        setVideoEnabled(!isVideoEnabled());
    }

    public abstract Option<? extends VideoTrack> getVideoTracks();

    /**
     * Subclasses return an empty option when they have no usable track, and isAudioEnabled then
     * reports false.
     */
    public abstract Option<? extends AudioTrack> getAudioTracks();

}
