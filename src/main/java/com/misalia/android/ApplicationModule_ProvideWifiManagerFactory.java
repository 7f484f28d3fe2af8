/*
 * Supplies the platform WifiManager from ApplicationModule, calling the module on each get() and
 * rejecting a null result.
 */
package com.misalia.android;

import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideWifiManagerFactory implements Factory<WifiManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideWifiManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * A null manager throws NullPointerException with this message instead of being injected.
   */
  @Override
  public WifiManager get() {  
    return Preconditions.checkNotNull(
        module.provideWifiManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WifiManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideWifiManagerFactory(module);
  }
}
