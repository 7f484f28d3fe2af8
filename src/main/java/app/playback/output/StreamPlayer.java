/*
 * Contract for a player that starts or loads a song from a URI or path at an offset. It offers
 * pause, seek, volume and stop, and reports status and position.
 */
package app.playback.output;

import com.misalia.shared.model.Song;
import com.dralanor.scratch.listeners.Observable;

import app.async.Option;
import app.async.Try;
import app.playback.stream.PlaybackTarget;

import java.net.URI;

public interface StreamPlayer {
    /**
     * Values returned by getStatus and published by observeStatus.
     */
    enum PlayerStatus {
        INITIALIZING,
        BUFFERING,
        PLAYING,
        PAUSED,
        STOPPED,
        INTERRUPTED,
        FAILED;
    }

    void start(final URI songUrl, final long startOffset, final Song retrievableSong);

    Try<PlaybackTarget> load(final String path, final long offset, final Song song);

    void pause();

    void seek(long position);

    /**
     * Volume is given as a percentage, going by the parameter name.
     */
    void setVolume(int volumePercentage);

    void stop();

    int getCurrentPosition();

    PlayerStatus getStatus();

    Observable<PlayerStatus> observeStatus();

    Option<Integer> observePosition();
}
