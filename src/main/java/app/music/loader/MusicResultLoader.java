/*
 * Supplies the child results of one MusicResult as a Future that is computed once and cached.
 * getResults lazily calls loadResults, which picks inline results, a service fetch, or the result
 * itself.
 */
package app.music.loader;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.core.CollectionUtils;
import com.dralanor.scratch.dispatch.Operation;
import app.async.Future;

import java.util.Collections;
import java.util.List;

/**
 * Used to load a music result, handling multiple scenarios either:
 * - returning results inlined with the MusicResult, when they exist
 * - makes a 2nd service call to load results from a fetch result url
 */
public class MusicResultLoader {
    private final MusicResult musicResult;
    private final MusicResultsService service;
    private Future<List<MusicResult>> cachedResults;

    public MusicResultLoader( MusicResult musicResult, MusicResultsService service ) {
        this.musicResult = musicResult;
        this.service = service;
    }

    private Future<List<MusicResult>> loadResults() {
        // Inline results take priority over a fetch URL; with neither, the result itself becomes a
        // one-element list.
        if ( CollectionUtils.isNotEmpty( musicResult.results() ) ) {
            return Future.succeeded( musicResult.results() );
        } else if ( hasFetchUrl() ) {
            // A positive totalResults is passed as the fetch limit; zero or below fetches without
            // one.
            Operation<MusicResults> results = musicResult.totalResults() > 0
                    ? service.fetchResultsWithLimit( musicResult.fetchResultsUrl(), musicResult.totalResults() )
                    : service.fetchResults( musicResult.fetchResultsUrl() );
            // The operation is started here before being adapted, so the fetch begins on the first
            // getResults call, not when the Future is consumed.
            results.start();
            return Future.fromFuture( results ).map( new Future.Mapper<MusicResults, List<MusicResult>>() {
                @Override
                public List<MusicResult> apply( MusicResults musicResults ) {
                    return musicResults.results();
                }
            } );
        } else {
            return Future.succeeded( Collections.singletonList( musicResult ) );
        }
    }

    public boolean hasFetchUrl() {
        return musicResult.fetchResultsUrl() != null;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty( musicResult.results() ) && musicResult.fetchResultsUrl() == null;
    }

    /**
     * Synchronized so that concurrent first calls share one Future and start at most one fetch; a
     * failed Future stays cached too.
     */
    public synchronized Future<List<MusicResult>> getResults() {
        if ( cachedResults == null ) {
            cachedResults = loadResults();
        }
        return cachedResults;
    }
}
