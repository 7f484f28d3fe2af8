package app.timesync;

import app.di.provider.ScopeAwareProvider;

/**
 * Supplies a fresh PlatformClock on each get(), taking nothing from the scope.
 */
public final class PlatformClockProvider extends ScopeAwareProvider<PlatformClock> {
    @Override
    public PlatformClock get() {
        return new PlatformClock();
    }
}
