/*
 * Derives a PaywallSelectionViewModel from a PaywallViewModel through AppModule's
 * provideUpgradePresenter. It uses the same single-input pattern as the PaywallActivityViewModel
 * factory.
 */
package com.misalia.android.di;

import com.misalia.android.ui.paywall.PaywallSelectionViewModel;
import com.misalia.android.ui.paywall.PaywallViewModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidePaywallSelectionViewModelFactory implements Provider<PaywallSelectionViewModel> {
  private final AppModule module;

  private final Provider<PaywallViewModel> paywallProvider;

  public ProvidePaywallSelectionViewModelFactory(AppModule module, Provider<PaywallViewModel> paywallProvider) {
    this.module = module;
    this.paywallProvider = paywallProvider;
  }

  @Override
  public PaywallSelectionViewModel get() {
    // paywallProvider is asked on every get(), so two selection view models share a
    // PaywallViewModel only if that provider returns the same one.
    return providePaywallSelectionViewModel(module, paywallProvider.get());
  }

  public static ProvidePaywallSelectionViewModelFactory create(AppModule module,
      Provider<PaywallViewModel> paywallProvider) {
    return new ProvidePaywallSelectionViewModelFactory(module, paywallProvider);
  }

  public static PaywallSelectionViewModel providePaywallSelectionViewModel(AppModule instance,
      com.misalia.android.ui.paywall.PaywallViewModel paywallViewModel) {
    // A null from provideUpgradePresenter throws a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideUpgradePresenter(paywallViewModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
