/*
 * Provides a new ActivityTracker on each get, built with the ExperimentsProvider resolved from
 * this provider's scope.
 */
package app.player.provider;

import app.configuration.ExperimentsProvider;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;

public final class PlayerControllerProvider extends ScopeAwareProvider<ActivityTracker> {
  @Override
  public ActivityTracker get() {
    return new ActivityTracker(scope.getInstanceWithScope(ExperimentsProvider.class, Annotations.empty()));
  }
}
