/*
 * Supplies a HotspotController from AppModule.provideArtworkLoader for injection. get() on an
 * instance forwards its stored module to the static provideArtworkLoader, which does the actual
 * work.
 */
package com.misalia.android.di;

import com.misalia.android.hotspot.HotspotController;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideArtworkLoaderFactory implements Provider<HotspotController> {
  private final AppModule module;

  public ProvideArtworkLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HotspotController get() {
    return provideArtworkLoader(module);
  }

  public static ProvideArtworkLoaderFactory create(AppModule module) {
    return new ProvideArtworkLoaderFactory(module);
  }

  /**
   * A null result from the module is turned into a NullPointerException with the given message
   * rather than being returned.
   */
  public static HotspotController provideArtworkLoader(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideArtworkLoader(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
