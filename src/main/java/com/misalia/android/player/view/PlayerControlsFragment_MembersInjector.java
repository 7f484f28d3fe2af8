/*
 * Sets a PlayerControlsFragment's persistentStorage and partyManager fields from two Providers
 * given at construction, either in one injectMembers call or one field at a time through the
 * static helpers. Each get() runs again on every injection.
 */
package com.misalia.android.player.view;

import com.misalia.android.common.PersistentStorage;
import com.misalia.android.core.AndroidPartyManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerControlsFragment_MembersInjector implements MembersInjector<PlayerControlsFragment> {
  private final Provider<PersistentStorage> persistentStorageProvider;

  private final Provider<AndroidPartyManager> partyManagerProvider;

  /**
   * The asserts check for null providers only when Java assertions are enabled.
   */
  public PlayerControlsFragment_MembersInjector(Provider<PersistentStorage> persistentStorageProvider, Provider<AndroidPartyManager> partyManagerProvider) {
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
    assert partyManagerProvider != null;
    this.partyManagerProvider = partyManagerProvider;
  }

  public static MembersInjector<PlayerControlsFragment> create(Provider<PersistentStorage> persistentStorageProvider, Provider<AndroidPartyManager> partyManagerProvider) {
    return new PlayerControlsFragment_MembersInjector(persistentStorageProvider, partyManagerProvider);
  }

  @Override
  public void injectMembers(PlayerControlsFragment instance) {
    // The fragment is checked before either provider is read, so a null target leaves no provider
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // persistentStorage is set before partyManager, so if the first get() throws, partyManager
    // stays unset.
    instance.persistentStorage = persistentStorageProvider.get();
    instance.partyManager = partyManagerProvider.get();
  }

  public static void injectPersistentStorage(PlayerControlsFragment instance, Provider<PersistentStorage> persistentStorageProvider) {
    instance.persistentStorage = persistentStorageProvider.get();
  }

  /**
   * Sets only partyManager, with a fresh get() on each call.
   */
  public static void injectPartyManager(PlayerControlsFragment instance, Provider<AndroidPartyManager> partyManagerProvider) {
    instance.partyManager = partyManagerProvider.get();
  }
}
