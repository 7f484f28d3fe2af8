/*
 * Supplies the persistent storage from ApplicationModule to the Dagger graph; the module is held
 * from construction and queried on each get().
 */
package com.misalia.android;

import com.misalia.android.common.PersistentStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePersistentStorageFactory
    implements Factory<PersistentStorage> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePersistentStorageFactory(ApplicationModule module) {
    // Runs only with assertions enabled, so a null module otherwise fails later at get() rather
    // than here.
    assert module != null;
    this.module = module;
  }

  @Override
  public PersistentStorage get() {  
    return Preconditions.checkNotNull(
        module.providePersistentStorage(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PersistentStorage> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePersistentStorageFactory(module);
  }
}
