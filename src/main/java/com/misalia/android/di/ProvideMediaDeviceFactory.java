/*
 * Supplies a PartyFilesProvider from AppModule.provideMediaDevice on each get(), with no caching
 * here, and throws a NullPointerException if the module returns null.
 */
package com.misalia.android.di;

import com.misalia.android.party.PartyFilesProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMediaDeviceFactory implements Provider<PartyFilesProvider> {
  private final AppModule module;

  public ProvideMediaDeviceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PartyFilesProvider get() {
    return proxyProvideMediaDevice(module);
  }

  public static ProvideMediaDeviceFactory create(AppModule module) {
    return new ProvideMediaDeviceFactory(module);
  }

  public static PartyFilesProvider proxyProvideMediaDevice(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMediaDevice(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
