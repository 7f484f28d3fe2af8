/*
 * Adds a deadline to another SearchSession. start arms a timer for the configured timeout and
 * subscribes to the results future, and whichever comes first wins. A timeout aborts the delegate
 * with "Timeout!", while a settled future, success or failure, cancels both the timer and the
 * subscription. Every other call goes straight to the delegate.
 */
package app.music.search;

import com.misalia.shared.model.music.PagedMusicResults;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.async.Future;
import app.async.Try;
import app.configuration.OnlineConfigurationManager;
import app.di.Container;
import app.music.loader.Cancellable;
import app.music.loader.WeakOptional;
import app.music.scrape.ScrapeTask;

public class TimeoutSearchSession<T extends PagedMusicResults> implements SearchSession<T> {
    private final SearchSession<T> delegate;
    private final CancellableTask.TaskScheduler timerFactory;
    private final OnlineConfigurationManager appConfig;
    private CancellableTask timer;
    private Cancellable resultSubscription;

    public TimeoutSearchSession(Container container, SearchSession<T> delegate) {
        this.delegate = delegate;
        this.timerFactory = container.getInstance(CancellableTask.TaskScheduler.class);
        this.appConfig = container.getInstance(OnlineConfigurationManager.class);
    }

    private synchronized void startTimeout() {
        // The timer only holds a weak reference to this session
        final WeakOptional<TimeoutSearchSession<T>> weakThis = WeakOptional.of(this);
        this.timer = timerFactory.createTask();
        // If the session is gone when the timer fires, the optional is empty and nothing happens.
        this.timer.schedule(() -> weakThis.asOptional().forEach(param -> param.onTimeout()), getTimeoutMs());
        // Stored as a Cancellable so cancelTimeout can detach the listener.
        this.resultSubscription = this.getResults().addCompletionListener(result -> TimeoutSearchSession.this.onResult(result));
    }

    private synchronized void cancelTimeout() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.resultSubscription != null) {
            this.resultSubscription.cancel();
            this.resultSubscription = null;
        }
    }

    private long getTimeoutMs() {
        // Read when the timeout is armed, not at construction.
        return this.appConfig.getConfiguration().appConfiguration().ytCustomSearcherTimeoutMs();
    }

    private void onResult(Try result) {
        this.cancelTimeout();
    }

    private void onTimeout() {
        this.abort("Timeout!");
    }

    @Override
    public void abort(String reason) {
        // Timer and subscription are dropped before delegating, so a timeout cannot follow an
        // explicit abort.
        this.cancelTimeout();
        this.delegate.abort(reason);
    }

    @Override
    public void start(ScrapeTask<T> task) {
        // The timer is armed before the delegate starts, so a page that never finishes loading is
        // still bounded.
        this.startTimeout();
        this.delegate.start(task);
    }

    @Override
    public Future<T> getResults() {
        return this.delegate.getResults();
    }

    @Override
    public void cancel() {
        this.cancelTimeout();
        this.delegate.cancel();
    }

    @Override
    public String getQuery() {
        return this.delegate.getQuery();
    }

    @Override
    public SessionType getType() {
        return this.delegate.getType();
    }

    @Override
    public SessionState getState() {
        return this.delegate.getState();
    }
}
