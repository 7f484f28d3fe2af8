/*
 * Dependency-injection provider that builds a new StreamSessionFactory on each get, resolving its
 * four dependencies from the inherited scope with empty annotations.
 */
package app.playback.stream;

import app.configuration.OnlineConfigurationManager;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;
import app.playback.session.PlaybackSessionManager;
import app.routes.RoutesHolder;

public final class StreamSessionFactoryProvider extends ScopeAwareProvider<StreamSessionFactory> {

    @Override
    public StreamSessionFactory get() {
        // Each call constructs a new factory; the dependencies themselves are whatever instances
        // the scope returns for these classes.
        return new StreamSessionFactory(
                scope.getInstanceWithScope(RoutesHolder.class, Annotations.empty()),
                scope.getInstanceWithScope(PlaybackSinkFactory.class, Annotations.empty()),
                scope.getInstanceWithScope(PlaybackSessionManager.class, Annotations.empty()),
                scope.getInstanceWithScope(OnlineConfigurationManager.class, Annotations.empty())
        );
    }

}
