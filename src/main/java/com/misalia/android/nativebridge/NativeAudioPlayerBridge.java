/*
 * Adapts the native AmpPlayer singleton to StreamPlayer and keeps a status that can be observed.
 * The constructor subscribes to native state changes, which are mapped to the library's
 * PlayerStatus and published through setStatus, the one place where status and statusSubject
 * change. Commands forward to AmpPlayer inside a try, so an exception from the native call is
 * logged and sets FAILED instead of propagating. load starts sink-driven playback: it asks
 * AmpPlayer for a sink and wraps it twice, in NativeAudioSinkAdapter as an AudioSink and in
 * CoreAudioSinkBridge as a PlaybackTarget. The caller then sets the format and pushes PCM samples
 * through that target.
 */
package com.misalia.android.nativebridge;

import com.misalia.ampplayer.AmpPlayer;
import com.misalia.ampplayer.AmpPlayerSink;
import com.misalia.ampplayer.PlaybackMetadata;
import com.misalia.ampplayer.PlayerState;
import com.misalia.android.audio.route.AudioSink;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import app.async.Option;
import app.async.Try;
import app.playback.stream.PlaybackTarget;
import app.playback.output.StreamPlayer;

import java.net.URI;

/**
 * {@link StreamPlayer} backed by the native AmpPlayer.
 */
public class NativeAudioPlayerBridge implements StreamPlayer {
    /**
     * Volatile, so getStatus sees the latest value written by setStatus from any thread. It stays
     * INITIALIZING until the first native state change or failure.
     */
    private volatile PlayerStatus status = PlayerStatus.INITIALIZING;
    private final ValueSubject<PlayerStatus> statusSubject = new ValueSubject<>(false);

    public NativeAudioPlayerBridge() {
        // Every native state change of the singleton is routed to onPlayerStateChanged for this
        // instance.
        AmpPlayer.getInstance().addOnPlayerStateChange(this::onPlayerStateChanged);
    }

    /**
     * Convert a native PlayerStatus to the library PlayerStatus.
     *
     * @param nativePlayerStatus the native player status.
     * @return the corresponding library player status (nullable).
     */
    private static PlayerStatus toPlaybackStatus(PlayerState.PlayerStatus nativePlayerStatus) {
        switch (nativePlayerStatus) {
            case INITIALIZING:
                return PlayerStatus.INITIALIZING;
            case PLAYING:
                return PlayerStatus.PLAYING;
            case PAUSED:
                return PlayerStatus.PAUSED;
            case STOPPED:
                return PlayerStatus.STOPPED;
            case FAILED:
                return PlayerStatus.FAILED;
            case BUFFERING:
                return PlayerStatus.BUFFERING;
        }
        return null;
    }

    /**
     * uri is null for sink playback in createSinkBridge and is the stream's string for URI
     * playback in start. The timestamp and the song duration are boxed as Double, so a timestamp
     * of 1500 becomes 1500.0. song must be non-null because its fields are read directly.
     */
    private static PlaybackMetadata buildMetadata(final Song song, final long startAtTimestamp,
            final String uri) {
        return new PlaybackMetadata(
                uri,
                song.musicServiceType().getName(),
                song.externalUrl(),
                song.artistName(),
                song.albumName(),
                song.title(),
                song.coverUrl(),
                Double.valueOf(startAtTimestamp),
                Double.valueOf(song.duration()));
    }

    private PlaybackTarget createSinkBridge(
            final String mediaDescription,
            final long startAtTimestamp,
            final Song song) throws AmpPlayer.PlayerException {
        // No URI is given because samples arrive through the returned sink, not from a stream
        // address.
        final PlaybackMetadata playbackMetadata = buildMetadata(song, startAtTimestamp, null);
        // playWithSink may throw PlayerException, which propagates up to the Try built in load.
        final AmpPlayerSink nativeAudioSink = AmpPlayer.getInstance().playWithSink(playbackMetadata);
        final NativeAudioSinkAdapter audioSinkAdapter = new NativeAudioSinkAdapter(nativeAudioSink, mediaDescription);
        return new CoreAudioSinkBridge(audioSinkAdapter);
    }

    private PlaybackTarget createPlaybackSink(
            final String mediaDescription,
            final long startAtTimestamp,
            final Song song) throws AmpPlayer.PlayerException {
        return createSinkBridge(mediaDescription, startAtTimestamp, song);
    }

    private void onPlayerStateChanged(final PlayerState playerState) {
        // Maps the native status and publishes it, so observers follow the native player's own
        // transitions.
        setStatus(toPlaybackStatus(playerState.getStatus()));
    }

    /**
     * Pauses the player.
     */
    @Override
    public void pause() {
        Logger.info("NativeAudioPlayerBridge", "Asking native player to pause");
        try {
            AmpPlayer.getInstance().pause();
        } catch (final Exception e) {
            Logger.error("NativeAudioPlayerBridge", "Exception calling AmpPlayer.pause", e);
            setStatus(PlayerStatus.FAILED);
        }
    }

    /**
     * Gets the estimated output latency.
     *
     * @return the estimated output latency.
     */
    @Override
    public int getCurrentPosition() {
        return AmpPlayer.getInstance().getEstimatedOutputLatency();
    }

    /**
     * Gets the last measured round-trip latency.
     *
     * @return the last measured round-trip latency.
     */
    @Override
    public Option<Integer> observePosition() {
        // Always returns some: the native latency is wrapped without any check for absence.
        return Option.some(AmpPlayer.getInstance().getLastMeasuredRoundTripLatency());
    }

    /**
     * Starts native playback through a sink that the caller feeds.
     * @param mediaDescription The description of the media, used in logs.
     * @param startAtTimestamp The timestamp to start the play at.
     * @return The sink target, or the failure raised by the native player.
     */
    @Override
    public synchronized Try<PlaybackTarget> load(String mediaDescription, long startAtTimestamp,
            final Song song) {
        Logger.info("NativeAudioPlayerBridge", String.format("Asking native player to play with Sink : %s", mediaDescription));
        // Try.attempt captures a PlayerException from sink creation. On failure the error is
        // logged and the status becomes FAILED, but the failed Try is still returned so the caller
        // can react to it.
        final Try<PlaybackTarget> target = Try.attempt(() -> createPlaybackSink(mediaDescription, startAtTimestamp, song));
        if (target.isFailure()) {
            Logger.error("NativeAudioPlayerBridge", "Exception calling AmpPlayer.playWithSink", target.getException().get());
            setStatus(PlayerStatus.FAILED);
        }
        return target;
    }

    @Override
    public void seek(long position) {
        Logger.info("NativeAudioPlayerBridge", "Asking native player to resumeWithStartTime");
        try {
            AmpPlayer.getInstance().resumeWithStartTime(position);
        } catch (final Exception e) {
            Logger.error("NativeAudioPlayerBridge", "Exception calling AmpPlayer.resumeWithStartTime", e);
            setStatus(PlayerStatus.FAILED);
        }
    }

    @Override
    public void setVolume(int volume) {
        Logger.info("NativeAudioPlayerBridge", "Asking native player to change offset " + volume);
        try {
            AmpPlayer.getInstance().setOffset(volume);
        } catch (final Exception e) {
            Logger.error("NativeAudioPlayerBridge", "Exception calling AmpPlayer.setOffset", e);
            setStatus(PlayerStatus.FAILED);
        }
    }

    @Override
    public PlayerStatus getStatus() {
        return status;
    }

    @Override
    public void start(URI stream, long startAtTimestamp, Song song) {
        // stream.toString() runs before the try, so a null stream throws here instead of setting
        // FAILED.
        Logger.info("NativeAudioPlayerBridge", "Asking native player to play " + stream.toString() + " at time " + startAtTimestamp);
        try {
            AmpPlayer.getInstance().play(buildMetadata(song, startAtTimestamp, stream.toString()));
        } catch (final Exception e) {
            Logger.error("NativeAudioPlayerBridge", "Exception calling AmpPlayer.play(atTime)", e);
            setStatus(PlayerStatus.FAILED);
        }
    }

    /**
     * Writes the field before emitting, so an observer that calls getStatus inside onNext sees the
     * new value.
     */
    void setStatus(final PlayerStatus newStatus) {
        this.status = newStatus;
        this.statusSubject.onNext(this.status);
    }

    @Override
    public Observable<PlayerStatus> observeStatus() {
        return statusSubject;
    }

    @Override
    public void stop() {
        Logger.info("NativeAudioPlayerBridge", "Asking native player to stop");
        try {
            AmpPlayer.getInstance().stop();
        } catch (final Exception e) {
            Logger.error("NativeAudioPlayerBridge", "Exception calling AmpPlayer.stop", e);
            setStatus(PlayerStatus.FAILED);
        }
    }

    /**
     * A wrapper to the native pull sink.
     */
    private class NativeAudioSinkAdapter implements AudioSink {

        /**
         * Both overridden methods are synchronized on the adapter, so a format change and a push
         * on the same sink never run at once.
         */
        private final AmpPlayerSink sink;
        private final String mediaDescription;

        NativeAudioSinkAdapter(final AmpPlayerSink sink, final String mediaDescription) {
            this.sink = sink;
            this.mediaDescription = mediaDescription;
        }

        @Override
        public synchronized void setFormat(int sampleRate, int channel) {
            // Any exception is caught here, and the status is set to FAILED instead of the error
            // reaching the caller.
            try {
                this.sink.setFormat(sampleRate, channel);
            } catch (final Exception e) {
                Logger.error("NativeAudioPlayerBridge", String.format("Exception calling AmpPlayerSink.setFormat for media %s", mediaDescription), e);
                setStatus(PlayerStatus.FAILED);
            }
        }

        @Override
        public synchronized int push(final short[] buffer, final int maxSize) {
            try {
                // Returns the count reported by the native sink. Only PlayerException is caught:
                // it sets FAILED and returns 0, while other runtime exceptions propagate to the
                // caller.
                return this.sink.push(buffer, maxSize);
            } catch (final AmpPlayer.PlayerException e) {
                Logger.error("NativeAudioPlayerBridge", String.format("Exception calling AmpPlayerSink.push for media %s", mediaDescription), e);
                setStatus(PlayerStatus.FAILED);
                return 0;
            }
        }

        @Override
        public String toString() {
            return "NativeAudioSinkAdapter{" +
                    "mediaDescription='" + mediaDescription + '\'' +
                    '}';
        }
    }

    /**
     * A wrapper to the native core sink.
     */
    private static class CoreAudioSinkBridge implements PlaybackTarget {

        /**
         * Holds the adapter and returns it unchanged as the target.
         */
        private final AudioSink nativeSink;

        CoreAudioSinkBridge(final AudioSink sink) {
            this.nativeSink = sink;
        }

        @Override
        public AudioSink getTarget() {
            return nativeSink;
        }

        @Override
        public String toString() {
            return "CoreAudioSinkBridge{" +
                    "nativePlayerAudioSink=" + nativeSink +
                    '}';
        }
    }
}
