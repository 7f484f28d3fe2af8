/*
 * Supplies a freshly constructed NativePlayerTimeSyncManager on every get call and takes nothing
 * from the scope.
 */
package app.timesync;

import app.di.provider.ScopeAwareProvider;

public final class TimeSyncerProvider extends ScopeAwareProvider<NativePlayerTimeSyncManager> {

    @Override
    public NativePlayerTimeSyncManager get() {
        return new NativePlayerTimeSyncManager();
    }

}
