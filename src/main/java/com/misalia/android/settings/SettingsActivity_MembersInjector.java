/*
 * Fills the dependency fields of a SettingsActivity for Dagger. The four providers are held from
 * construction. injectMembers passes the first three to BaseActivity_MembersInjector's static
 * helpers, then assigns rateAppService itself from its provider.
 */
package com.misalia.android.settings;

import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.common.activity.BaseActivity_MembersInjector;
import com.misalia.android.common.rating.RateAppService;
import com.misalia.core.services.music.MusicServiceBrowser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<MusicServiceBrowser> musicServiceBrowserProvider;
  private final Provider<PersistentStorage> persistentStorageProvider;
  private final Provider<MixpanelProxy> mixpanelProxyProvider;
  private final Provider<RateAppService> rateAppServiceProvider;

  /**
   * Each provider is checked only by assert. With assertions disabled, a null provider is stored
   * here and fails later in injectMembers.
   */
  public SettingsActivity_MembersInjector(
      Provider<MusicServiceBrowser> musicServiceBrowserProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider,
      Provider<RateAppService> rateAppServiceProvider) {
    assert musicServiceBrowserProvider != null;
    this.musicServiceBrowserProvider = musicServiceBrowserProvider;
    assert persistentStorageProvider != null;
    this.persistentStorageProvider = persistentStorageProvider;
    assert mixpanelProxyProvider != null;
    this.mixpanelProxyProvider = mixpanelProxyProvider;
    assert rateAppServiceProvider != null;
    this.rateAppServiceProvider = rateAppServiceProvider;
  }

  /**
   * Static factory that only calls the constructor, so callers get the MembersInjector interface
   * type.
   */
  public static MembersInjector<SettingsActivity> create(
      Provider<MusicServiceBrowser> musicServiceBrowserProvider,
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<MixpanelProxy> mixpanelProxyProvider,
      Provider<RateAppService> rateAppServiceProvider) {
    return new SettingsActivity_MembersInjector(
        musicServiceBrowserProvider,
        persistentStorageProvider,
        mixpanelProxyProvider,
        rateAppServiceProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null activity fails here, with an explicit message, before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class fields go through the shared helpers first; the one field declared for
    // settings is then set from a single get() call.
    BaseActivity_MembersInjector.injectMusicServiceBrowser(
        instance, musicServiceBrowserProvider);
    BaseActivity_MembersInjector.injectPersistentStorage(
        instance, persistentStorageProvider);
    BaseActivity_MembersInjector.injectMixpanelProxy(
        instance, mixpanelProxyProvider);
    instance.rateAppService = rateAppServiceProvider.get();
  }

  /**
   * Sets only rateAppService on an existing activity. Unlike injectMembers it has no null check,
   * so a null instance throws on the field write.
   */
  public static void injectRateAppService(
      SettingsActivity instance, Provider<RateAppService> rateAppServiceProvider) {
    instance.rateAppService = rateAppServiceProvider.get();
  }
}
