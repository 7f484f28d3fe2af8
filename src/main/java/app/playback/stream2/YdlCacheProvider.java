/*
 * Supplies a new YdlCache, which needs nothing from the scope.
 */
package app.playback.stream2;

import app.di.provider.ScopeAwareProvider;

public final class YdlCacheProvider extends ScopeAwareProvider<YdlCache> {
    @Override
    public YdlCache get() {
        return new YdlCache();
    }
}
