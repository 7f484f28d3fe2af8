/*
 * Supplies RateAppService with its MixpanelProxy from a Dagger Provider, either for every
 * injection through injectMembers or for one instance through the static injectMixpanelProxy.
 */
package com.misalia.android.common.rating;

import com.misalia.android.common.MixpanelProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateAppService_MembersInjector implements MembersInjector<RateAppService> {
  private final Provider<MixpanelProxy> mixpanelProxyProvider;

  public RateAppService_MembersInjector(Provider<MixpanelProxy> mixpanelProxyProvider) {
    // Checked only when assertions are enabled.
    assert mixpanelProxyProvider != null;
    this.mixpanelProxyProvider = mixpanelProxyProvider;
  }

  public static MembersInjector<RateAppService> create(Provider<MixpanelProxy> mixpanelProxyProvider) {
    return new RateAppService_MembersInjector(mixpanelProxyProvider);
  }

  @Override
  public void injectMembers(RateAppService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mixpanelProxy = mixpanelProxyProvider.get();
  }

  /**
   * Same assignment as injectMembers, without its null check on instance.
   */
  public static void injectMixpanelProxy(
      RateAppService instance, Provider<MixpanelProxy> mixpanelProxyProvider) {
    instance.mixpanelProxy = mixpanelProxyProvider.get();
  }
}
