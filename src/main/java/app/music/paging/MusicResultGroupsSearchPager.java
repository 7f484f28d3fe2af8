/*
 * Pages through result groups that match a search term. Each next() starts a search task with the
 * default page size of 10 and the current paging state.
 */
package app.music.paging;

import app.music.tasks.SearchGroupsTask;
import app.search.results.MusicSearchSource;
import com.misalia.shared.model.music.MusicResultGroups;

public class MusicResultGroupsSearchPager extends AbstractRepositoryPager<MusicResultGroups> {
    public MusicResultGroupsSearchPager(MusicSearchSource repository, String searchTerm) {
        super(repository, searchTerm);
    }

    @Override
    public void next() {
        load(new SearchGroupsTask(repository, searchTerm, pageSize, offset, nextPageToken));
    }
}
