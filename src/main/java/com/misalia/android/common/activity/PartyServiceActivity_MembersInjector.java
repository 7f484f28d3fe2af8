/*
 * Fills the four dependency fields of a PartyServiceActivity from Dagger Provider objects captured
 * at construction. injectMembers asks each provider for a value with get() and assigns it to the
 * instance. The static injectAndroidPartyManager sets only the party manager field, for callers
 * that inject that single dependency themselves.
 */
package com.misalia.android.common.activity;

import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.core.AndroidPartyManager;
import com.misalia.core.services.music.MusicServiceBrowser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartyServiceActivity_MembersInjector implements MembersInjector<PartyServiceActivity> {
  private final Provider<MusicServiceBrowser> musicServiceBrowserProvider;

  private final Provider<PersistentStorage> persistentStorageProvider;

  private final Provider<MixpanelProxy> mixpanelProxyProvider;

  private final Provider<AndroidPartyManager> androidPartyManagerProvider;

  public PartyServiceActivity_MembersInjector(
      Provider<MusicServiceBrowser> musicServiceBrowserProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider,
      Provider<AndroidPartyManager> androidPartyManagerProvider) {
    // Null checks here only take effect with assertions enabled; without them a null provider
    // surfaces as a NullPointerException during injection.
    assert musicServiceBrowserProvider != null;
    this.musicServiceBrowserProvider = musicServiceBrowserProvider;
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
    assert mixpanelProxyProvider != null;
    this.mixpanelProxyProvider = mixpanelProxyProvider;
    assert androidPartyManagerProvider != null;
    this.androidPartyManagerProvider = androidPartyManagerProvider;
  }

  public static MembersInjector<PartyServiceActivity> create(
      Provider<MusicServiceBrowser> musicServiceBrowserProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider,
      Provider<AndroidPartyManager> androidPartyManagerProvider) {
    return new PartyServiceActivity_MembersInjector(
        musicServiceBrowserProvider,
        persistentStorageProvider,
        mixpanelProxyProvider,
        androidPartyManagerProvider);
  }

  @Override
  public void injectMembers(PartyServiceActivity instance) {
    // Rejects a null target with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.musicServiceBrowser = musicServiceBrowserProvider.get();
    instance.persistentStorage = persistentStorageProvider.get();
    instance.mixpanelProxy = mixpanelProxyProvider.get();
    instance.androidPartyManager = androidPartyManagerProvider.get();
  }

  /**
   * Writes only androidPartyManager and, unlike injectMembers, does no null check on instance, so
   * a null target throws a plain NullPointerException.
   */
  public static void injectAndroidPartyManager(
      PartyServiceActivity instance, Provider<AndroidPartyManager> androidPartyManagerProvider) {
    instance.androidPartyManager = androidPartyManagerProvider.get();
  }
}
