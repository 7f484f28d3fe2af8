/*
 * Pages through the contents of one result group for a search term. Each next() starts a task with
 * the current offset and next-page token.
 */
package app.music.paging;

import app.music.tasks.GroupResultsTask;
import app.search.results.MusicSearchSource;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResults;

public class MusicResultGroupPager extends AbstractRepositoryPager<MusicResults> {
    private final MusicResultGroup group;

    public MusicResultGroupPager(MusicSearchSource repository, MusicResultGroup group, String searchTerm) {
        super(repository, searchTerm);
        this.group = group;
    }

    @Override
    public void next() {
        load(new GroupResultsTask(repository, group, searchTerm, pageSize, offset, nextPageToken));
    }
}
