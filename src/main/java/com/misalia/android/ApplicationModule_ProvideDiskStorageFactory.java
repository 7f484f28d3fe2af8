/*
 * Exposes ApplicationModule.provideDiskStorage as a Factory. Each get() builds a new
 * AndroidDiskStorage through the module and turns a null return into a NullPointerException with
 * the given message.
 */
package com.misalia.android;

import com.misalia.shared.storage.DiskStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDiskStorageFactory implements Factory<DiskStorage> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDiskStorageFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DiskStorage get() {
    return Preconditions.checkNotNull(
        module.provideDiskStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DiskStorage> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDiskStorageFactory(module);
  }
}
