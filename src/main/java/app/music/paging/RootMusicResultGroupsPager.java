/*
 * Pages through top-level result groups, passing an empty string as the search term. Each next()
 * starts a task with the current offset and token.
 */
package app.music.paging;

import app.music.tasks.GroupsTask;
import app.search.results.MusicSearchSource;
import com.misalia.shared.model.music.MusicResultGroups;

public class RootMusicResultGroupsPager extends AbstractRepositoryPager<MusicResultGroups> {
    public RootMusicResultGroupsPager(MusicSearchSource repository) {
        super(repository, "");
    }

    @Override
    public void next() {
        load(new GroupsTask(repository, searchTerm, pageSize, offset, nextPageToken));
    }
}
