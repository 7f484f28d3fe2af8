/*
 * Contract for one queued search: a typed query that, once started with a ScrapeTask, moves from
 * PENDING through RUNNING to COMPLETED or ABORTED and delivers its outcome through a future.
 */
package app.music.search;

import com.misalia.shared.model.music.PagedMusicResults;

import app.async.Future;
import app.music.scrape.ScrapeTask;

public interface SearchSession<T extends PagedMusicResults> {
    enum SessionState {
        PENDING, RUNNING, COMPLETED, ABORTED
    }

    enum SessionType {
        VIDEOS, PLAYLISTS, CHANNELS, BROWSE_PLAYLIST
    }

    void abort(String reason);

    void start(ScrapeTask<T> task);

    Future<T> getResults();

    void cancel();

    String getQuery();

    SessionType getType();

    SessionState getState();
}
