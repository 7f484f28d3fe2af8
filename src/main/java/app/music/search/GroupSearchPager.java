/*
 * Adapts CustomSearcher's one-shot group search to the MusicResultPager interface. The first
 * next() call runs searchGroup with this pager's query and group, then forwards the results or the
 * failure to the two observables. A pager searches at most once.
 */
package app.music.search;

import com.misalia.shared.model.music.MusicResultGroup;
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

public class GroupSearchPager implements MusicResultPager<MusicResults> {
    private final CustomSearcher searcher;
    private final ScopedValue<MusicResults> results = new ScopedValue<>(true);
    private final ScopedValue<List<ServiceError>> errors = new ScopedValue<>(true);
    private final String query;
    private final MusicResultGroup group;
    private boolean started = false;

    public GroupSearchPager(Container container, String query, MusicResultGroup group) {
        this.searcher = container.getInstance(CustomSearcher.class);
        this.query = query;
        this.group = group;
    }

    private void emitError(Exception e) {
        // Each failure is published as a one-element list holding a 500 error that carries the
        // exception message.
        this.errors.onNext(Collections.<ServiceError>singletonList(new GroupPagerError(e)));
    }

    @Override
    public synchronized void next() {
        // Calls after the first start no new search and publish null on the results observable
        // instead.
        if (started) {
            this.results.onNext(null);
            return;
        }
        // An empty query makes the searcher cancel its queue and fail, which arrives here as an
        // error.
        Future<MusicResults> results = this.searcher.searchGroup(this.query, this.group);
        results.addSuccessListener(new Future.SuccessListener<MusicResults>() {
            @Override
            public void onSuccess(MusicResults t) {
                GroupSearchPager.this.results.onNext(t);
            }
        });
        results.addFailureListener(new Future.FailureListener() {
            @Override
            public void onFailure(Exception e) {
                GroupSearchPager.this.emitError(e);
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

    private class GroupPagerError extends DefaultServiceError {
        private GroupPagerError(Exception e) {
            // The status is 500 for every failure, whatever its cause.
            super(500, e.getMessage());
        }
    }
}
