/*
 * Supplies a MusicResultLoaderFactory by resolving MusicResultsService from the injection scope
 * with empty annotations, creating a new factory on each get call.
 */
package app.music.loader;

import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;

public final class MusicResultLoaderProvider extends ScopeAwareProvider<MusicResultLoaderFactory> {
    @Override
    public MusicResultLoaderFactory get() {
        return new MusicResultLoaderFactory( scope.getInstanceWithScope( MusicResultsService.class, Annotations.empty() ) );
    }
}
