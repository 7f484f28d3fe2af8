/*
 * Dagger members injector that fills AmpWebServerImpl's two @Inject fields from the providers it
 * holds. injectMembers rejects a null instance with a NullPointerException, then calls get on each
 * provider once per call, so whether instances are shared depends on each provider's scope. The
 * two static helpers each set one field from a passed provider and skip the null check.
 */
package com.misalia.android.server;

import com.misalia.android.core.AndroidDeviceNameProvider;
import com.misalia.shared.httpheader.DeviceHeaderProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmpWebServerImpl_MembersInjector implements MembersInjector<AmpWebServerImpl> {
  private final Provider<AndroidDeviceNameProvider> deviceNameProvider;
  private final Provider<DeviceHeaderProvider> deviceHeaderProvider;

  public AmpWebServerImpl_MembersInjector(
      Provider<AndroidDeviceNameProvider> deviceNameProvider,
      Provider<DeviceHeaderProvider> deviceHeaderProvider) {
      // These assertions check the providers only when the JVM runs with assertions enabled.
      assert deviceNameProvider != null;
      this.deviceNameProvider = deviceNameProvider;
      assert deviceHeaderProvider != null;
    this.deviceHeaderProvider = deviceHeaderProvider;
  }

  public static MembersInjector<AmpWebServerImpl> create(
      Provider<AndroidDeviceNameProvider> deviceNameProvider,
      Provider<DeviceHeaderProvider> deviceHeaderProvider) {
    return new AmpWebServerImpl_MembersInjector(deviceNameProvider, deviceHeaderProvider);
  }

  @Override
  public void injectMembers(AmpWebServerImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.deviceNameProvider = deviceNameProvider.get();
    instance.deviceHeaderProvider = deviceHeaderProvider.get();
  }

  public static void injectDeviceNameProvider(
      AmpWebServerImpl instance, Provider<AndroidDeviceNameProvider> deviceNameProvider) {
    instance.deviceNameProvider = deviceNameProvider.get();
  }

  public static void injectDeviceHeaderProvider(
      AmpWebServerImpl instance, Provider<DeviceHeaderProvider> deviceHeaderProvider) {
    instance.deviceHeaderProvider = deviceHeaderProvider.get();
  }
}
