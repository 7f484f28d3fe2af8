/*
 * Supplies the BillingConnectionFactory by calling AppModule's provideProductCatalog. That method
 * takes no arguments, so this factory depends on nothing but the module, and get() simply hands
 * off to the static provideBillingConnectionFactory.
 */
package com.misalia.android.di;

import com.misalia.android.common.billing.BillingConnectionFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBillingConnectionFactoryFactory implements Provider<BillingConnectionFactory> {
  private final AppModule module;

  public ProvideBillingConnectionFactoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BillingConnectionFactory get() {
    return provideBillingConnectionFactory(module);
  }

  public static ProvideBillingConnectionFactoryFactory create(AppModule module) {
    return new ProvideBillingConnectionFactoryFactory(module);
  }

  public static BillingConnectionFactory provideBillingConnectionFactory(AppModule instance) {
    // A null return throws a NullPointerException here, before any consumer of the connection
    // factory can receive it.
    return Preconditions.checkNotNull(instance.provideProductCatalog(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
