/*
 * Exposes AppModule.provideBillingClient as a static method that returns a non-null
 * ResourceFactory. The class stores no module.
 */
package com.misalia.android.di;

import app.playback.ResourceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBillingClientFactory implements Provider<ResourceFactory> {
  // This factory is only used through its static provider method.
  @Override
  public ResourceFactory get() {
    throw new UnsupportedOperationException();
  }

  /**
   * Callers pass the module in directly, and a null result from it surfaces as a
   * NullPointerException with this message.
   */
  public static ResourceFactory provideBillingClient(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideBillingClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
