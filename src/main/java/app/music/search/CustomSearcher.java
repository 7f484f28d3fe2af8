/*
 * Queues scrape-based music searches and runs them one at a time on a single shared
 * PlaybackController. search adds a session built from the cached script. A self-rescheduling
 * timer then drives verifyState, which starts the queue head once a controller and script exist,
 * polls it every 500 ms while it runs, and drops it when it completes. The controller is requested
 * lazily from ResourceFactory, and holderGeneration lets reset discard controllers that arrive
 * after it. A query that differs from the previous one, ignoring case, first cancels every queued
 * session, and the instance monitor guards all shared state.
 */
package app.music.search;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.PagedMusicResults;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.async.Future;
import app.async.Option;
import app.di.Container;
import app.music.loader.TextUtils;
import app.music.mapping.MusicResultsMapper2;
import app.music.scrape.PlaylistVideosTask;
import app.music.scrape.ScrapeTask;
import app.music.scrape.SearchChannelsTask;
import app.music.scrape.SearchPlaylistsTask;
import app.music.scrape.SearchVideosTask;
import app.music.search.SearchSession.SessionType;
import app.playback.PlaybackController;
import app.playback.ResourceFactory;
import app.storage.remote.YtSearchScriptFileStore;

import java.util.ArrayList;
import java.util.List;

public class CustomSearcher {
    private final Container injector;
    private final ResourceFactory sessionProvider;
    private final CancellableTask.TaskScheduler timerFactory;
    private final YtSearchScriptFileStore configs;
    private final SearchSessionFactory sessionFactory;
    /**
     * Set once by attachHolder and cleared only by reset; it stays null until the asynchronous
     * ResourceFactory request succeeds.
     */
    private PlaybackController sessionHolder;
    /**
     * FIFO queue; only the element at index 0 is ever started.
     */
    private final List<SearchSession> sessions = new ArrayList<>();
    /**
     * At most one verify timer is outstanding, because scheduleVerify does nothing while this is
     * non-null.
     */
    private CancellableTask pendingTimer = null;
    /**
     * reset increments this so that controller requests made before it are discarded when they
     * finish.
     */
    private int holderGeneration = 0;
    private String lastQuery = "";
    /**
     * Cached after the first non-empty read; reset clears it so the next search reads the store
     * again.
     */
    private String script = null;

    public CustomSearcher(Container injector) {
        this(injector, new DefaultSessionFactory());
    }

    private synchronized void cancelAll() {
        int cancelledCount = sessions.size();
        // With the default sessions, cancelling lets a running head fail its future and stop
        // polling; sessions that never started are only dropped from the queue.
        for (SearchSession session : this.sessions) {
             session.cancel();
        }
        sessions.clear();
        com.dralanor.scratch.logging.Logger.debug("YTCustomSearcher", "Clearing search queue of size = " + cancelledCount);
    }

    private synchronized void cancelTimer() {
        if (this.pendingTimer != null) {
            this.pendingTimer.cancel();
        }
        this.pendingTimer = null;
    }

    private static ScrapeTask createSearchSession(PlaybackController holder, SearchSession search) {
        MusicResultsMapper2 mapper = new MusicResultsMapper2();
        // Each task gets its own mapper, and any type not listed, CHANNELS included, falls through
        // to the channel search.
        switch (search.getType()) {
            case VIDEOS:
                return new SearchVideosTask(holder, search.getQuery(), mapper);
            case PLAYLISTS:
                return new SearchPlaylistsTask(holder, search.getQuery(), mapper);
            case BROWSE_PLAYLIST:
                return new PlaylistVideosTask(holder, search.getQuery(), mapper);
            default:
                return new SearchChannelsTask(holder, search.getQuery(), mapper);
        }
    }

    private PlaybackController getSessionHolder() {
        return this.sessionHolder;
    }

    private Option<SessionType> typeFromGroup(MusicResultGroup group) {
        // group.id() must not be null, since it is lowercased before the empty check. For example,
        // " Videos " becomes " videos ", is trimmed to "videos" and maps to VIDEOS; an unknown id
        // gives none, which search turns into a "Wrong params" failure.
        String gid = group.id().toLowerCase();
        if (TextUtils.isNullOrEmpty(gid)) {
            return Option.none();
        }
        String normalized = gid.toLowerCase().trim();
        switch (normalized) {
            case "playlists":
                return Option.some(SearchSession.SessionType.PLAYLISTS);
            case "videos":
                return Option.some(SearchSession.SessionType.VIDEOS);
            case "channels":
                return Option.some(SearchSession.SessionType.CHANNELS);
            default:
                return Option.none();
        }
    }

    private synchronized <T extends PagedMusicResults> Future<T> search(Option<SessionType> stype, String query) {
        // The comparison ignores case, so "Queen" after "queen" keeps the queue while "Queens"
        // cancels it; it must run before lastQuery is overwritten.
        clearOnQueryChange(this.lastQuery, query);
        this.lastQuery = query;
        // The script stays null when the store yields nothing or an empty string, and the call
        // then fails without queueing anything.
        loadScript();
        if (this.script != null) {
            if (stype.isPresent()) {
                SessionType type = (SessionType) stype.get();
                SearchSession search = sessionFactory.createSession(injector, query, type, this.script);
                this.sessions.add(search);
                // Asks for a verify after 1 ms; if a timer is already pending, that timer checks
                // the queue when it fires.
                scheduleVerify(true);
                // A controller is requested only when none is attached; until one arrives, the new
                // session waits in PENDING.
                ensureHolder();
                return search.getResults();
            }
            return Future.failed(new Exception("Wrong params"));
        } else {
            com.dralanor.scratch.logging.Logger.error("YTCustomSearcher", "Unable to load JS script.");
            return Future.failed(new Exception("Unable to load JS script."));
        }
    }

    private synchronized void attachHolder(PlaybackController playerHolder) {
        // The first controller wins, and a later one, for example from a second search issued
        // before the first request resolved, is cleared and not kept.
        if (this.sessionHolder != null) {
            playerHolder.clear();
            return;
        }
        this.sessionHolder = playerHolder;
        this.sessionHolder.load();
    }

    // Sessions run one at a time; the head of the queue is polled until it completes
    private synchronized void verifyState() {
        com.dralanor.scratch.logging.Logger.debug("YTCustomSearcher", "Verifying current state...");
        // Clearing pendingTimer first lets the scheduleVerify calls below create the next timer.
        cancelTimer();
        if (this.sessions.isEmpty()) {
            com.dralanor.scratch.logging.Logger.debug("YTCustomSearcher", "No session in queue, skipping.");
            return;
        }
        SearchSession head = this.sessions.get(0);

        switch (head.getState()) {
            case PENDING:
                PlaybackController holder = this.getSessionHolder();
                // Without a controller or script the head stays PENDING and is checked again after
                // 500 ms.
                if (holder != null && this.script != null) {
                    ScrapeTask task = createSearchSession(holder, head);
                    head.start(task);
                }
                this.scheduleVerify(false);
                break;
            case RUNNING:
                this.scheduleVerify(false);
                break;
            case COMPLETED:
                // Removing the head and verifying after 1 ms starts the next session without the
                // 500 ms wait.
                this.sessions.remove(0);
                this.scheduleVerify(true);
                break;
        }
    }

    private synchronized void loadScript() {
        if (this.script == null) {
            String newScript = configs.readContents().orNull();
            if (!TextUtils.isNullOrEmpty(newScript)) {
                this.script = newScript;
            }
        }
    }

    private synchronized void clearOnQueryChange(String oldQuery, String newQuery) {
        if (this.sessions.isEmpty()) {
            return;
        }
        if (TextUtils.equalsIgnoreCaseOrBothNull(oldQuery, newQuery)) {
            return;
        }
        this.cancelAll();
    }

    private synchronized void ensureHolder() {
        if (this.sessionHolder == null) {
            // Captured now so the listener can tell whether reset ran while the controller was
            // being created.
            final int generation = this.holderGeneration;
            this.sessionProvider.create().addSuccessListener(new Future.SuccessListener<PlaybackController>() {
                public void onSuccess(PlaybackController t) {
                    synchronized (CustomSearcher.this) {
                        // A reset in between raised the generation, so the late controller is
                        // cleared instead of attached.
                        if (generation != CustomSearcher.this.holderGeneration) {
                            t.clear();
                            return;
                        }
                        CustomSearcher.this.attachHolder(t);
                    }
                }
            });
        }
    }

    private synchronized void scheduleVerify(boolean immediate) {
        if (this.pendingTimer != null) {
            return;
        }
        this.pendingTimer = this.timerFactory.createTask();
        // 1 ms when the queue needs action now, 500 ms when polling a pending or running head.
        this.pendingTimer.schedule(() -> CustomSearcher.this.verifyState(), immediate ? 1 : 500);
    }

    private Option<SessionType> typeFromResult(MusicResult result) {
        // result.musicResultGroupId() must not be null. Only the "playlists" group, after
        // lowercasing and trimming, opens a BROWSE_PLAYLIST session whose query is the result's
        // id; any other result fails with "Wrong params".
        String gid = result.musicResultGroupId().toLowerCase();
        if (TextUtils.isNullOrEmpty(gid)) {
            return Option.none();
        }
        String normalized = gid.toLowerCase().trim();
        if (!normalized.equals("playlists")) {
            return Option.none();
        }
        return Option.some(SearchSession.SessionType.BROWSE_PLAYLIST);
    }

    Future<MusicResults> searchGroup(String query, MusicResultGroup group) {
        // An empty or null query cancels the whole queue and fails without changing lastQuery.
        if (TextUtils.isNullOrEmpty(query)) {
            cancelAll();
            return Future.failed(new Exception("No query"));
        }
        return search(typeFromGroup(group), query);
    }

    Future<MusicResults> searchResult(MusicResult result) {
        return search(typeFromResult(result), result.id());
    }

    public synchronized void reset() {
        this.cancelTimer();
        this.cancelAll();
        this.script = null;
        // Controller requests still in flight see the new generation and clear their controller
        // instead of attaching it.
        this.holderGeneration++;
        if (sessionHolder != null) {
            sessionHolder.clear();
            sessionHolder = null;
        }
    }

    CustomSearcher(Container injector, SearchSessionFactory factory) {
        this.injector = injector;
        // The package-private constructor lets a different SearchSessionFactory be supplied, while
        // the remaining dependencies come from the container.
        this.sessionProvider = injector.getInstance(ResourceFactory.class);
        this.timerFactory = injector.getInstance(CancellableTask.TaskScheduler.class);
        this.configs = injector.getInstance(YtSearchScriptFileStore.class);
        this.sessionFactory = factory;
    }

    private static class DefaultSessionFactory implements SearchSessionFactory {
        @Override
        public <T extends PagedMusicResults> SearchSession<T> createSession(Container injector, String query,
                                                                            SessionType type, String script) {
            // Each page session is wrapped so it is aborted once the configured timeout passes.
            SearchSession<T> holder = new PageSearchSession<>(injector, query, type, script);
            return new TimeoutSearchSession<>(injector, holder);
        }
    }
}
