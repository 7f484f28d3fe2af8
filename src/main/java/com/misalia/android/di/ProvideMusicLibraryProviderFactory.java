/*
 * Supplies MusicLibraryProvider by calling AppModule's provideMediaStore, which needs no inputs;
 * get() goes through the static provideMusicLibraryProvider.
 */
package com.misalia.android.di;

import com.misalia.android.music.library.MusicLibraryProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMusicLibraryProviderFactory implements Provider<MusicLibraryProvider> {
  private final AppModule module;

  public ProvideMusicLibraryProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MusicLibraryProvider get() {
    return provideMusicLibraryProvider(module);
  }

  public static ProvideMusicLibraryProviderFactory create(AppModule module) {
    return new ProvideMusicLibraryProviderFactory(module);
  }

  public static MusicLibraryProvider provideMusicLibraryProvider(AppModule instance) {
    // If provideMediaStore returns null, checkNotNull throws a NullPointerException with this
    // message rather than injecting null.
    return Preconditions.checkNotNull(instance.provideMediaStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
