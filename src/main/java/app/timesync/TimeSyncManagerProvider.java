/*
 * Builds a TimeSyncManager from the scope's core and native player controllers.
 */
package app.timesync;

import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;

public final class TimeSyncManagerProvider extends ScopeAwareProvider<TimeSyncManager> {
    @Override
    public TimeSyncManager get() {
        return new TimeSyncManager(scope.getInstanceWithScope(CoreTimeSyncManager.class, Annotations.empty()), scope.getInstanceWithScope(NativePlayerTimeSyncManager.class, Annotations.empty()));
    }
}
