/*
 * Supplies the SignedRequestMarker from AppModule.provideClock on every get(), uncached, and turns
 * a null result into a NullPointerException carrying the message below.
 */
package com.misalia.android.di;

import e.a.d.storage.SignedRequestMarker;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideClockFactory implements Provider<SignedRequestMarker> {
  private final AppModule module;

  public ProvideClockFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SignedRequestMarker get() {
    return proxyProvideClock(module);
  }

  public static ProvideClockFactory create(AppModule module) {
    return new ProvideClockFactory(module);
  }

  public static SignedRequestMarker proxyProvideClock(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideClock(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
