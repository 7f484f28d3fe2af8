/*
 * Loads the results related to one item within one result group, passing the group, the item and
 * the paging and filter values to the search source's searchRelatedInGroup.
 */
package app.music.tasks;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.dispatch.Operation;

import app.search.results.MusicSearchSource;

public class GroupItemResultsTask extends MusicServiceTask<MusicResults> {

    /**
     * Group and item are kept for createLoader, which runs only when the operation executes.
     */
    private final MusicResultGroup group;
    private final MusicResult item;

    public GroupItemResultsTask(MusicSearchSource factory, MusicResultGroup group, MusicResult item, String itemId, int pageIndex, int pageSize, String filter) {
        super(factory, itemId, pageIndex, pageSize, filter);

        this.group = group;
        this.item = item;
    }

    @Override
    protected Operation<MusicResults> createLoader() {
        return factory.searchRelatedInGroup(group, item, itemId, pageIndex, pageSize, filter);
    }
}
