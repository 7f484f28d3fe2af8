/*
 * Injects a SoundCloudLoginIntentActivity with the music service browser, persistent storage and
 * proxy values that its base activity declares. injectMembers sets no subclass field itself. It
 * passes each stored provider to the matching static method of BaseActivity_MembersInjector.
 */
package com.misalia.android.login.soundcloud;

import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.common.activity.BaseActivity_MembersInjector;
import com.misalia.core.services.music.MusicServiceBrowser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SoundCloudLoginIntentActivity_MembersInjector
    implements MembersInjector<SoundCloudLoginIntentActivity> {
  private final Provider<MusicServiceBrowser> musicServiceBrowserProvider;

  private final Provider<PersistentStorage> persistentStorageProvider;

  private final Provider<MixpanelProxy> mixpanelProxyProvider;

  public SoundCloudLoginIntentActivity_MembersInjector(
      Provider<MusicServiceBrowser> musicServiceBrowserProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider) {
    // These checks run only when Java assertions are enabled; when assertions are off, a null
    // provider is kept as is.
    assert musicServiceBrowserProvider != null;
    this.musicServiceBrowserProvider = musicServiceBrowserProvider;
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
    assert mixpanelProxyProvider != null;
    this.mixpanelProxyProvider = mixpanelProxyProvider;
  }

  @Override
  public void injectMembers(SoundCloudLoginIntentActivity instance) {
    // A null target is rejected before any base-class injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMusicServiceBrowser(
        instance, musicServiceBrowserProvider);
    BaseActivity_MembersInjector.injectPersistentStorage(
        instance, persistentStorageProvider);
    BaseActivity_MembersInjector.injectMixpanelProxy(instance, mixpanelProxyProvider);
  }

  /**
   * A static factory equivalent to the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<SoundCloudLoginIntentActivity> create(
      Provider<MusicServiceBrowser> musicServiceBrowserProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider) {
    return new SoundCloudLoginIntentActivity_MembersInjector(
        musicServiceBrowserProvider, persistentStorageProvider, mixpanelProxyProvider);
  }
}
