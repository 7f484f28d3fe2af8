// Stand-in for the Twilio Video SDK (com.twilio.video), which is not served here, and for the
// Twilio Video service behind it, which can't be had. Local tracks and capturers are plain objects;
// connecting to a room fails with a TwilioException, so no participant ever joins.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the local participant's published audio and video tracks in memory; no room or server is
 * involved.
 */
public class LocalParticipant implements Participant {

    public interface Listener {
        void onAudioTrackPublished(LocalParticipant localParticipant, LocalAudioTrackPublication localAudioTrackPublication);

        void onAudioTrackPublicationFailed(LocalParticipant localParticipant, LocalAudioTrack localAudioTrack, TwilioException twilioException);

        void onVideoTrackPublished(LocalParticipant localParticipant, LocalVideoTrackPublication localVideoTrackPublication);

        void onVideoTrackPublicationFailed(LocalParticipant localParticipant, LocalVideoTrack localVideoTrack, TwilioException twilioException);

        void onDataTrackPublished(LocalParticipant localParticipant, LocalDataTrackPublication localDataTrackPublication);

        void onDataTrackPublicationFailed(LocalParticipant localParticipant, LocalDataTrack localDataTrack, TwilioException twilioException);
    }

    private final String identity;

    private final List<LocalAudioTrackPublication> audioTracks = new ArrayList<>();

    private final List<LocalVideoTrackPublication> videoTracks = new ArrayList<>();

    private Listener listener;

    LocalParticipant(String identity) {
        this.identity = identity;
    }

    @Override
    public String getIdentity() {
        return identity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized List<LocalAudioTrackPublication> getLocalAudioTracks() {
        return new ArrayList<>(audioTracks);
    }

    public synchronized List<LocalVideoTrackPublication> getLocalVideoTracks() {
        return new ArrayList<>(videoTracks);
    }

    /**
     * Unlike the SDK, which reports publishing later through the listener, this always returns
     * true and calls onAudioTrackPublished at once; the failure callbacks never run.
     */
    public synchronized boolean publishTrack(LocalAudioTrack track) {
        final LocalAudioTrackPublication publication = new LocalAudioTrackPublication(track);
        audioTracks.add(publication);
        if (listener != null) {
            listener.onAudioTrackPublished(this, publication);
        }
        return true;
    }

    public synchronized boolean publishTrack(LocalVideoTrack track) {
        final LocalVideoTrackPublication publication = new LocalVideoTrackPublication(track);
        videoTracks.add(publication);
        if (listener != null) {
            listener.onVideoTrackPublished(this, publication);
        }
        return true;
    }
}
