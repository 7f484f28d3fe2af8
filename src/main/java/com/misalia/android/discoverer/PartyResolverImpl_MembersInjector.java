/*
 * Sets the device name provider field on a PartyResolverImpl from a Provider, asking the Provider
 * afresh through get on each injection.
 */
package com.misalia.android.discoverer;

import com.misalia.android.core.AndroidDeviceNameProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartyResolverImpl_MembersInjector
    implements MembersInjector<PartyResolverImpl> {
  private final Provider<AndroidDeviceNameProvider> deviceNameProvider;

  public PartyResolverImpl_MembersInjector(
      Provider<AndroidDeviceNameProvider> deviceNameProvider) {
    // This check runs only when the JVM has assertions enabled.
    assert deviceNameProvider != null;
    this.deviceNameProvider = deviceNameProvider;
  }

  public static MembersInjector<PartyResolverImpl> create(
      Provider<AndroidDeviceNameProvider> deviceNameProvider) {
    return new PartyResolverImpl_MembersInjector(deviceNameProvider);
  }

  @Override
  public void injectMembers(PartyResolverImpl instance) {
    // The instance method rejects null with a NullPointerException; the static
    // injectDeviceNameProvider below has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.deviceNameProvider = deviceNameProvider.get();
  }

  public static void injectDeviceNameProvider(
      PartyResolverImpl instance, Provider<AndroidDeviceNameProvider> deviceNameProvider) {
    instance.deviceNameProvider = deviceNameProvider.get();
  }
}
