/*
 * Pages through the groups that belong to one music result, passing the result, search term and
 * current paging state to each task started by next().
 */
package app.music.paging;

import app.music.tasks.ItemGroupsTask;
import app.search.results.MusicSearchSource;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroups;

public class MusicResultGroupsPager extends AbstractRepositoryPager<MusicResultGroups> {
    private final MusicResult result;

    public MusicResultGroupsPager(MusicSearchSource repository, MusicResult result, String searchTerm) {
        super(repository, searchTerm);
        this.result = result;
    }

    @Override
    public void next() {
        load(new ItemGroupsTask(repository, result, searchTerm, pageSize, offset, nextPageToken));
    }
}
