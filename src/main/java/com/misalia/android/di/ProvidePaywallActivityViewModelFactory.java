/*
 * Derives a PaywallActivityViewModel from a PaywallViewModel by calling AppModule's
 * provideSubscriptionMode. get() fetches the PaywallViewModel from stateProvider each time and
 * passes it to the static method, which null-checks the module's result.
 */
package com.misalia.android.di;

import com.misalia.android.ui.paywall.PaywallActivityViewModel;
import com.misalia.android.ui.paywall.PaywallViewModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidePaywallActivityViewModelFactory implements Provider<PaywallActivityViewModel> {
  private final AppModule module;

  /**
   * Although it is named stateProvider, this field supplies a PaywallViewModel, the type that
   * ProvidePaywallViewModelFactory builds from a BillingClientManager and a PremiumManager.
   */
  private final Provider<PaywallViewModel> stateProvider;

  public ProvidePaywallActivityViewModelFactory(AppModule module, Provider<PaywallViewModel> stateProvider) {
    this.module = module;
    this.stateProvider = stateProvider;
  }

  @Override
  public PaywallActivityViewModel get() {
    return providePaywallActivityViewModel(module, stateProvider.get());
  }

  public static ProvidePaywallActivityViewModelFactory create(AppModule module,
      Provider<PaywallViewModel> stateProvider) {
    return new ProvidePaywallActivityViewModelFactory(module, stateProvider);
  }

  public static PaywallActivityViewModel providePaywallActivityViewModel(AppModule instance,
      com.misalia.android.ui.paywall.PaywallViewModel paywallViewModel) {
    return Preconditions.checkNotNull(instance.provideSubscriptionMode(paywallViewModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
