/*
 * Mapper that flags every result in a MusicResults as coming from search, mutating and returning
 * the same object.
 */
package app.search.results;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultImpl;
import com.misalia.shared.model.music.MusicResults;

import app.music.loader.MappingOperation;

public final class SearchResultsMarker implements MappingOperation.Mapper {
    public static final SearchResultsMarker INSTANCE = new SearchResultsMarker();

    private SearchResultsMarker() {
    }

    @Override
    public final Object map(Object source) {
        // The source must be a MusicResults holding MusicResultImpl entries, or the casts throw
        // ClassCastException.
        final MusicResults results = (MusicResults) source;
        
        for (MusicResult result : results.results()) {
            ((MusicResultImpl) result).setFromSearch(true);
        }
        
        return results;
    }
    
}
