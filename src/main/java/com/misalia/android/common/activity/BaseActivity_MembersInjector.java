/*
 * Fills BaseActivity's three injected fields from Dagger providers. The constructor keeps one
 * provider per field, injectMembers asks each provider for a value and assigns it, and the static
 * inject methods set a single field from a given provider. It sits in the same package because it
 * writes mixpanelProxy, which is protected.
 */
package com.misalia.android.common.activity;

import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.core.services.music.MusicServiceBrowser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<MusicServiceBrowser> musicServiceBrowserProvider;
  private final Provider<PersistentStorage> persistentStorageProvider;
  private final Provider<MixpanelProxy> mixpanelProxyProvider;  
  public BaseActivity_MembersInjector(
      Provider<MusicServiceBrowser> musicServiceBrowserProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider) {  
    // These checks run only with Java assertions enabled. Otherwise a null provider is stored and
    // fails later in injectMembers with a NullPointerException.
    assert musicServiceBrowserProvider != null;
    this.musicServiceBrowserProvider = musicServiceBrowserProvider;
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
    assert mixpanelProxyProvider != null;
    this.mixpanelProxyProvider = mixpanelProxyProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<MusicServiceBrowser> musicServiceBrowserProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider) {  
    return new BaseActivity_MembersInjector(
        musicServiceBrowserProvider, persistentStorageProvider, mixpanelProxyProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null activity is rejected with an explicit message rather than failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are asked again on every call, so whether a new or a shared object is assigned
    // depends on how each provider is scoped.
    instance.musicServiceBrowser = musicServiceBrowserProvider.get();
    instance.persistentStorage = persistentStorageProvider.get();
    instance.mixpanelProxy = mixpanelProxyProvider.get();
  }

  /**
   * Each of these sets one field from the given provider, without the null check on the activity
   * that injectMembers makes.
   */
  public static void injectMusicServiceBrowser(
      BaseActivity instance, Provider<MusicServiceBrowser> musicServiceBrowserProvider) {
    instance.musicServiceBrowser = musicServiceBrowserProvider.get();
  }

  public static void injectPersistentStorage(
      BaseActivity instance, Provider<PersistentStorage> persistentStorageProvider) {
    instance.persistentStorage = persistentStorageProvider.get();
  }

  public static void injectMixpanelProxy(
      BaseActivity instance, Provider<MixpanelProxy> mixpanelProxyProvider) {
    instance.mixpanelProxy = mixpanelProxyProvider.get();
  }
}
