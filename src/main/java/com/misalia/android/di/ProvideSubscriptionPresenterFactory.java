/*
 * Produces a SimplifiedPaywallActivityViewModel by passing a SimplifiedPaywallViewModel, fetched
 * from its provider on each get(), through AppModule.provideSubscriptionPresenter, and rejects a
 * null result.
 */
package com.misalia.android.di;

import com.misalia.android.ui.paywall.SimplifiedPaywallActivityViewModel;
import com.misalia.android.ui.paywall.SimplifiedPaywallViewModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSubscriptionPresenterFactory implements Provider<SimplifiedPaywallActivityViewModel> {
  private final AppModule module;

  /**
   * Asked once per get(), so two gets share one SimplifiedPaywallViewModel only if this provider
   * returns the same object both times.
   */
  private final Provider<SimplifiedPaywallViewModel> viewModelProvider;

  public ProvideSubscriptionPresenterFactory(
      AppModule module,
      Provider<SimplifiedPaywallViewModel> viewModelProvider) {
    this.module = module;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public SimplifiedPaywallActivityViewModel get() {
    // The inner view model is fetched first; if that throws, the module method is not called.
    return proxyProvideSubscriptionPresenter(module, viewModelProvider.get());
  }

  public static ProvideSubscriptionPresenterFactory create(
      AppModule module,
      Provider<SimplifiedPaywallViewModel> viewModelProvider
  ) {
    return new ProvideSubscriptionPresenterFactory(module, viewModelProvider);
  }

  public static SimplifiedPaywallActivityViewModel proxyProvideSubscriptionPresenter(
      AppModule instance, SimplifiedPaywallViewModel simplifiedPaywallViewModel) {
    // A null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSubscriptionPresenter(simplifiedPaywallViewModel), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
