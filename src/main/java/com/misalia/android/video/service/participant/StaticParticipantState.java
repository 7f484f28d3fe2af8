/*
 * Represents a local participant built from a fixed identity and fixed track options. It applies
 * the same state rules and change signalling as the live local participant but never queries a
 * Twilio participant. The options are stored once, so an empty track option stays empty for the
 * life of the object, and states based on it remain LOADING.
 */
package com.misalia.android.video.service.participant;

import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;

import app.async.Observable;
import app.async.Option;
import app.async.Unit;
import reactive.stream.operator.Subject;

public class StaticParticipantState extends ParticipantState {

    private final Option<LocalAudioTrack> audioTracks;
    private final Option<LocalVideoTrack> videoTracks;
    private final Subject<Unit> changeSubject;
    private final Observable<Unit> changeStream;
    private final String identity;

    public StaticParticipantState(
            final String identity,
            final Option<LocalAudioTrack> audioTracks,
            final Option<LocalVideoTrack> videoTracks
    ) {
        changeSubject = Observable.createBehaviorSubject();
        changeStream = Observable.fromSubject(changeSubject);

        this.identity = identity;
        this.audioTracks = audioTracks;
        this.videoTracks = videoTracks;
    }

    private void setAudioTrackEnabled (final boolean enabled, final LocalAudioTrack at) {
        at.enable(enabled);

        // Emits after the track change so that observers reading the state see the updated enabled
        // flag.
        changeSubject.onNext(Unit.INSTANCE);
    }

    private void setVideoTrackEnabled(final boolean enabled, final LocalVideoTrack vt) {
        vt.enable(enabled);

        changeSubject.onNext(Unit.INSTANCE);
    }

    @Override
    public void setAudioEnabled(final boolean enabled) {
        // If the audio option is empty, this does nothing and emits nothing.
        getAudioTracks().forEach(at -> setAudioTrackEnabled(enabled, at));
    }

    @Override
    public AudioState getAudioState() {
        // For example, an empty audio option gives LOADING, a present but disabled track gives
        // MUTED, and an enabled track gives PLAYING.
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
        return identity;
    }

    @Override
    public PlayerState2 getPlayerState() {
        // Uses the same order for video: PLAYING when enabled, LOADING when absent, and OFF
        // otherwise.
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
        return audioTracks;
    }

    @Override
    public SourceType getType() {
        return SourceType.LOCAL;
    }

    @Override
    public Option<LocalVideoTrack> getVideoTracks() {
            return videoTracks;
    }

    /**
     * Emits one Unit for each enable or disable call made while a track is present.
     */
    public Observable<Unit> getChangeStream() {
        return changeStream;
    }

    @Override
    public void setMuted(final boolean mute) {
    }
}
