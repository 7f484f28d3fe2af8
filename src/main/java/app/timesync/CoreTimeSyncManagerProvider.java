/*
 * Builds a CoreTimeSyncManager from the scope's task scheduler, Clock, configuration manager and
 * OffsetClock through the four-argument constructor, so the provided manager always adjusts the
 * offset clock.
 */
package app.timesync;

import app.configuration.OnlineConfigurationManager;
import com.dralanor.scratch.core.timer.CancellableTask;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;

public final class CoreTimeSyncManagerProvider extends ScopeAwareProvider<CoreTimeSyncManager> {
    @Override
    public CoreTimeSyncManager get() {
        return new CoreTimeSyncManager(
                scope.getInstanceWithScope(CancellableTask.TaskScheduler.class, Annotations.empty()),
                scope.getInstanceWithScope(Clock.class, Annotations.empty()),
                scope.getInstanceWithScope(OnlineConfigurationManager.class, Annotations.empty()),
                scope.getInstanceWithScope(OffsetClock.class, Annotations.empty()));
    }
}
