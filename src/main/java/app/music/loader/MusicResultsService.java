package app.music.loader;

import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.dispatch.l_2;

/**
 * Both calls take the full fetch URL; fetchResultsWithLimit also carries a result limit.
 */
public interface MusicResultsService {
    l_2<MusicResults> fetchResults( String url );

    l_2<MusicResults> fetchResultsWithLimit( String url, int limit );
}
