/*
 * Pages through the items of one result group for a given result and search term. Each next()
 * starts a task with the group, the result and the current paging state.
 */
package app.music.paging;

import app.music.tasks.GroupItemResultsTask;
import app.search.results.MusicSearchSource;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResults;

public class MusicResultGroupItemsPager extends AbstractRepositoryPager<MusicResults> {
    private final MusicResultGroup group;
    private final MusicResult result;

    public MusicResultGroupItemsPager(MusicSearchSource repository, MusicResultGroup group, MusicResult result, String searchTerm) {
        super(repository, searchTerm);
        this.group = group;
        this.result = result;
    }

    @Override
    public void next() {
        // Group and result are fixed at construction; only offset and token change between calls,
        // after each successful page.
        load(new GroupItemResultsTask(repository, group, result, searchTerm, pageSize, offset, nextPageToken));
    }
}
