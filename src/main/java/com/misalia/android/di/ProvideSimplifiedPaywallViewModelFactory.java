/*
 * Produces a SimplifiedPaywallViewModel from the same two inputs as PaywallViewModel, a
 * BillingClientManager and a PremiumManager, but through AppModule's provideSubscriptionViewModel.
 * get() fetches both on every call and hands them to the static method, which adds a null check.
 */
package com.misalia.android.di;

import com.misalia.android.common.billing.BillingClientManager;
import com.misalia.android.common.billing.PremiumManager;
import com.misalia.android.ui.paywall.SimplifiedPaywallViewModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSimplifiedPaywallViewModelFactory implements Provider<SimplifiedPaywallViewModel> {
  private final AppModule module;

  /**
   * stateProvider yields the BillingClientManager and settingsProvider the PremiumManager; get()
   * asks them in that order.
   */
  private final Provider<BillingClientManager> stateProvider;

  private final Provider<PremiumManager> settingsProvider;

  public ProvideSimplifiedPaywallViewModelFactory(
      AppModule module,
      Provider<BillingClientManager> stateProvider,
      Provider<PremiumManager> settingsProvider) {
    this.module = module;
    this.stateProvider = stateProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SimplifiedPaywallViewModel get() {
    return provideSimplifiedPaywallViewModel(module, stateProvider.get(), settingsProvider.get());
  }

  public static ProvideSimplifiedPaywallViewModelFactory create(
      AppModule module,
      Provider<BillingClientManager> stateProvider,
      Provider<PremiumManager> settingsProvider) {
    return new ProvideSimplifiedPaywallViewModelFactory(module, stateProvider, settingsProvider);
  }

  public static SimplifiedPaywallViewModel provideSimplifiedPaywallViewModel(AppModule instance,
      BillingClientManager stateManager, PremiumManager settings) {
    // The parameters stateManager and settings are the billing client manager and the premium
    // manager, and they reach the module in that order.
    return Preconditions.checkNotNull(instance.provideSubscriptionViewModel(stateManager, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
