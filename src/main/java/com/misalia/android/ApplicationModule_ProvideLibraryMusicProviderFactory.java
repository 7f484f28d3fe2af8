/*
 * Adapts ApplicationModule's library music provider method to Dagger's Factory interface, calling
 * it on every get() and rejecting a null with a NullPointerException.
 */
package com.misalia.android;

import com.misalia.android.devicestream.LibraryMusicProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLibraryMusicProviderFactory
    implements Factory<LibraryMusicProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLibraryMusicProviderFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LibraryMusicProvider get() {  
    return Preconditions.checkNotNull(
        module.provideLibraryMusicProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; takes the module that get() will delegate to for the lifetime
   * of this factory.
   */
  public static Factory<LibraryMusicProvider> create(ApplicationModule module) {
    return new ApplicationModule_ProvideLibraryMusicProviderFactory(module);
  }
}
