/*
 * Injects a BrowseSearchMusicActivity in two layers. First it sets the browser, storage and proxy
 * fields of the base activity through BaseActivity_MembersInjector. Then it sets the activity's
 * own musicServiceBrowser and persistentStorage fields. The same browser and storage providers
 * serve both layers, and the static methods at the end let a caller set only the subclass fields.
 */
package com.misalia.android.music;

import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.common.activity.BaseActivity_MembersInjector;
import com.misalia.core.services.music.MusicServiceBrowser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowseSearchMusicActivity_MembersInjector
    implements MembersInjector<BrowseSearchMusicActivity> {
  private final Provider<MusicServiceBrowser> musicServiceBrowserProvider;

  private final Provider<PersistentStorage> persistentStorageProvider;

  private final Provider<MixpanelProxy> mixpanelProxyProvider;

  public BrowseSearchMusicActivity_MembersInjector(
      Provider<MusicServiceBrowser> musicServiceBrowserProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider) {
    // These checks run only when Java assertions are enabled; when assertions are off, a null
    // provider is stored unchanged.
    assert musicServiceBrowserProvider != null;
    this.musicServiceBrowserProvider = musicServiceBrowserProvider;
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
    assert mixpanelProxyProvider != null;
    this.mixpanelProxyProvider = mixpanelProxyProvider;
  }

  @Override
  public void injectMembers(BrowseSearchMusicActivity instance) {
    // Rejects a null target before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMusicServiceBrowser(
        instance, musicServiceBrowserProvider);
    BaseActivity_MembersInjector.injectPersistentStorage(
        instance, persistentStorageProvider);
    BaseActivity_MembersInjector.injectMixpanelProxy(instance, mixpanelProxyProvider);
    // These two get() calls are separate from the ones made for the base fields, so the subclass
    // fields and the base fields each receive whatever their own provider call returns.
    instance.musicServiceBrowser = musicServiceBrowserProvider.get();
    instance.persistentStorage = persistentStorageProvider.get();
  }

  /**
   * A static factory that takes the same arguments as the constructor.
   */
  public static MembersInjector<BrowseSearchMusicActivity> create(
      Provider<MusicServiceBrowser> musicServiceBrowserProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider) {
    return new BrowseSearchMusicActivity_MembersInjector(
        musicServiceBrowserProvider, persistentStorageProvider, mixpanelProxyProvider);
  }

  public static void injectMusicServiceBrowser(
      BrowseSearchMusicActivity instance,
      Provider<MusicServiceBrowser> musicServiceBrowserProvider) {
    instance.musicServiceBrowser = musicServiceBrowserProvider.get();
  }

  public static void injectPersistentStorage(
      BrowseSearchMusicActivity instance, Provider<PersistentStorage> persistentStorageProvider) {
    instance.persistentStorage = persistentStorageProvider.get();
  }
}
