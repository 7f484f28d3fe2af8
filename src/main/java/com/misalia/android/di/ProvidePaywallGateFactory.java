/*
 * Builds a PaywallGate from a PremiumManager and an AppSessionState, which it hands to AppModule's
 * provideBillingTracker. get() fetches the premium manager before the session state, and the
 * static providePaywallGate applies the same null check as the other factories here.
 */
package com.misalia.android.di;

import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.common.billing.PremiumManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidePaywallGateFactory implements Provider<PaywallGate> {
  private final AppModule module;

  /**
   * settingsProvider supplies the PremiumManager and sessionProvider supplies the AppSessionState.
   * The names do not follow the types, so match by type when changing the wiring.
   */
  private final Provider<PremiumManager> settingsProvider;

  private final Provider<AppSessionState> sessionProvider;

  public ProvidePaywallGateFactory(AppModule module, Provider<PremiumManager> settingsProvider,
      Provider<AppSessionState> sessionProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PaywallGate get() {
    return providePaywallGate(module, settingsProvider.get(), sessionProvider.get());
  }

  public static ProvidePaywallGateFactory create(AppModule module,
      Provider<PremiumManager> settingsProvider, Provider<AppSessionState> sessionProvider) {
    return new ProvidePaywallGateFactory(module, settingsProvider, sessionProvider);
  }

  public static PaywallGate providePaywallGate(AppModule instance, PremiumManager premiumManager,
      AppSessionState sessionState) {
    return Preconditions.checkNotNull(instance.provideBillingTracker(premiumManager, sessionState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
