/*
 * Builds a MusicServiceUserProvider by passing an AppSessionState to AppModule.provideImageCache.
 * The session state is held as a Provider and resolved only when get() runs, so construction does
 * no work beyond storing references.
 */
package com.misalia.android.di;

import app.timesync.settings.MusicServiceUserProvider;
import com.misalia.android.common.AppSessionState;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideImageCacheFactory implements Provider<MusicServiceUserProvider> {
  private final AppModule module;

  /**
   * Stored unresolved; asked for a value once per get() call.
   */
  private final Provider<AppSessionState> appSessionProvider;

  public ProvideImageCacheFactory(AppModule module,
      Provider<AppSessionState> appSessionProvider) {
    this.module = module;
    this.appSessionProvider = appSessionProvider;
  }

  @Override
  public MusicServiceUserProvider get() {
    // The session provider is queried before the module; if it throws, the module is not called.
    return provideImageCache(module, appSessionProvider.get());
  }

  public static ProvideImageCacheFactory create(AppModule module,
      Provider<AppSessionState> appSessionProvider) {
    return new ProvideImageCacheFactory(module, appSessionProvider);
  }

  /**
   * A null result from the module becomes a NullPointerException with the message below.
   */
  public static MusicServiceUserProvider provideImageCache(AppModule instance,
      AppSessionState appSessionState) {
    return Preconditions.checkNotNull(instance.provideImageCache(appSessionState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
