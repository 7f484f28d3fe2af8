/*
 * Fills the three injected fields of a LaunchActivity (the persistent storage, the party manager
 * and the timer factory) from providers given at construction. injectMembers sets all three in one
 * call. Each static inject method sets one field from a provider the caller passes in.
 */
package com.misalia.android.launch;

import com.misalia.android.common.PersistentStorage;
import com.misalia.android.core.AndroidPartyManager;
import com.dralanor.scratch.core.timer.SCRATCHTimer.Factory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  private final Provider<PersistentStorage> persistentStorageProvider;

  private final Provider<AndroidPartyManager> androidPartyManagerProvider;

  private final Provider<Factory> timerFactoryProvider;

  public LaunchActivity_MembersInjector(
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<AndroidPartyManager> androidPartyManagerProvider,
      Provider<Factory> timerFactoryProvider) {
    // These checks run only when Java assertions are enabled; when assertions are off, a null
    // provider is stored as is.
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
    assert androidPartyManagerProvider != null;
    this.androidPartyManagerProvider = androidPartyManagerProvider;
    assert timerFactoryProvider != null;
    this.timerFactoryProvider = timerFactoryProvider;
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    // A null target fails at once with a clear message instead of failing at the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes the result of its own get() call, so the value set depends on how that
    // provider was bound.
    instance.persistentStorage = persistentStorageProvider.get();
    instance.androidPartyManager = androidPartyManagerProvider.get();
    instance.timerFactory = timerFactoryProvider.get();
  }

  /**
   * Does the same as the constructor, but returns the MembersInjector interface type.
   */
  public static MembersInjector<LaunchActivity> create(
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<AndroidPartyManager> androidPartyManagerProvider,
      Provider<Factory> timerFactoryProvider) {
    return new LaunchActivity_MembersInjector(
        persistentStorageProvider, androidPartyManagerProvider, timerFactoryProvider);
  }

  public static void injectPersistentStorage(
      LaunchActivity instance, Provider<PersistentStorage> persistentStorageProvider) {
    instance.persistentStorage = persistentStorageProvider.get();
  }

  public static void injectAndroidPartyManager(
      LaunchActivity instance, Provider<AndroidPartyManager> androidPartyManagerProvider) {
    instance.androidPartyManager = androidPartyManagerProvider.get();
  }

  public static void injectTimerFactory(
      LaunchActivity instance, Provider<Factory> timerFactoryProvider) {
    instance.timerFactory = timerFactoryProvider.get();
  }
}
