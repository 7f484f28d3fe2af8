/*
 * Presents the local Twilio participant as a player state. It reads the first published audio and
 * video tracks on each call instead of keeping copies, so the state follows whatever the
 * participant currently publishes. Enabling or disabling acts on those tracks and emits a Unit on
 * the change stream after each change, so observers can read the state again. Audio and video
 * states are derived from whether that first track exists and whether it is enabled.
 */
package com.misalia.android.video.service.participant;

import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalAudioTrackPublication;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.LocalVideoTrackPublication;

import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import app.async.Unit;
import reactive.stream.operator.Subject;

public class LocalParticipantState extends ParticipantState {

    private final LocalParticipant participant;
    private final Subject<Unit> changeSubject;
    private final Observable<Unit> changeStream;

    public LocalParticipantState(final LocalParticipant participant) {
        changeSubject = Observable.createBehaviorSubject();
        changeStream = Observable.fromSubject(changeSubject);
        this.participant = participant;
    }

    private void setAudioTrackEnabled(final boolean enabled, final LocalAudioTrack at) {
        at.enable(enabled);

        // Emits only after the track has been changed, so an observer that reads getAudioState in
        // response already sees the new flag.
        changeSubject.onNext(Unit.INSTANCE);
    }

    private void setVideoTrackEnabled(final boolean enabled, final LocalVideoTrack vt) {
        vt.enable(enabled);

        changeSubject.onNext(Unit.INSTANCE);
    }

    @Override
    public void setAudioEnabled(final boolean enabled) {
        // When no audio track is published yet, this does nothing and emits nothing.
        getAudioTracks().forEach(at -> setAudioTrackEnabled(enabled, at));
    }

    @Override
    public AudioState getAudioState() {
        // An enabled track gives PLAYING, no published track gives LOADING, and a present but
        // disabled track gives MUTED. For example, right after joining with nothing published, the
        // result is LOADING, and after setAudioEnabled(false) on a published track it is MUTED.
        if (isAudioEnabled()) {
            return AudioState.PLAYING;
        }

        if (getAudioTracks().isEmpty()) {
            return AudioState.LOADING;
        }

        return AudioState.MUTED;
    }

    @Override
    public String getId() {
        return participant.getIdentity();
    }

    @Override
    public PlayerState2 getPlayerState() {
        // Follows the same order as the audio state: an enabled track gives PLAYING, no track
        // gives LOADING, and a present but disabled track gives OFF.
        if (isVideoEnabled()) {
            return PlayerState2.PLAYING;
        }

        if (getVideoTracks().isEmpty()) {
            return PlayerState2.LOADING;
        }

        return PlayerState2.OFF;
    }

    @Override
    public void setVideoEnabled(final boolean enable) {
        getVideoTracks().forEach(vt -> setVideoTrackEnabled(enable, vt));
    }

    @Override
    public Option<LocalAudioTrack> getAudioTracks() {
        // Copies the publication list and takes only its first entry, so any further audio tracks
        // are ignored, and an empty list gives an empty option.
        return ImmutableList.copyOf(participant.getLocalAudioTracks())
                            .first()
                            .map(LocalAudioTrackPublication::getLocalAudioTrack);
    }

    @Override
    public SourceType getType() {
        return SourceType.LOCAL;
    }

    @Override
    public Option<LocalVideoTrack> getVideoTracks() {
        // Takes only the first video publication, in the same way as the audio lookup.
        return ImmutableList.copyOf(participant.getLocalVideoTracks())
                            .first()
                            .map(LocalVideoTrackPublication::getLocalVideoTrack);
    }

    /**
     * Each enable or disable call on a present track emits one Unit here.
     */
    public Observable<Unit> getChangeStream() {
        return changeStream;
    }

    @Override
    public void setMuted(final boolean mute) {
    }
}
