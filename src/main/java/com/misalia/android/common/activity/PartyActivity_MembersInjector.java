/*
 * Fills the four dependency fields of a PartyActivity from Dagger Provider objects. The providers
 * are captured once, through create or the constructor. Each injectMembers call then asks every
 * provider for a value with get() and writes it straight into the matching field on the given
 * instance.
 */
package com.misalia.android.common.activity;

import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.core.AndroidPartyManager;
import com.misalia.core.services.music.MusicServiceBrowser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartyActivity_MembersInjector implements MembersInjector<PartyActivity> {
  private final Provider<MusicServiceBrowser> musicServiceBrowserProvider;

  private final Provider<PersistentStorage> persistentStorageProvider;

  private final Provider<MixpanelProxy> mixpanelProxyProvider;

  private final Provider<AndroidPartyManager> androidPartyManagerProvider;

  public PartyActivity_MembersInjector(
      Provider<MusicServiceBrowser> musicServiceBrowserProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider,
      Provider<AndroidPartyManager> androidPartyManagerProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later with a NullPointerException inside injectMembers.
    assert musicServiceBrowserProvider != null;
    this.musicServiceBrowserProvider = musicServiceBrowserProvider;
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
    assert mixpanelProxyProvider != null;
    this.mixpanelProxyProvider = mixpanelProxyProvider;
    assert androidPartyManagerProvider != null;
    this.androidPartyManagerProvider = androidPartyManagerProvider;
  }

  public static MembersInjector<PartyActivity> create(
      Provider<MusicServiceBrowser> musicServiceBrowserProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider,
      Provider<AndroidPartyManager> androidPartyManagerProvider) {
    // Static factory that only wraps the constructor, so callers get the injector typed as
    // MembersInjector<PartyActivity>.
    return new PartyActivity_MembersInjector(
        musicServiceBrowserProvider,
        persistentStorageProvider,
        mixpanelProxyProvider,
        androidPartyManagerProvider);
  }

  @Override
  public void injectMembers(PartyActivity instance) {
    // A null target fails fast with an explicit message instead of failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so whether two activities share one object or get fresh ones
    // depends on how each provider is bound.
    instance.musicServiceBrowser = musicServiceBrowserProvider.get();
    instance.persistentStorage = persistentStorageProvider.get();
    instance.mixpanelProxy = mixpanelProxyProvider.get();
    instance.androidPartyManager = androidPartyManagerProvider.get();
  }
}
