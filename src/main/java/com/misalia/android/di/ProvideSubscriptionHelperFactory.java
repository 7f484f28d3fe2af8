/*
 * Produces a PaywallLauncher by giving the AppSessionState from its provider to
 * AppModule.provideSubscriptionHelper. Both calls run again on each get(), and a null launcher is
 * rejected.
 */
package com.misalia.android.di;

import com.misalia.android.common.AppSessionState;
import com.misalia.android.ui.paywall.PaywallLauncher;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSubscriptionHelperFactory implements Provider<PaywallLauncher> {
  private final AppModule module;

  private final Provider<AppSessionState> sessionProvider;

  public ProvideSubscriptionHelperFactory(
      AppModule module,
      Provider<AppSessionState> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PaywallLauncher get() {
    // The session state is read at get() time, so a launcher made later sees whatever
    // AppSessionState the provider returns then.
    return proxyProvideSubscriptionHelper(module, sessionProvider.get());
  }

  public static ProvideSubscriptionHelperFactory create(
      AppModule module,
      Provider<AppSessionState> sessionProvider
  ) {
    return new ProvideSubscriptionHelperFactory(module, sessionProvider);
  }

  public static PaywallLauncher proxyProvideSubscriptionHelper(AppModule instance,
      AppSessionState appSessionState) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSubscriptionHelper(appSessionState), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
