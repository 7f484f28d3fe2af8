/*
 * Sets an OffsetAdjuster's persistentStorage field from a Provider given at construction, calling
 * get() on each injection.
 */
package com.misalia.android.player.view;

import com.misalia.android.common.PersistentStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OffsetAdjuster_MembersInjector implements MembersInjector<OffsetAdjuster> {
  private final Provider<PersistentStorage> persistentStorageProvider;

  public OffsetAdjuster_MembersInjector(Provider<PersistentStorage> persistentStorageProvider) {
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
  }

  public static MembersInjector<OffsetAdjuster> create(
      Provider<PersistentStorage> persistentStorageProvider) {
    return new OffsetAdjuster_MembersInjector(persistentStorageProvider);
  }

  @Override
  public void injectMembers(OffsetAdjuster instance) {
    // A null target fails fast with a message before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.persistentStorage = persistentStorageProvider.get();
  }

  /**
   * Static form that sets this single field without going through an injector instance.
   */
  public static void injectPersistentStorage(
      OffsetAdjuster instance, Provider<PersistentStorage> persistentStorageProvider) {
    instance.persistentStorage = persistentStorageProvider.get();
  }
}
