/*
 * Creates a new PartCache on each get, around the scope's UrlStreamSource, looked up with no
 * qualifying annotations.
 */
package app.playback.stream2;

import app.di.provider.ScopeAwareProvider;
import app.di.filter.Annotations;
import e.a.a.stream.UrlStreamSource;

public final class PartCacheProvider extends ScopeAwareProvider<PartCache> {
    @Override
    public PartCache get() {
        return new PartCache(scope.getInstanceWithScope(UrlStreamSource.class, Annotations.empty()));
    }
}
