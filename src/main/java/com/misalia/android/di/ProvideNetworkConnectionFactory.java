/*
 * Supplies NetworkConnection from AppModule's provideLocationSource, which takes no inputs.
 * NetworkConnection is the type that the location lifecycle and location permission factories take
 * through their Provider parameters.
 */
package com.misalia.android.di;

import com.misalia.android.location.NetworkConnection;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideNetworkConnectionFactory implements Provider<NetworkConnection> {
  private final AppModule module;

  public ProvideNetworkConnectionFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NetworkConnection get() {
    return provideNetworkConnection(module);
  }

  public static ProvideNetworkConnectionFactory create(AppModule module) {
    return new ProvideNetworkConnectionFactory(module);
  }

  public static NetworkConnection provideNetworkConnection(AppModule instance) {
    // A null from the module throws a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideLocationSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
