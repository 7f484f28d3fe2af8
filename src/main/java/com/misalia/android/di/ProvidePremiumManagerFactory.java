/*
 * Builds a PremiumManager from a BillingClientManager and an EntitlementsService through
 * AppModule's provideBillingState. A BillingClientManager is itself made from a
 * BillingConnectionManager and an EntitlementsService, which is why both this factory and
 * ProvideBillingClientManagerFactory take an EntitlementsService provider.
 */
package com.misalia.android.di;

import com.misalia.android.common.billing.BillingClientManager;
import com.misalia.android.common.billing.PremiumManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.entitlements.EntitlementsService;

public final class ProvidePremiumManagerFactory implements Provider<PremiumManager> {
  private final AppModule module;

  /**
   * stateProvider supplies the BillingClientManager and modelProvider the EntitlementsService;
   * get() calls them in that order.
   */
  private final Provider<BillingClientManager> stateProvider;

  private final Provider<EntitlementsService> modelProvider;

  public ProvidePremiumManagerFactory(AppModule module, Provider<BillingClientManager> stateProvider,
      Provider<EntitlementsService> modelProvider) {
    this.module = module;
    this.stateProvider = stateProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public PremiumManager get() {
    return providePremiumManager(module, stateProvider.get(), modelProvider.get());
  }

  public static ProvidePremiumManagerFactory create(AppModule module,
      Provider<BillingClientManager> stateProvider,
      Provider<EntitlementsService> modelProvider) {
    return new ProvidePremiumManagerFactory(module, stateProvider, modelProvider);
  }

  public static PremiumManager providePremiumManager(AppModule instance,
      BillingClientManager billingClientManager, EntitlementsService entitlementsService) {
    // A null result from provideBillingState throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideBillingState(billingClientManager, entitlementsService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
