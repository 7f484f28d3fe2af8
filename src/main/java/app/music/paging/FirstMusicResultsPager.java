/*
 * Pages through plain search results from a MusicSearchClient, with a page size chosen by the
 * caller that replaces the default of 10.
 */
package app.music.paging;

import app.music.tasks.SearchResultsTask;
import app.search.results.MusicSearchClient;
import com.misalia.shared.model.music.MusicResults;

public class FirstMusicResultsPager extends AbstractMusicResultPager<MusicResults> {
    private final MusicSearchClient repository;

    public FirstMusicResultsPager(MusicSearchClient repository, String searchTerm, int pageSize) {
        super(searchTerm);
        this.repository = repository;
        this.pageSize = pageSize;
    }

    @Override
    public void next() {
        // Offset and token change only when a page arrives, so calling again before then repeats
        // the same request.
        load(new SearchResultsTask(repository, searchTerm, pageSize, offset, nextPageToken));
    }
}
