/*
 * Loads the results inside one result group by calling searchInGroup on the search source with the
 * group plus the item id, page and filter values.
 */
package app.music.tasks;

import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.dispatch.Operation;

import app.search.results.MusicSearchSource;

public class GroupResultsTask extends MusicServiceTask<MusicResults> {
    /**
     * Held until execution, when createLoader builds the request.
     */
    private final MusicResultGroup group;

    public GroupResultsTask(MusicSearchSource factory, MusicResultGroup group, String itemId, int pageIndex, int pageSize, String filter) {
        super(factory, itemId, pageIndex, pageSize, filter);

        this.group = group;
    }

    @Override
    protected Operation<MusicResults> createLoader() {
        return factory.searchInGroup(group, itemId, pageIndex, pageSize, filter);
    }
}
