/*
 * Each get() call builds a new BillingPackageIdsConfigProvider; this class keeps no instance of
 * its own.
 */
package com.misalia.shared.configuration.defaults;

import app.di.provider.ScopeAwareProvider;

public final class BillingPackageIdsConfigProvider_ItchProvider extends ScopeAwareProvider<BillingPackageIdsConfigProvider> {
  @Override
  public BillingPackageIdsConfigProvider get() {
    return new BillingPackageIdsConfigProvider();
  }
}
