/*
 * Adapts CustomSearcher's result search to the MusicResultPager interface. The first next() call
 * searches with the stored result, whose id becomes the query, and forwards the results or the
 * failure to the two observables. A pager searches at most once.
 */
package app.music.search;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultPager;
import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.DefaultServiceError;
import com.dralanor.scratch.dispatch.ServiceError;

import app.async.Future;
import app.di.Container;
import app.shared.ScopedValue;

import java.util.Collections;
import java.util.List;

public class ResultSearchPager implements MusicResultPager<MusicResults> {
    private final CustomSearcher searcher;
    private final ScopedValue<MusicResults> results = new ScopedValue<>(true);
    private final ScopedValue<List<ServiceError>> errors = new ScopedValue<>(true);
    private final MusicResult result;
    private boolean started = false;

    public ResultSearchPager(Container container, String query, MusicResult result) {
        this.searcher = container.getInstance(CustomSearcher.class);
        this.result = result;
    }

    private void emitError(Exception e) {
        // Each failure is published as a one-element list holding a 500 error that carries the
        // exception message.
        this.errors.onNext(Collections.<ServiceError>singletonList(new ResultPagerError(e)));
    }

    @Override
    public synchronized void next() {
        // Calls after the first start no new search and publish null on the results observable
        // instead.
        if (started) {
            this.results.onNext(null);
            return;
        }
        // Only results from the "playlists" group can succeed here; any other result fails with
        // "Wrong params".
        Future<MusicResults> results = this.searcher.searchResult(this.result);
        results.addSuccessListener(new Future.SuccessListener<MusicResults>() {
            @Override
            public void onSuccess(MusicResults t) {
                ResultSearchPager.this.results.onNext(t);
            }
        });
        results.addFailureListener(new Future.FailureListener() {
            @Override
            public void onFailure(Exception e) {
                ResultSearchPager.this.emitError(e);
            }
        });
        // Set under the pager's lock after the listeners are attached, so concurrent next() calls
        // start at most one search.
        this.started = true;
    }

    @Override
    public Observable<List<ServiceError>> onErrors() {
        return this.errors;
    }

    @Override
    public Observable<MusicResults> onMusicResults() {
        return this.results;
    }

    private class ResultPagerError extends DefaultServiceError {
        private ResultPagerError(Exception e) {
            // The status is 500 for every failure, whatever its cause.
            super(500, e.getMessage());
        }
    }
}
