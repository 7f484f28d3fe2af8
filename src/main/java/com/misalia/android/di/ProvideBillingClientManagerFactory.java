/*
 * Produces a BillingClientManager by passing a BillingConnectionManager and an EntitlementsService
 * to AppModule's provideBillingStore. Both inputs are fetched on each get(), the connection
 * manager first. The static provideBillingClientManager makes the module call and turns a null
 * result into a NullPointerException.
 */
package com.misalia.android.di;

import com.misalia.android.common.billing.BillingClientManager;
import com.misalia.android.common.billing.BillingConnectionManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.entitlements.EntitlementsService;

public final class ProvideBillingClientManagerFactory implements Provider<BillingClientManager> {
  private final AppModule module;

  /**
   * Although it is named sourceProvider, this field yields the BillingConnectionManager;
   * modelProvider below yields the EntitlementsService.
   */
  private final Provider<BillingConnectionManager> sourceProvider;

  private final Provider<EntitlementsService> modelProvider;

  public ProvideBillingClientManagerFactory(AppModule module, Provider<BillingConnectionManager> sourceProvider,
      Provider<EntitlementsService> modelProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public BillingClientManager get() {
    return provideBillingClientManager(module, sourceProvider.get(), modelProvider.get());
  }

  public static ProvideBillingClientManagerFactory create(AppModule module,
      Provider<BillingConnectionManager> sourceProvider,
      Provider<EntitlementsService> modelProvider) {
    return new ProvideBillingClientManagerFactory(module, sourceProvider, modelProvider);
  }

  public static BillingClientManager provideBillingClientManager(AppModule instance,
      BillingConnectionManager connectionManager, EntitlementsService entitlementsService) {
    // The argument order follows the module method's parameters: connection manager first, then
    // entitlements.
    return Preconditions.checkNotNull(instance.provideBillingStore(connectionManager, entitlementsService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
