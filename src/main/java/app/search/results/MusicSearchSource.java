package app.search.results;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.dispatch.l_2;

/**
 * Source of music search results.
 */
public interface MusicSearchSource {

    /**
     * Result groups matching the query.
     */
    l_2<MusicResultGroups> searchGroups(String query,
                                        int offset,
                                        int limit,
                                        String cursor);

    /**
     * Results within the group, optionally filtered by the query.
     */
    l_2<MusicResults> searchInGroup(MusicResultGroup group,
                                    String query,
                                    int offset,
                                    int limit,
                                    String cursor);

    /**
     * Result groups related to the result.
     */
    l_2<MusicResultGroups> searchRelatedGroups(MusicResult result,
                                               String query,
                                               int offset,
                                               int limit,
                                               String cursor);

    /**
     * Result groups to browse, by page.
     */
    l_2<MusicResultGroups> fetchGroups(int page);

    /**
     * Results within a group related to the result.
     */
    l_2<MusicResults> searchRelatedInGroup(
            MusicResultGroup group,
            MusicResult result,
            String query,
            int offset,
            int limit,
            String cursor);
}
