/*
 * Builds a new TimeSyncMethodController on each get call. It takes the experiments provider,
 * time-sync manager and switching clock from the surrounding scope, with empty annotations for
 * each lookup.
 */
package app.timesync;

import app.configuration.ExperimentsProvider;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;

public final class TimeSyncMethodControllerProvider extends ScopeAwareProvider<TimeSyncMethodController> {

    @Override
    public TimeSyncMethodController get() {
        return new TimeSyncMethodController(scope.getInstanceWithScope(ExperimentsProvider.class, Annotations.empty()),
                scope.getInstanceWithScope(TimeSyncManager.class, Annotations.empty()),
                scope.getInstanceWithScope(SwitchingClock.class, Annotations.empty()));
    }

}
