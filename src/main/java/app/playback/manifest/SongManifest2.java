/*
 * Contract for a playable manifest over content T. It covers timing and availability, writing
 * itself to a playback starter, change and completion futures, and identity checks against content
 * and other manifests.
 */
package app.playback.manifest;

import com.misalia.shared.model.Song;

import app.async.Future;
import app.async.FutureImpl;
import app.async.Unit;
import app.playback.stream.PlayerController;

public interface SongManifest2<T> {
    /**
     * The default hands out a new FutureImpl on every call, so implementations that keep it share
     * no completion state between calls.
     */
    default Future<Unit> observeCompletion() {
        return new FutureImpl<>();
    }

    boolean isAvailable();

    long getStartTime();

    long getEndTime();

    void clear();

    void updateContent(final T content);

    default boolean isLoading() {
        return false;
    }

    void writeTo(final PlayerController.PlaybackStarter playback);

    Future<Unit> observeChanges();

    boolean isLocalOnly();

    T getContent();

    boolean matches(final T other);

    default boolean replaces(SongManifest2<T> other) {
        return false;
    }

    boolean isSameSong(final SongManifest2<T> other);

    ManifestType getManifestType();

    boolean isComplete();

    Song getSong();

    class ManifestException extends RuntimeException {
        /**
         * The constructor is package-private, so only code in this package can create the
         * exception.
         */
        ManifestException(final String message) {
            super(message);
        }
    }
}
