/*
 * Supplies a PersistentStorageFactory from AppModule.provideDiskCache for injection. get() on an
 * instance forwards its stored module to the static provideDiskCache, so both routes end in one
 * module call.
 */
package com.misalia.android.di;

import app.storage3.PersistentStorage.PersistentStorageFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDiskCacheFactory implements Provider<PersistentStorageFactory> {
  private final AppModule module;

  public ProvideDiskCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PersistentStorageFactory get() {
    return provideDiskCache(module);
  }

  public static ProvideDiskCacheFactory create(AppModule module) {
    return new ProvideDiskCacheFactory(module);
  }

  /**
   * A null return from the module becomes a NullPointerException with this message rather than
   * being handed to callers.
   */
  public static PersistentStorageFactory provideDiskCache(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDiskCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
