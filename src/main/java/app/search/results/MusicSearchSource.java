package app.search.results;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.dispatch.Operation;

/**
 * Source of music search results.
 */
public interface MusicSearchSource {

    /**
     * Result groups matching the query.
     */
    Operation<MusicResultGroups> searchGroups(String query,
                                        int offset,
                                        int limit,
                                        String cursor);

    /**
     * Results within the group, optionally filtered by the query.
     */
    Operation<MusicResults> searchInGroup(MusicResultGroup group,
                                    String query,
                                    int offset,
                                    int limit,
                                    String cursor);

    /**
     * Result groups related to the result.
     */
    Operation<MusicResultGroups> searchRelatedGroups(MusicResult result,
                                               String query,
                                               int offset,
                                               int limit,
                                               String cursor);

    /**
     * Result groups to browse, by page.
     */
    Operation<MusicResultGroups> fetchGroups(int page);

    /**
     * Results within a group related to the result.
     */
    Operation<MusicResults> searchRelatedInGroup(
            MusicResultGroup group,
            MusicResult result,
            String query,
            int offset,
            int limit,
            String cursor);
}
