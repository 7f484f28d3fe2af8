/*
 * Cancellable holder that forwards cancel to its active DisposableBag when one is set. Its
 * provider field is filled by PendingRequestInjector.
 */
package app.song.upload;

import app.music.loader.MusicResultsService;
import app.shared.DisposableBag;

public class PendingRequest implements com.dralanor.scratch.listeners.Cancellable {
    MusicResultsService provider;
    private DisposableBag activeRequest;

    @Override
    public void cancel() {
        if (activeRequest != null) {
            activeRequest.cancel();
        }
    }
}
