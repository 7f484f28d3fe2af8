/*
 * Supplies an AndroidSpotifyPlayer from AppModule.provideConnectionTracker for injection. get() on
 * an instance forwards its stored module to the static provideConnectionTracker, so both routes
 * give the same checked result.
 */
package com.misalia.android.di;

import com.misalia.android.download.spotify.AndroidSpotifyPlayer;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideConnectionTrackerFactory implements Provider<AndroidSpotifyPlayer> {
  private final AppModule module;

  public ProvideConnectionTrackerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AndroidSpotifyPlayer get() {
    return provideConnectionTracker(module);
  }

  public static ProvideConnectionTrackerFactory create(AppModule module) {
    return new ProvideConnectionTrackerFactory(module);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null, so injected
   * fields of this type are never null.
   */
  public static AndroidSpotifyPlayer provideConnectionTracker(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideConnectionTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
