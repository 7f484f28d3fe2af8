/*
 * Supplies BlePartyDiscoverer by calling AppModule's provideStorageManager, which takes no inputs.
 * get() and the static method follow the same path, so both reject a null result in the same way.
 */
package com.misalia.android.di;

import com.misalia.android.discovery.BlePartyDiscoverer;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBlePartyDiscovererFactory implements Provider<BlePartyDiscoverer> {
  private final AppModule module;

  public ProvideBlePartyDiscovererFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BlePartyDiscoverer get() {
    return provideBlePartyDiscoverer(module);
  }

  public static ProvideBlePartyDiscovererFactory create(AppModule module) {
    return new ProvideBlePartyDiscovererFactory(module);
  }

  public static BlePartyDiscoverer provideBlePartyDiscoverer(AppModule instance) {
    // A null from provideStorageManager surfaces as a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideStorageManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
