/*
 * Sets the package-visible persistentStorage field of an AndroidDeviceHeaderProvider by direct
 * assignment, taking one value from the Provider per injection.
 */
package com.misalia.android.core;

import com.misalia.android.common.PersistentStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AndroidDeviceHeaderProvider_MembersInjector implements MembersInjector<AndroidDeviceHeaderProvider> {
  private final Provider<PersistentStorage> persistentStorageProvider;

  public AndroidDeviceHeaderProvider_MembersInjector(
      Provider<PersistentStorage> persistentStorageProvider) {  
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
  }

  public static MembersInjector<AndroidDeviceHeaderProvider> create(
      Provider<PersistentStorage> persistentStorageProvider) {  
    return new AndroidDeviceHeaderProvider_MembersInjector(persistentStorageProvider);
  }

  @Override
  public void injectMembers(AndroidDeviceHeaderProvider instance) {  
    // The instance method rejects null with an explicit NullPointerException, while the static
    // injectPersistentStorage below does no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, and whether the same PersistentStorage comes back depends
    // on that provider.
    instance.persistentStorage = persistentStorageProvider.get();
  }

  public static void injectPersistentStorage(AndroidDeviceHeaderProvider instance, Provider<PersistentStorage> persistentStorageProvider) {
    instance.persistentStorage = persistentStorageProvider.get();
  }
}
