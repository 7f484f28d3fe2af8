// Stand-in for the Twilio Video SDK (com.twilio.video), which is not served here, and for the
// Twilio Video service behind it, which can't be had. Local tracks and capturers are plain objects;
// connecting to a room fails with a TwilioException, so no participant ever joins.
package com.twilio.video;

public class RemoteAudioTrackPublication {

    private final String sid;

    private final RemoteAudioTrack track;

    RemoteAudioTrackPublication(String sid, RemoteAudioTrack track) {
        this.sid = sid;
        this.track = track;
    }

    public String getTrackSid() {
        return sid;
    }

    public String getTrackName() {
        return track.getName();
    }

    public boolean isTrackEnabled() {
        return track.isEnabled();
    }

    public boolean isTrackSubscribed() {
        return false;
    }

    public RemoteAudioTrack getRemoteAudioTrack() {
        return track;
    }
}
