/*
 * Loads the result groups related to one item, asking the search source's searchRelatedGroups with
 * the item plus the id, paging and filter values once the operation executes.
 */
package app.music.tasks;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroups;
import com.dralanor.scratch.dispatch.Operation;

import app.search.results.MusicSearchSource;

public class ItemGroupsTask extends MusicServiceTask<MusicResultGroups> {
    private final MusicResult item;

    public ItemGroupsTask(MusicSearchSource factory, MusicResult item, String itemId, int pageIndex, int pageSize, String filter) {
        super(factory, itemId, pageIndex, pageSize, filter);

        this.item = item;
    }

    @Override
    protected Operation<MusicResultGroups> createLoader() {
        return factory.searchRelatedGroups(item, itemId, pageIndex, pageSize, filter);
    }
}
