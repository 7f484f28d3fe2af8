/*
 * Exposes ApplicationModule.provideDeviceNameProvider as a Factory. Each get() calls the module
 * again and turns a null return into a NullPointerException with the given message.
 */
package com.misalia.android;

import com.misalia.android.core.AndroidDeviceNameProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDeviceNameProviderFactory
    implements Factory<AndroidDeviceNameProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDeviceNameProviderFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Each call yields a new AndroidDeviceNameProvider, because the module method constructs one
   * every time.
   */
  @Override
  public AndroidDeviceNameProvider get() {
    return Preconditions.checkNotNull(
        module.provideDeviceNameProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AndroidDeviceNameProvider> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDeviceNameProviderFactory(module);
  }
}
