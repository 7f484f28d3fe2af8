/*
 * Base for pagers whose tasks query a MusicSearchSource. It stores the source for the subclasses'
 * next() calls, alongside the inherited search term and paging state.
 */
package app.music.paging;

import app.search.results.MusicSearchSource;
import com.misalia.shared.model.music.PagedMusicResults;

public abstract class AbstractRepositoryPager<T extends PagedMusicResults> extends AbstractMusicResultPager<T> {

    final protected MusicSearchSource repository;

    public AbstractRepositoryPager(MusicSearchSource repository, String searchTerm) {
        super(searchTerm);
        this.repository = repository;
    }
}
