/*
 * Runs a search for music results through a MusicSearchClient rather than a MusicSearchSource, so
 * it extends BaseMusicTask directly and keeps its own client field; execution calls search with
 * the id, paging and filter values.
 */
package app.music.tasks;

import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.dispatch.Operation;

import app.search.results.MusicSearchClient;

public class SearchResultsTask extends BaseMusicTask<MusicResults> {

    private final MusicSearchClient factory;

    public SearchResultsTask(MusicSearchClient factory, String itemId, int pageIndex, int pageSize, String filter) {
        super(itemId, pageIndex, pageSize, filter);

        this.factory = factory;
    }

    @Override
    protected Operation<MusicResults> createLoader() {
        return factory.search(itemId, pageIndex, pageSize, filter);
    }
}
