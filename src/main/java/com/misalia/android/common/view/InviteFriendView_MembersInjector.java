/*
 * Fills InviteFriendView's mixpanelProxy from the given Provider, calling get() once per
 * injection. injectMembers throws NullPointerException for a null target, while the static
 * injectMixpanelProxy skips that check.
 */
package com.misalia.android.common.view;

import com.misalia.android.common.MixpanelProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteFriendView_MembersInjector implements MembersInjector<InviteFriendView> {
  private final Provider<MixpanelProxy> mixpanelProxyProvider;

  public InviteFriendView_MembersInjector(Provider<MixpanelProxy> mixpanelProxyProvider) {    
    // Checked only with assertions enabled; without them, a null provider is kept and the first
    // injection throws.
    assert mixpanelProxyProvider != null;
    this.mixpanelProxyProvider = mixpanelProxyProvider;
  }

  public static MembersInjector<InviteFriendView> create(Provider<MixpanelProxy> mixpanelProxyProvider) {
    return new InviteFriendView_MembersInjector(mixpanelProxyProvider);
  }

  @Override
  public void injectMembers(InviteFriendView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mixpanelProxy = mixpanelProxyProvider.get();
  }

  public static void injectMixpanelProxy(InviteFriendView instance, Provider<MixpanelProxy> mixpanelProxyProvider) {
    instance.mixpanelProxy = mixpanelProxyProvider.get();
  }
}
