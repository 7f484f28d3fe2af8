package app.song.upload;

import app.music.loader.MusicResultsService;
import app.shared.DisposableBag;

/**
 * provider is filled in by PendingRequestInjector, not by a constructor.
 */
public class PendingRequest implements com.dralanor.scratch.c.q.c_2 {
    MusicResultsService provider;
    private DisposableBag activeRequest;

    @Override
    public void cancel() {
        activeRequest.cancel();
    }
}
