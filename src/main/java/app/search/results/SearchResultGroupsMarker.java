/*
 * Mapper that flags every result inside every group of a MusicResultGroups as coming from search;
 * it mutates and returns the same object.
 */
package app.search.results;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResultImpl;

import app.music.loader.MappingOperation;

public final class SearchResultGroupsMarker implements MappingOperation.Mapper {
    /**
     * Single shared instance; the private constructor prevents others.
     */
    public static final SearchResultGroupsMarker INSTANCE = new SearchResultGroupsMarker();

    private SearchResultGroupsMarker() {
    }

    @Override
    public final Object map(Object source) {
        // The source must be a MusicResultGroups and each result a MusicResultImpl, or the casts
        // throw ClassCastException.
        final MusicResultGroups groups = (MusicResultGroups) source;
        
        for (MusicResultGroup group : groups.results()) {
            for (MusicResult result : group.results()) {
                ((MusicResultImpl) result).setFromSearch(true);
            }
        }
        
        return groups;
    }
    
}
