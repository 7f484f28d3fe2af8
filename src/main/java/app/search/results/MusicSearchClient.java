/*
 * Forwards music searches to the MusicServiceApi taken from the shared container when the client
 * is constructed.
 */
package app.search.results;

import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.dispatch.Operation;

import app.party.api.MusicServiceApi;
import app.shared.SharedContainerHolder;

public class MusicSearchClient {
    private final MusicServiceApi searchClient;

    public MusicSearchClient() {
        // The API is fetched once per instance, so the shared container must be ready before
        // construction.
        this.searchClient = SharedContainerHolder.sharedContainer().getInstance(MusicServiceApi.class);
    }

    public Operation<MusicResults> search(String query,
                                    int limit,
                                    int offset,
                                    String service) {
        // Limit comes before offset here, unlike the offset-then-limit order of
        // MusicSearchService.
        return searchClient.searchMusic(query, limit, offset, service);
    }
}
