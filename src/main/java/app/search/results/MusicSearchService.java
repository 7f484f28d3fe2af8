/*
 * Implements MusicSearchSource for one music service by forwarding each call to MusicServiceApi
 * with that service's name. Group searches are wrapped in MappingOperation with a marker that
 * flags every result as coming from search. In-group searches are marked only when a query is
 * given. Browse, explore and related calls return the API operation unchanged. Nested lookups go
 * to a separate endpoint when the service is Deezer.
 */
package app.search.results;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.dispatch.Operation;

import app.party.api.MusicServiceApi;
import app.shared.SharedContainerHolder;
import app.music.loader.MappingOperation;
import app.music.loader.TextUtils;

public class MusicSearchService implements MusicSearchSource {

    private final MusicServiceApi searchClient;
    /**
     * Service type name captured once; every API call and the Deezer comparison use it.
     */
    private final String serviceName;

    public MusicSearchService(MusicService.Type serviceType) {
        this.searchClient = SharedContainerHolder.sharedContainer().getInstance(MusicServiceApi.class);
        this.serviceName = serviceType.getName();
    }

    @Override
    public Operation<MusicResultGroups> searchGroups(String query,
                                               int offset,
                                               int limit,
                                               String cursor) {
        Operation<MusicResultGroups> operation = searchClient.searchInService(serviceName, query, offset, limit, cursor);
        // Always marks results, even for a blank query, unlike searchInGroup.
        return new MappingOperation<>(operation, SearchResultGroupsMarker.INSTANCE);
    }

    /**
     * Results are only marked as coming from search when a query is given.
     */
    @Override
    public Operation<MusicResults> searchInGroup(
            MusicResultGroup group,
            String query,
            int offset,
            int limit,
            String cursor) {
        final Operation<MusicResults> operation
                = searchClient.browseGroupSearch(serviceName, group.id(), query, offset, limit, cursor);

        // Example: query "jazz" wraps the operation; null, empty or whitespace-only queries return
        // unmarked results.
        if (!TextUtils.isNullOrBlank(query)) {
            return new MappingOperation<>(operation, SearchResultsMarker.INSTANCE);
        }
        else {
            return operation;
        }
    }

    @Override
    public Operation<MusicResultGroups> searchRelatedGroups(MusicResult result,
                                                      String query,
                                                      int offset,
                                                      int limit,
                                                      String cursor) {
        // Fetched by the result's own group id and id; these groups are not marked as coming from
        // search.
        return searchClient.browseResultItem(serviceName, result.musicResultGroupId(), result.id(), query, offset, limit, cursor);
    }

    @Override
    public Operation<MusicResultGroups> fetchGroups(int page) {
        // Explore results by page are never marked.
        return searchClient.explore(serviceName, page);
    }

    /**
     * Deezer uses a separate endpoint for nested groups.
     */
    @Override
    public Operation<MusicResults> searchRelatedInGroup(MusicResultGroup group, MusicResult result, String query, int offset,
                                                  int limit,
                                                  String cursor) {
        // Compared by name, so this branch holds only when the instance was built with the DEEZER
        // type.
        if (MusicService.Type.DEEZER.getName().equals(serviceName)) {
            return searchClient.browseNestedGroup(serviceName, group.id(), result.musicResultGroupId(), result.id(), query, offset, limit, cursor);
        } else {
            return searchClient.browseGroupResults(serviceName, group.id(), result.musicResultGroupId(), result.id(), query, offset, limit, cursor);
        }
    }
}
