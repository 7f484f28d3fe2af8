/*
 * Fills FeedbackActivity's injected fields from javax.inject Providers. The three fields shared
 * with the base activity are set through BaseActivity_MembersInjector, then rateAppService is
 * assigned directly. The constructor and create only store providers; nothing is fetched until
 * injectMembers or injectRateAppService calls get().
 */
package com.misalia.android.feedback;

import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.common.activity.BaseActivity_MembersInjector;
import com.misalia.android.common.rating.RateAppService;
import com.misalia.core.services.music.MusicServiceBrowser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
    private final Provider<RateAppService> rateAppServiceProvider;
    private final Provider<MusicServiceBrowser> musicServiceBrowserProvider;

    private final Provider<PersistentStorage> persistentStorageProvider;

    private final Provider<MixpanelProxy> mixpanelProxyProvider;

    /**
     * Parameter order is musicServiceBrowser, persistentStorage, mixpanelProxy, rateAppService,
     * which differs from the field declaration order, so callers must follow the parameters. Each
     * assert rejects a null provider only when Java assertions are enabled at runtime.
     */
    public FeedbackActivity_MembersInjector(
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

    public static MembersInjector<FeedbackActivity> create(
            Provider<MusicServiceBrowser> musicServiceBrowserProvider,
            Provider<PersistentStorage> persistentStorageProvider,
            Provider<MixpanelProxy> mixpanelProxyProvider,
            Provider<RateAppService> rateAppServiceProvider) {
        return new FeedbackActivity_MembersInjector(
                musicServiceBrowserProvider,
                persistentStorageProvider,
                mixpanelProxyProvider,
                rateAppServiceProvider);
    }

    /**
     * A null instance throws NullPointerException before any provider is queried. Base-class
     * fields are set first, then rateAppService; each get() is a separate request to its provider,
     * so whether objects are shared depends on how that provider is bound.
     */
    @Override
    public void injectMembers(FeedbackActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivity_MembersInjector.injectMusicServiceBrowser(
                instance, musicServiceBrowserProvider);
        BaseActivity_MembersInjector.injectPersistentStorage(
                instance, persistentStorageProvider);
        BaseActivity_MembersInjector.injectMixpanelProxy(instance, mixpanelProxyProvider);
        instance.rateAppService = rateAppServiceProvider.get();
    }

    /**
     * Sets only rateAppService, with no null checks, so another injector can set this one field on
     * its own.
     */
    public static void injectRateAppService(FeedbackActivity instance,
                                            Provider<RateAppService> rateAppServiceProvider) {
        instance.rateAppService = rateAppServiceProvider.get();
    }
}
