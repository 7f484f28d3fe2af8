/*
 * Searches for result groups: when executed, it calls searchGroups on the search source with the
 * item id, page index, page size and filter.
 */
package app.music.tasks;

import com.misalia.shared.model.music.MusicResultGroups;
import com.dralanor.scratch.dispatch.Operation;

import app.search.results.MusicSearchSource;

public class SearchGroupsTask extends MusicServiceTask<MusicResultGroups> {

    public SearchGroupsTask(MusicSearchSource factory, String itemId, int pageIndex, int pageSize, String filter) {
        super(factory, itemId, pageIndex, pageSize, filter);
    }

    @Override
    protected Operation<MusicResultGroups> createLoader() {
        return factory.searchGroups(itemId, pageIndex, pageSize, filter);
    }
}
