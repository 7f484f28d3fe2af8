/*
 * Base for pagers that fetch search results page by page. A subclass's next() builds a task from
 * the current offset and token, load() runs it, and results or errors are pushed to two observable
 * subjects. After each successful page, the pager either advances its offset or switches to the
 * server's next-page token.
 */
package app.music.paging;

import app.music.tasks.BaseMusicTask;
import app.shared.ScopedValue;
import com.misalia.shared.model.music.MusicResultPager;
import com.misalia.shared.model.music.PagedMusicResults;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.ServiceError;
import com.dralanor.scratch.dispatch.Result;

import java.util.List;

public abstract class AbstractMusicResultPager<T extends PagedMusicResults> implements MusicResultPager<T> {
    protected final String searchTerm;
    protected final ScopedValue<T> musicResultsSubject = new ScopedValue<>(true);
    protected final ScopedValue<List<ServiceError>> errorsSubject = new ScopedValue<>(true);
    protected String nextPageToken;
    protected int pageSize = 10;
    protected int offset = 0;
    protected int loadedOffset = 0;

    public AbstractMusicResultPager(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    /**
     * Example with pageSize 10: after the first page, loadedOffset and offset are both 10. If the
     * response carries a token, offset drops to 0 and the token is sent instead. A null pagination
     * keeps the previous token.
     */
    private void updatePagination(Result<T> result) {
        loadedOffset += pageSize;
        offset = loadedOffset;

        if (result.getValue().pagination() != null) {
            nextPageToken = result.getValue().pagination().nextPageToken();
            if (nextPageToken != null) {
                // Token is defined: we don't need an offset
                offset = 0;
            }
        }
    }

    public void load(final BaseMusicTask<T> task) {
        task.getResults().distinctUntilChanged().subscribe(new Observable.ValueEmitter<Result<T>>() {
            @Override
            public void onNext(Observable.Subscription subscription, Result<T> result) {
                // Cancelled results are dropped without touching either subject.
                if (result.isCancelled()) {
                    return;
                }
                if (result.hasErrors()) {
                    // Errors don't advance the pagination, so the next call requests the same page
                    // again.
                    errorsSubject.onNext(result.getErrors());
                } else {
                    musicResultsSubject.onNext(result.getValue());

                    updatePagination(result);
                }
            }
        });
        // The subscription is made before starting, so results produced once the task runs reach
        // this pager.
        task.start();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        musicResultsSubject.clearValue();
    }

    @Override
    public Observable<List<ServiceError>> onErrors() {
        return errorsSubject;
    }

    @Override
    public Observable<T> onMusicResults() {
        return musicResultsSubject;
    }
}
