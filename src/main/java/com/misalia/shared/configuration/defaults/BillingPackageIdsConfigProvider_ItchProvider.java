package com.misalia.shared.configuration.defaults;

import com.dralanor.b.a.b.a_2;

/**
 * Factory that builds a new BillingPackageIdsConfigProvider on every get call; no instance is
 * kept.
 */
public final class BillingPackageIdsConfigProvider_ItchProvider extends a_2<BillingPackageIdsConfigProvider> {
  @Override
  public BillingPackageIdsConfigProvider get() {
    return new BillingPackageIdsConfigProvider();
  }
}
