/*
 * Exposes ApplicationModule.provideAndroiDeviceLatencyService as a Factory. Each get() runs the
 * module method again and rejects a null return with a NullPointerException carrying the given
 * message.
 */
package com.misalia.android;

import com.misalia.android.core.AndroidDeviceLatencyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAndroiDeviceLatencyServiceFactory
    implements Factory<AndroidDeviceLatencyService> {
  private final ApplicationModule module;

  /**
   * The module is stored once, and its assert runs only when assertions are enabled.
   */
  public ApplicationModule_ProvideAndroiDeviceLatencyServiceFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AndroidDeviceLatencyService get() {
    return Preconditions.checkNotNull(
        module.provideAndroiDeviceLatencyService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AndroidDeviceLatencyService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAndroiDeviceLatencyServiceFactory(module);
  }
}
