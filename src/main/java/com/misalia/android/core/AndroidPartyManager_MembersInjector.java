/*
 * Dagger members injector for AndroidPartyManager. It holds one provider per injected field, and
 * injectMembers asks each provider for a value and assigns it to the matching package-private
 * field of the instance. The static injectX helpers assign a single field each from a given
 * provider, independently of the others.
 */
package com.misalia.android.core;

import com.misalia.android.common.PersistentStorage;
import com.misalia.shared.httpheader.DeviceHeaderProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AndroidPartyManager_MembersInjector implements MembersInjector<AndroidPartyManager> {
  private final Provider<AndroidDeviceLatencyService> deviceLatencyServiceProvider;

  private final Provider<AndroidDeviceNameProvider> deviceNameProvider;

  private final Provider<DeviceHeaderProvider> deviceHeaderProvider;

  private final Provider<PersistentStorage> persistentStorageProvider;

  /**
   * Null checks are assert statements, which run only with assertions enabled. Otherwise a null
   * provider surfaces later as a NullPointerException in injectMembers.
   */
  public AndroidPartyManager_MembersInjector(
      Provider<AndroidDeviceLatencyService> deviceLatencyServiceProvider,
      Provider<AndroidDeviceNameProvider> deviceNameProvider,
      Provider<DeviceHeaderProvider> deviceHeaderProvider,
      Provider<PersistentStorage> persistentStorageProvider) {
    assert deviceLatencyServiceProvider != null;
    this.deviceLatencyServiceProvider = deviceLatencyServiceProvider;
    assert deviceNameProvider != null;
    this.deviceNameProvider = deviceNameProvider;
    assert deviceHeaderProvider != null;
    this.deviceHeaderProvider = deviceHeaderProvider;
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<AndroidPartyManager> create(
      Provider<AndroidDeviceLatencyService> deviceLatencyServiceProvider,
      Provider<AndroidDeviceNameProvider> deviceNameProvider,
      Provider<DeviceHeaderProvider> deviceHeaderProvider,
      Provider<PersistentStorage> persistentStorageProvider) {
    return new AndroidPartyManager_MembersInjector(
        deviceLatencyServiceProvider, deviceNameProvider, deviceHeaderProvider, persistentStorageProvider);
  }

  @Override
  public void injectMembers(AndroidPartyManager instance) {
    // An explicit check, so a null instance fails with a clear message even when assertions are
    // off.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per call, and the fields are assigned in declaration order.
    instance.deviceLatencyService =
        deviceLatencyServiceProvider.get();
    instance.deviceNameProvider =
        deviceNameProvider.get();
    instance.deviceHeaderProvider =
        deviceHeaderProvider.get();
    instance.persistentStorage =
        persistentStorageProvider.get();
  }

  /**
   * Sets only this field, leaving the other injected fields as they are.
   */
  public static void injectDeviceLatencyService(
      AndroidPartyManager instance,
      Provider<AndroidDeviceLatencyService> deviceLatencyServiceProvider) {
    instance.deviceLatencyService =
        deviceLatencyServiceProvider.get();
  }

  public static void injectDeviceNameProvider(
      AndroidPartyManager instance,
      Provider<AndroidDeviceNameProvider> deviceNameProvider) {
    instance.deviceNameProvider =
        deviceNameProvider.get();
  }

  public static void injectDeviceHeaderProvider(
      AndroidPartyManager instance,
      Provider<DeviceHeaderProvider> deviceHeaderProvider) {
    instance.deviceHeaderProvider =
        deviceHeaderProvider.get();
  }

  public static void injectPersistentStorage(
      AndroidPartyManager instance,
      Provider<PersistentStorage> persistentStorageProvider) {
    instance.persistentStorage =
        persistentStorageProvider.get();
  }
}
