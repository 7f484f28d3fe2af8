/*
 * Builds a LocationLifecycleManager from a NetworkConnection and a PlayerService by passing both
 * to AppModule's provideLocationLifecycleManager. The static method has the same name as the
 * module method but takes the module as an explicit first argument and adds a null check.
 * ProvideLocationPermissionLiveDataFactory takes a Provider of this output type.
 */
package com.misalia.android.di;

import com.misalia.android.party.PlayerService;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.ui.home.discovery.LocationLifecycleManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLocationLifecycleManagerFactory implements Provider<LocationLifecycleManager> {
  private final AppModule module;

  /**
   * routeProvider yields the NetworkConnection. It is requested before playerProvider in get()
   * because Java evaluates arguments left to right.
   */
  private final Provider<NetworkConnection> routeProvider;

  private final Provider<PlayerService> playerProvider;

  public ProvideLocationLifecycleManagerFactory(AppModule module,
      Provider<NetworkConnection> routeProvider, Provider<PlayerService> playerProvider) {
    this.module = module;
    this.routeProvider = routeProvider;
    this.playerProvider = playerProvider;
  }

  @Override
  public LocationLifecycleManager get() {
    return provideLocationLifecycleManager(module, routeProvider.get(), playerProvider.get());
  }

  public static ProvideLocationLifecycleManagerFactory create(AppModule module,
      Provider<NetworkConnection> routeProvider, Provider<PlayerService> playerProvider) {
    return new ProvideLocationLifecycleManagerFactory(module, routeProvider, playerProvider);
  }

  public static LocationLifecycleManager provideLocationLifecycleManager(AppModule instance,
      NetworkConnection networkConnection, PlayerService playerService) {
    return Preconditions.checkNotNull(instance.provideLocationLifecycleManager(networkConnection, playerService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
