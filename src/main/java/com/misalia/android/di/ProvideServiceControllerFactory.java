/*
 * Supplies a NetworkStateMonitor from AppModule.provideServiceController for injection. get() on
 * an instance forwards its stored module to the static provideServiceController, which performs
 * the module call and null check.
 */
package com.misalia.android.di;

import com.misalia.android.service.NetworkStateMonitor;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideServiceControllerFactory implements Provider<NetworkStateMonitor> {
  private final AppModule module;

  public ProvideServiceControllerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NetworkStateMonitor get() {
    return provideServiceController(module);
  }

  public static ProvideServiceControllerFactory create(AppModule module) {
    return new ProvideServiceControllerFactory(module);
  }

  /**
   * Throws NullPointerException with this message when the module returns null, so no injected
   * NetworkStateMonitor is null.
   */
  public static NetworkStateMonitor provideServiceController(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideServiceController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
