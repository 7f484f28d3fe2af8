/*
 * Sets InformationDialog's mixpanelProxy field from a Provider. injectMembers rejects a null
 * dialog with a NullPointerException, then stores provider.get(). The static injectMixpanelProxy
 * makes the same assignment without the null check.
 */
package com.misalia.android.common.view;

import com.misalia.android.common.MixpanelProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InformationDialog_MembersInjector implements MembersInjector<InformationDialog> {
  private final Provider<MixpanelProxy> mixpanelProxyProvider;

  public InformationDialog_MembersInjector(Provider<MixpanelProxy> mixpanelProxyProvider) {    
    // The assert runs only when assertions are enabled; otherwise a null provider is stored and
    // fails at the first get().
    assert mixpanelProxyProvider != null;
    this.mixpanelProxyProvider = mixpanelProxyProvider;
  }

  public static MembersInjector<InformationDialog> create(Provider<MixpanelProxy> mixpanelProxyProvider) {
    return new InformationDialog_MembersInjector(mixpanelProxyProvider);
  }

  @Override
  public void injectMembers(InformationDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mixpanelProxy = mixpanelProxyProvider.get();
  }

  public static void injectMixpanelProxy(InformationDialog instance, Provider<MixpanelProxy> mixpanelProxyProvider) {
    instance.mixpanelProxy = mixpanelProxyProvider.get();
  }
}
