/*
 * Turns a BillingConnectionFactory into a BillingConnectionManager through AppModule's
 * provideProductRepository. By type, it sits between the BillingConnectionFactory factory and
 * ProvideBillingClientManagerFactory, which takes a Provider of this output. Together they form
 * the chain connection factory, connection manager, client manager.
 */
package com.misalia.android.di;

import com.misalia.android.common.billing.BillingConnectionFactory;
import com.misalia.android.common.billing.BillingConnectionManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBillingConnectionManagerFactory implements Provider<BillingConnectionManager> {
  private final AppModule module;

  /**
   * Despite its name, this provider supplies the BillingConnectionFactory, and it is asked once
   * per get().
   */
  private final Provider<BillingConnectionFactory> sourceProvider;

  public ProvideBillingConnectionManagerFactory(AppModule module, Provider<BillingConnectionFactory> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public BillingConnectionManager get() {
    return provideBillingConnectionManager(module, sourceProvider.get());
  }

  public static ProvideBillingConnectionManagerFactory create(AppModule module,
      Provider<BillingConnectionFactory> sourceProvider) {
    return new ProvideBillingConnectionManagerFactory(module, sourceProvider);
  }

  public static BillingConnectionManager provideBillingConnectionManager(AppModule instance,
      BillingConnectionFactory connectionFactory) {
    return Preconditions.checkNotNull(instance.provideProductRepository(connectionFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
