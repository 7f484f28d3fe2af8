/*
 * Interface for a queue of source URIs with a readable, seekable position, a reset, and observable
 * time-sync state.
 */
package app.playback.output;

import com.dralanor.scratch.listeners.Observable;

import app.timesync.TimeSyncStatus;

import java.net.URI;
import java.util.List;

public interface MediaQueue {
    long getPosition();

    void setSources(final List<URI> sources);

    void seekTo(final long position);

    Observable<TimeSyncStatus> observeState();

    void reset();
}
