/*
 * Lookup interface returning a playback sink factory, a routes holder, a music search source and
 * an operation queue.
 */
package e.a.d.services;

import app.playback.stream.PlaybackSinkFactory;
import app.routes.RoutesHolder;
import app.search.results.MusicSearchSource;
import com.dralanor.scratch.dispatch.OperationQueue;

public interface ServiceLocator {
    PlaybackSinkFactory getSettings();
    RoutesHolder getStore();
    MusicSearchSource getLocationSource();
    OperationQueue getTransport();
}
