/*
 * Supplies AmpDiskStorage by first getting a DiskStorage from its provider and then handing it to
 * ApplicationModule.provideAmpDiskStorage. A null result becomes a NullPointerException carrying
 * the given message. get() keeps no cache, so each call fetches a DiskStorage and runs the module
 * method again.
 */
package com.misalia.android;

import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.storage.DiskStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAmpDiskStorageFactory
    implements Factory<AmpDiskStorage> {
  private final ApplicationModule module;

  private final Provider<DiskStorage> diskStorageProvider;

  public ApplicationModule_ProvideAmpDiskStorageFactory(
      ApplicationModule module, Provider<DiskStorage> diskStorageProvider) {
    assert module != null;
    this.module = module;
    assert diskStorageProvider != null;
    this.diskStorageProvider = diskStorageProvider;
  }

  @Override
  public AmpDiskStorage get() {
    return Preconditions.checkNotNull(
        module.provideAmpDiskStorage(diskStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmpDiskStorage> create(
      ApplicationModule module, Provider<DiskStorage> diskStorageProvider) {
    return new ApplicationModule_ProvideAmpDiskStorageFactory(module, diskStorageProvider);
  }
}
