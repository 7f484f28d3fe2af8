/*
 * Fills the two injected fields of NsdPartyPublisher, deviceNameProvider and deviceHeaderProvider,
 * from Providers. injectMembers rejects a null instance with NullPointerException, then calls get
 * on each provider in turn, so each injection receives whatever the providers supply at that
 * moment. Each of the two static methods sets one field on a given instance without the null
 * check, and create is a factory for the constructor.
 */
package com.misalia.android.discoverer;

import com.misalia.android.core.AndroidDeviceNameProvider;
import com.misalia.shared.httpheader.DeviceHeaderProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NsdPartyPublisher_MembersInjector
    implements MembersInjector<NsdPartyPublisher> {
  private final Provider<AndroidDeviceNameProvider> deviceNameProvider;

  private final Provider<DeviceHeaderProvider> deviceHeaderProvider;

  public NsdPartyPublisher_MembersInjector(
      Provider<AndroidDeviceNameProvider> deviceNameProvider,
      Provider<DeviceHeaderProvider> deviceHeaderProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider shows up at the
    // first injection.
    assert deviceNameProvider != null;
    this.deviceNameProvider = deviceNameProvider;
    assert deviceHeaderProvider != null;
    this.deviceHeaderProvider = deviceHeaderProvider;
  }

  public static MembersInjector<NsdPartyPublisher> create(
      Provider<AndroidDeviceNameProvider> deviceNameProvider,
      Provider<DeviceHeaderProvider> deviceHeaderProvider) {
    return new NsdPartyPublisher_MembersInjector(deviceNameProvider, deviceHeaderProvider);
  }

  @Override
  public void injectMembers(NsdPartyPublisher instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Plain field assignments, so the target fields must stay visible to this package for this
    // class to reach them.
    instance.deviceNameProvider = deviceNameProvider.get();
    instance.deviceHeaderProvider = deviceHeaderProvider.get();
  }

  public static void injectDeviceNameProvider(
      NsdPartyPublisher instance, Provider<AndroidDeviceNameProvider> deviceNameProvider) {
    instance.deviceNameProvider = deviceNameProvider.get();
  }

  public static void injectDeviceHeaderProvider(
      NsdPartyPublisher instance, Provider<DeviceHeaderProvider> deviceHeaderProvider) {
    instance.deviceHeaderProvider = deviceHeaderProvider.get();
  }
}
