/*
 * Exposes ApplicationModule.provideDictionaryStorage as a Factory. Each get() calls the module
 * again and turns a null return into a NullPointerException with the given message.
 */
package com.misalia.android;

import com.dralanor.scratch.core.storage.SCRATCHDictionaryStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDictionaryStorageFactory
    implements Factory<SCRATCHDictionaryStorage> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDictionaryStorageFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SCRATCHDictionaryStorage get() {
    // Each get() reopens the amp_prefs shared preferences through the module and wraps them in a
    // new AndroidDictionaryStorage.
    return Preconditions.checkNotNull(
        module.provideDictionaryStorage(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SCRATCHDictionaryStorage> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDictionaryStorageFactory(module);
  }
}
