/*
 * Runs one scrape through a ScrapeTask and exposes its outcome as a future. start marks the
 * session RUNNING and loads the page, and when loading stops the script is injected. The task is
 * then asked whether results are on the page, with a recheck every 500 ms until it answers true,
 * after which the extracted output is parsed into the future. A page-load error or an abort fails
 * the future with state ABORTED, and the aborted flag turns later callbacks into no-ops.
 */
package app.music.search;

import com.misalia.shared.model.music.PagedMusicResults;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.async.Future;
import app.async.FutureImpl;
import app.di.Container;
import app.music.scrape.ScrapeTask;
import app.playback.PlaybackController;

public class PageSearchSession<T extends PagedMusicResults> implements SearchSession<T> {
    private final CancellableTask.TaskScheduler timerFactory;
    /**
     * Settled once, either by complete or by fail.
     */
    private final FutureImpl<T> results = new FutureImpl<>();
    private CancellableTask pendingTimer = null;
    private SessionState state = SessionState.PENDING;
    /**
     * abort sets this after fail, so callbacks still arriving from the task cannot settle the
     * future again.
     */
    private boolean aborted = false;
    private final String query;
    private final SessionType type;
    private final String script;

    public PageSearchSession(Container container, String query, SessionType type, String script) {
        this.timerFactory = container.getInstance(CancellableTask.TaskScheduler.class);
        this.query = query;
        this.type = type;
        this.script = script;
    }

    private synchronized void cancelTimer() {
        if (this.pendingTimer != null) {
            this.pendingTimer.cancel();
            this.pendingTimer = null;
        }
    }

    private synchronized void complete(ScrapeTask<T> task, String output) {
        if (this.aborted) {
            return;
        }
        this.state = SessionState.COMPLETED;
        // COMPLETED is the state that lets CustomSearcher remove this session from its queue.
        results.succeed(task.parseResponse(output));
        com.dralanor.scratch.logging.Logger.debug("YTCustomSearchSessionImpl", "Completed with output: " + output);
    }

    private void readOutput(final ScrapeTask<T> task) {
        task.extractResults(param -> PageSearchSession.this.onOutput(task, param));
    }

    private synchronized void fail(String reason) {
        if (this.aborted) {
            return;
        }
        // A page-load error also reaches this point and sets ABORTED without the aborted flag; a
        // later abort then returns early because the state is no longer RUNNING.
        this.state = SessionState.ABORTED;
        this.results.fail(new Exception(reason));
        com.dralanor.scratch.logging.Logger.verbose("YTCustomSearchSessionImpl", "Failed with reason: " + reason);
    }

    private void onOutput(final ScrapeTask task, String param) {
        this.complete(task, param);
    }

    private void onScriptEvaluated(final ScrapeTask task, String param) {
        this.checkPageLoaded(task);
    }

    private void rescheduleCheck(final ScrapeTask task) {
        this.checkPageLoaded(task);
    }

    private void onPageCheckResult(final ScrapeTask task, String param) {
        this.handlePageCheck(task, param);
    }

    private void evaluateScript(final ScrapeTask<T> task) {
        task.loadScript(this.script, param -> PageSearchSession.this.onScriptEvaluated(task, param));
    }

    private synchronized void handlePageCheck(final ScrapeTask<T> task, String param) {
        if (this.aborted) {
            return;
        }
        // Boolean.valueOf is true only for "true" in any case, so any other answer, null included,
        // counts as not loaded.
        Boolean isPageLoaded = Boolean.valueOf(param);
        com.dralanor.scratch.logging.Logger.debug("YTCustomSearchSessionImpl", "isPageLoaded: " + isPageLoaded);
        if (isPageLoaded) {
            this.readOutput(task);
            return;
        }
        // Results are not on the page yet: check again shortly
        this.pendingTimer = timerFactory.createTask();
        this.pendingTimer.schedule(() -> PageSearchSession.this.rescheduleCheck(task), 500);
    }

    private void checkPageLoaded(final ScrapeTask<T> task) {
        task.checkResultsLoaded(param -> onPageCheckResult(task, param));
    }

    public synchronized void abort(String reason) {
        // Only a RUNNING session can be aborted; PENDING, COMPLETED and ABORTED sessions ignore
        // the call.
        if (state != SessionState.RUNNING) {
            return;
        }
        // fail must run before the flag is set, because it returns early once aborted is true.
        this.fail(reason);
        this.aborted = true;
        this.cancelTimer();
    }

    @Override
    public synchronized void start(final ScrapeTask<T> task) {
        this.state = SessionState.RUNNING;
        // onStart is ignored, onStop lets the script run on the loaded page, and onError fails the
        // session.
        task.loadUrl(new PlaybackController.PlaybackListener() {
            @Override
            public void onStop() {
                PageSearchSession.this.evaluateScript(task);
            }

            @Override
            public void onError() {
                PageSearchSession.this.fail("Unable to load page.");
            }

            @Override
            public void onStart() {}
        });
    }

    @Override
    public Future<T> getResults() {
        return this.results;
    }

    @Override
    public synchronized void cancel() {
        this.abort("Cancelled");
    }

    public String getQuery() {
        return this.query;
    }

    @Override
    public SessionType getType() {
        return this.type;
    }

    @Override
    public SessionState getState() {
        return this.state;
    }
}
