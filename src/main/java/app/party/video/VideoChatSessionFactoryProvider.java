/*
 * Builds a new VideoChatSessionFactory on each get call, resolving all seven dependencies from the
 * current DI scope with empty annotations.
 */
package app.party.video;

import app.analytics.AnalyticsReporter;
import app.configuration.ExperimentsProvider;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;
import app.party.endpoint.UserBlockingList;
import app.timesync.SwitchingClock;

public final class VideoChatSessionFactoryProvider extends ScopeAwareProvider<VideoChatSessionFactory> {

    @Override
    public VideoChatSessionFactory get() {
        // The arguments follow the constructor's parameter order, which differs from the field
        // declaration order.
        return new VideoChatSessionFactory(
                scope.getInstanceWithScope(VideoRoomProvider.class, Annotations.empty()),
                scope.getInstanceWithScope(UserBlockingList.class, Annotations.empty()),
                scope.getInstanceWithScope(VideoChatPlayerFactory.class, Annotations.empty()),
                scope.getInstanceWithScope(MediaPermissions.class, Annotations.empty()),
                scope.getInstanceWithScope(ExperimentsProvider.class, Annotations.empty()),
                scope.getInstanceWithScope(SwitchingClock.class, Annotations.empty()),
                scope.getInstanceWithScope(AnalyticsReporter.class, Annotations.empty())
        );
    }
}
