/*
 * Loads one page of result groups, asking the search source's fetchGroups for the page given by
 * pageIndex when the operation executes.
 */
package app.music.tasks;

import com.misalia.shared.model.music.MusicResultGroups;
import com.dralanor.scratch.dispatch.Operation;

import app.search.results.MusicSearchSource;

public class GroupsTask extends MusicServiceTask<MusicResultGroups> {

    public GroupsTask(MusicSearchSource factory, String itemId, int pageIndex, int pageSize, String filter) {
        super(factory, itemId, pageIndex, pageSize, filter);
    }

    @Override
    protected Operation<MusicResultGroups> createLoader() {
        return factory.fetchGroups(pageIndex);
    }
}
