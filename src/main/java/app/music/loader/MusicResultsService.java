/*
 * Fetches MusicResults from a results URL as an Operation, either without a limit or with a
 * result-count limit.
 */
package app.music.loader;

import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.dispatch.Operation;

public interface MusicResultsService {
    Operation<MusicResults> fetchResults( String url );

    Operation<MusicResults> fetchResultsWithLimit( String url, int limit );
}
