package app.player.provider;

import app.configuration.ExperimentsProvider;

/**
 * Bound in AppModule (PlayerControllerProvider builds one per lookup); holds the experiments it
 * is built with.
 */
public class ActivityTracker {
  private final ExperimentsProvider experimentsProvider;

  public ActivityTracker(ExperimentsProvider experimentsProvider) {
    this.experimentsProvider = experimentsProvider;
  }
}
