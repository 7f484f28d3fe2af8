/*
 * Container callback that fills a PendingRequest's package-visible provider field with a
 * MusicResultsService looked up using empty annotations.
 */
package app.song.upload;

import app.di.Callback;
import app.di.Container;
import app.di.filter.Annotations;
import app.music.loader.MusicResultsService;

public final class PendingRequestInjector extends Callback<PendingRequest> {
    public PendingRequestInjector(final Container injector) {
        super(injector);
    }

    @Override
    public void accept(final PendingRequest item) {
        item.provider = container.getInstanceWithScope(MusicResultsService.class, Annotations.empty());
    }
}
