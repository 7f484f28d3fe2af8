/*
 * Produces a PaywallViewModel from a BillingClientManager and a PremiumManager through AppModule's
 * provideUpgradeState. The PaywallActivityViewModel and PaywallSelectionViewModel factories each
 * take a Provider of this type. The SimplifiedPaywallViewModel factory takes the same two inputs
 * but calls a different module method.
 */
package com.misalia.android.di;

import com.misalia.android.common.billing.BillingClientManager;
import com.misalia.android.common.billing.PremiumManager;
import com.misalia.android.ui.paywall.PaywallViewModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidePaywallViewModelFactory implements Provider<PaywallViewModel> {
  private final AppModule module;

  /**
   * stateProvider yields the BillingClientManager and settingsProvider the PremiumManager; get()
   * requests them in that order.
   */
  private final Provider<BillingClientManager> stateProvider;

  private final Provider<PremiumManager> settingsProvider;

  public ProvidePaywallViewModelFactory(
      AppModule module,
      Provider<BillingClientManager> stateProvider,
      Provider<PremiumManager> settingsProvider) {
    this.module = module;
    this.stateProvider = stateProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PaywallViewModel get() {
    return providePaywallViewModel(module, stateProvider.get(), settingsProvider.get());
  }

  public static ProvidePaywallViewModelFactory create(
      AppModule module,
      Provider<BillingClientManager> stateProvider,
      Provider<PremiumManager> settingsProvider) {
    return new ProvidePaywallViewModelFactory(module, stateProvider, settingsProvider);
  }

  public static PaywallViewModel providePaywallViewModel(AppModule instance,
      BillingClientManager billingClientManager, PremiumManager premiumManager) {
    // The module receives the billing client manager first, then the premium manager.
    return Preconditions.checkNotNull(instance.provideUpgradeState(billingClientManager, premiumManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
