/*
 * Fills the injected deviceNameProvider field of NsdPartyDiscoverer from a Provider. injectMembers
 * rejects a null instance with NullPointerException and then calls get on the provider for each
 * injection. The static method sets the field on a given instance without that null check.
 */
package com.misalia.android.discoverer;

import com.misalia.android.core.AndroidDeviceNameProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NsdPartyDiscoverer_MembersInjector
    implements MembersInjector<NsdPartyDiscoverer> {
  private final Provider<AndroidDeviceNameProvider> deviceNameProvider;

  public NsdPartyDiscoverer_MembersInjector(
      Provider<AndroidDeviceNameProvider> deviceNameProvider) {
    // Checked only when assertions are enabled; otherwise a null provider shows up at the first
    // injection.
    assert deviceNameProvider != null;
    this.deviceNameProvider = deviceNameProvider;
  }

  public static MembersInjector<NsdPartyDiscoverer> create(
      Provider<AndroidDeviceNameProvider> deviceNameProvider) {
    return new NsdPartyDiscoverer_MembersInjector(deviceNameProvider);
  }

  @Override
  public void injectMembers(NsdPartyDiscoverer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.deviceNameProvider = deviceNameProvider.get();
  }

  public static void injectDeviceNameProvider(
      NsdPartyDiscoverer instance, Provider<AndroidDeviceNameProvider> deviceNameProvider) {
    instance.deviceNameProvider = deviceNameProvider.get();
  }
}
