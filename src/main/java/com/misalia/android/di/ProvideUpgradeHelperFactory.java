/*
 * Offers only a static route: it passes an AppSessionState to AppModule.provideUpgradeHelper and
 * returns the PaywallDismissDialogs, throwing NullPointerException with the message below if the
 * module returns null.
 */
package com.misalia.android.di;

import com.misalia.android.common.AppSessionState;
import com.misalia.android.ui.paywall.PaywallDismissDialogs;
import dagger.internal.Preconditions;

public final class ProvideUpgradeHelperFactory {
  public static PaywallDismissDialogs proxyProvideUpgradeHelper(AppModule instance,
      AppSessionState appSessionState) {
    return Preconditions.checkNotNull(
        instance.provideUpgradeHelper(appSessionState), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
