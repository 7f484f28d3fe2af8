package app.metrics;

import app.di.provider.ScopeAwareProvider;

/**
 * AppModule binds it as a singleton, so every caller counts into the same service.
 */
public final class MetricsServiceProvider extends ScopeAwareProvider<MetricsService> {
    @Override
    public MetricsService get() {
        return new MetricsService();
    }
}
