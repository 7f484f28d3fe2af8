/*
 * Contract for a native audio player. It can queue URIs or load a single URL at a start offset,
 * and controls play, pause, seek and volume. Callers read the position, and follow status and
 * time-sync changes through observables.
 */
package com.misalia.core.player;

import com.misalia.shared.timesync.TimeSyncStatus;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.net.URI;
import java.net.URL;
import java.util.List;

public interface NativeAmpPlayer {

    enum Status {
        INITIALIZING,
        BUFFERING,
        PLAYING,
        PAUSED,
        STOPPED,
        INTERRUPTED,
        FAILED
    }

    void setQueue(List<URI> uris);

    void load(URL url, long offset);

    void play();

    void pause();

    void seekTo(long offset);

    Status getStatus();

    void setVolume(int i);

    SCRATCHObservable<NativeAmpPlayer.Status> getStatusObservable();

    long getPosition();

    SCRATCHObservable<TimeSyncStatus> getTimeSyncObservable();
}
