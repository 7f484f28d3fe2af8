/*
 * Fills HomeActivity's injected fields from nine javax.inject Providers. injectMembers first sets
 * the three base-activity fields through BaseActivity_MembersInjector, then assigns seven
 * HomeActivity fields directly. Each static inject method sets one of those seven on its own.
 * Providers are only stored at construction and queried with get() during injection.
 */
package com.misalia.android.home;

import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.common.activity.BaseActivity_MembersInjector;
import com.misalia.android.common.rating.RateAppService;
import com.misalia.android.core.AndroidDeviceNameProvider;
import com.misalia.android.core.AndroidPartyManager;
import com.misalia.android.core.bootstrap.LocationProviderImpl;
import com.misalia.core.services.music.MusicServiceBrowser;
import com.misalia.shared.httpheader.DeviceHeaderProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
    private final Provider<MusicServiceBrowser> musicServiceBrowserProvider;

    private final Provider<PersistentStorage> persistentStorageProvider;

    private final Provider<MixpanelProxy> mixpanelProxyProvider;

    private final Provider<AndroidPartyManager> androidPartyManagerProvider;

    private final Provider<AndroidDeviceNameProvider> deviceNameProvider;

    private final Provider<AppContainer> appContainerProvider;

    private final Provider<RateAppService> rateAppServiceProvider;

    private final Provider<DeviceHeaderProvider> deviceHeaderProvider;

    private final Provider<LocationProviderImpl> locationProvider;

    /**
     * This parameter order fixes how create and callers pass providers; here it matches the field
     * order. Each assert checks for a null provider only when Java assertions are enabled.
     */
    public HomeActivity_MembersInjector(
            Provider<MusicServiceBrowser> musicServiceBrowserProvider,
            Provider<PersistentStorage> persistentStorageProvider,
            Provider<MixpanelProxy> mixpanelProxyProvider,
            Provider<AndroidPartyManager> androidPartyManagerProvider,
            Provider<AndroidDeviceNameProvider> deviceNameProvider,
            Provider<AppContainer> appContainerProvider,
            Provider<RateAppService> rateAppServiceProvider,
            Provider<DeviceHeaderProvider> deviceHeaderProvider,
            Provider<LocationProviderImpl> locationProvider) {
        assert musicServiceBrowserProvider != null;
        this.musicServiceBrowserProvider = musicServiceBrowserProvider;
        assert persistentStorageProvider != null;
        this.persistentStorageProvider = persistentStorageProvider;
        assert mixpanelProxyProvider != null;
        this.mixpanelProxyProvider = mixpanelProxyProvider;
        assert androidPartyManagerProvider != null;
        this.androidPartyManagerProvider = androidPartyManagerProvider;
        assert deviceNameProvider != null;
        this.deviceNameProvider = deviceNameProvider;
        assert appContainerProvider != null;
        this.appContainerProvider = appContainerProvider;
        assert rateAppServiceProvider != null;
        this.rateAppServiceProvider = rateAppServiceProvider;
        assert deviceHeaderProvider != null;
        this.deviceHeaderProvider = deviceHeaderProvider;
        assert locationProvider != null;
        this.locationProvider = locationProvider;
    }

    /**
     * A static factory equivalent to the constructor, returned as the MembersInjector interface.
     */
    public static MembersInjector<HomeActivity> create(
            Provider<MusicServiceBrowser> musicServiceBrowserProvider,
            Provider<PersistentStorage> persistentStorageProvider,
            Provider<MixpanelProxy> mixpanelProxyProvider,
            Provider<AndroidPartyManager> androidPartyManagerProvider,
            Provider<AndroidDeviceNameProvider> deviceNameProvider,
            Provider<AppContainer> appContainerProvider,
            Provider<RateAppService> rateAppServiceProvider,
            Provider<DeviceHeaderProvider> deviceHeaderProvider,
            Provider<LocationProviderImpl> locationProvider) {
        return new HomeActivity_MembersInjector(
                musicServiceBrowserProvider,
                persistentStorageProvider,
                mixpanelProxyProvider,
                androidPartyManagerProvider,
                deviceNameProvider,
                appContainerProvider,
                rateAppServiceProvider,
                deviceHeaderProvider,
                locationProvider);
    }

    /**
     * A null instance throws NullPointerException before any provider is queried.
     */
    @Override
    public void injectMembers(HomeActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields go first, through the base injector's static methods, so
        // HomeActivity's own assignments run after them.
        BaseActivity_MembersInjector.injectMusicServiceBrowser(
                instance, musicServiceBrowserProvider);
        BaseActivity_MembersInjector.injectPersistentStorage(
                instance, persistentStorageProvider);
        BaseActivity_MembersInjector.injectMixpanelProxy(instance, mixpanelProxyProvider);
        instance.androidPartyManager = androidPartyManagerProvider.get();
        instance.deviceNameProvider = deviceNameProvider.get();
        instance.appContainer = appContainerProvider.get();
        instance.rateAppService = rateAppServiceProvider.get();
        // persistentStorageProvider is queried again here for this assignment; each get() is a
        // separate request, so whether it yields the same object as the base-field call depends on
        // how the provider is bound.
        instance.persistentStorage = persistentStorageProvider.get();
        instance.deviceHeaderProvider = deviceHeaderProvider.get();
        // After this assignment, every provider passed to the constructor has been used.
        instance.locationProvider = locationProvider.get();
    }

    /**
     * This and each static method below calls get() on the provider it is given and assigns one
     * field, with no null checks on instance or provider.
     */
    public static void injectAndroidPartyManager(HomeActivity instance,
                                                 Provider<AndroidPartyManager> androidPartyManagerProvider) {
        instance.androidPartyManager = androidPartyManagerProvider.get();
    }

    /**
     * Lets another injector set deviceNameProvider alone, the way BaseActivity_MembersInjector's
     * methods are used above.
     */
    public static void injectDeviceNameProvider(HomeActivity instance,
                                                Provider<AndroidDeviceNameProvider> deviceNameProvider) {
        instance.deviceNameProvider = deviceNameProvider.get();
    }

    /**
     * Sets appContainer; with a provider returning AppContainer.DEFAULT, the field receives the
     * binder for the content view.
     */
    public static void injectAppContainer(HomeActivity instance,
                                          Provider<AppContainer> appContainerProvider) {
        instance.appContainer = appContainerProvider.get();
    }

    /**
     * Sets only rateAppService; FeedbackActivity_MembersInjector has a method of the same name for
     * FeedbackActivity.
     */
    public static void injectRateAppService(HomeActivity instance,
                                            Provider<RateAppService> rateAppServiceProvider) {
        instance.rateAppService = rateAppServiceProvider.get();
    }

    /**
     * Sets persistentStorage from a single get() on the given provider.
     */
    public static void injectPersistentStorage(HomeActivity instance,
                                               Provider<PersistentStorage> persistentStorageProvider) {
        instance.persistentStorage = persistentStorageProvider.get();
    }

    /**
     * The field receives the DeviceHeaderProvider object the provider returns, not a javax.inject
     * Provider.
     */
    public static void injectDeviceHeaderProvider(HomeActivity instance,
                                                  Provider<DeviceHeaderProvider> deviceHeaderProvider) {
        instance.deviceHeaderProvider = deviceHeaderProvider.get();
    }

    /**
     * If instance is null, the assignment throws NullPointerException only after get() has already
     * run, because Java evaluates the right-hand side first.
     */
    public static void injectLocationProvider(HomeActivity instance,
                                              Provider<LocationProviderImpl> locationProvider) {
        instance.locationProvider = locationProvider.get();
    }
}
