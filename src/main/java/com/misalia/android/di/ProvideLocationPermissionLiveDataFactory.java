/*
 * Produces LocationPermissionLiveData from a NetworkConnection and a LocationLifecycleManager
 * through AppModule's provideLocationPresenter. Building a LocationLifecycleManager through its
 * own factory also needs a NetworkConnection. So if managerProvider is that factory, one get()
 * here asks for a NetworkConnection twice, once directly and once inside the manager.
 */
package com.misalia.android.di;

import com.misalia.android.location.NetworkConnection;
import com.misalia.android.ui.home.discovery.LocationLifecycleManager;
import com.misalia.android.ui.home.discovery.LocationPermissionLiveData;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLocationPermissionLiveDataFactory implements Provider<LocationPermissionLiveData> {
  private final AppModule module;

  /**
   * sourceProvider yields the NetworkConnection and managerProvider the LocationLifecycleManager;
   * get() asks them in that order.
   */
  private final Provider<NetworkConnection> sourceProvider;

  private final Provider<LocationLifecycleManager> managerProvider;

  public ProvideLocationPermissionLiveDataFactory(AppModule module, Provider<NetworkConnection> sourceProvider,
      Provider<LocationLifecycleManager> managerProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public LocationPermissionLiveData get() {
    return provideLocationPermissionLiveData(module, sourceProvider.get(), managerProvider.get());
  }

  public static ProvideLocationPermissionLiveDataFactory create(AppModule module,
      Provider<NetworkConnection> sourceProvider,
      Provider<LocationLifecycleManager> managerProvider) {
    return new ProvideLocationPermissionLiveDataFactory(module, sourceProvider, managerProvider);
  }

  public static LocationPermissionLiveData provideLocationPermissionLiveData(AppModule instance,
      NetworkConnection networkConnection, LocationLifecycleManager manager) {
    // The arguments go to provideLocationPresenter in this order: network connection first, then
    // manager.
    return Preconditions.checkNotNull(instance.provideLocationPresenter(networkConnection, manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
