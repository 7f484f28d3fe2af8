/*
 * Exposes ApplicationModule.provideDeviceHeaderProvider as a Factory. Each get() calls the module
 * again and turns a null return into a NullPointerException with the given message.
 */
package com.misalia.android;

import com.misalia.shared.httpheader.DeviceHeaderProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDeviceHeaderProviderFactory
    implements Factory<DeviceHeaderProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDeviceHeaderProviderFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Each call builds a new AndroidDeviceHeaderProvider, because neither this class nor the module
   * method keeps one.
   */
  @Override
  public DeviceHeaderProvider get() {
    return Preconditions.checkNotNull(
        module.provideDeviceHeaderProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceHeaderProvider> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDeviceHeaderProviderFactory(module);
  }
}
