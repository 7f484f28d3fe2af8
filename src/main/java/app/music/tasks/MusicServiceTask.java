/*
 * Adds a MusicSearchSource to BaseMusicTask, held in a protected field that subclasses use in
 * createLoader to build their loader.
 */
package app.music.tasks;

import app.search.results.MusicSearchSource;

public abstract class MusicServiceTask<T> extends BaseMusicTask<T> {

    protected final MusicSearchSource factory;

    public MusicServiceTask(MusicSearchSource factory, String itemId, int pageIndex, int pageSize, String filter) {
        super(itemId, pageIndex, pageSize, filter);

        this.factory = factory;
    }
}
