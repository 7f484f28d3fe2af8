/*
 * Tells the dependency graph how to build each application-wide service, most of them from the
 * AmpApplication passed in at construction. Every @Provides method here is also @Singleton, so
 * within one component each one runs once and its result is shared. Some methods take other bound
 * types as parameters, and that fixes the build order: the HTTP request factory needs the request
 * executor, analytics needs PersistentStorage, and AmpDiskStorage wraps the DiskStorage binding.
 */
package com.misalia.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationManagerCompat;
import android.view.inputmethod.InputMethodManager;

import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.common.rating.RateAppService;
import com.misalia.android.common.util.DeviceUtil;
import com.misalia.android.core.AndroidDeviceHeaderProvider;
import com.misalia.android.core.AndroidDeviceLatencyService;
import com.misalia.android.core.AndroidDeviceNameProvider;
import com.misalia.android.core.AndroidMixPanelAnalytics;
import com.misalia.android.core.AndroidNetworkUploadQueue;
import com.misalia.android.core.AndroidPartyManager;
import com.misalia.android.core.AndroidTuneAnalyticsService;
import com.misalia.android.core.StubAnalyticsService;
import com.misalia.android.core.bootstrap.AndroidDiskStorage;
import com.misalia.android.core.bootstrap.ElapsedTimeProviderImpl;
import com.misalia.android.core.bootstrap.LocationProviderImpl;
import com.misalia.android.core.bootstrap.TimeSyncSourceFactoryImpl;
import com.misalia.android.devicestream.LibraryMusicProvider;
import com.misalia.android.discoverer.NsdPartyDiscoverer;
import com.misalia.android.discoverer.PartyResolverImpl;
import com.misalia.android.server.bootstrap.AmpWebServerFactoryImpl;
import com.misalia.android.server.bootstrap.Base64UtilsImpl;
import com.misalia.core.services.music.MusicServiceBrowser;
import com.misalia.core.services.music.MusicServiceBrowserImpl;
import com.misalia.host.s3.ISODateFormatter;
import com.misalia.host.storage.AmpNetworkUploadQueue;
import com.misalia.host.webserver.AmpWebServerFactory;
import com.misalia.jvm.AmpDiskStorageImpl;
import com.misalia.jvm.ISODateFormatterImpl;
import com.misalia.shared.analytics.AnalyticsService;
import com.misalia.shared.analytics.TuneAnalyticsService;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.storage.DiskStorage;
import com.misalia.shared.timesync.ElapsedTimeProvider;
import com.misalia.shared.timesync.TimeSyncSourceFactory;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.gohttp.executor.OkHttpGoRequestExecutor;
import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.go.GoHttpHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.minimal.MinimalJsonFactory;
import com.dralanor.scratch.core.json.minimal.MinimalJsonParser;
import com.dralanor.scratch.core.operation.ExecutorQueue;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.AndroidDictionaryStorage;
import com.dralanor.scratch.core.storage.SCRATCHDictionaryStorage;
import com.dralanor.scratch.core.timer.JVMScratchTimer$Factory;
import com.dralanor.scratch.core.timer.SCRATCHTimer$Factory;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module that provide singleton dependencies for the application.
 */
@SuppressWarnings("unused")
@dagger.Module
public final class ApplicationModule {

    /**
     * The application object is the Context used for system services, shared preferences, string
     * resources and the constructors below that take a context.
     */
    private final AmpApplication application;

    public ApplicationModule(AmpApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    AudioManager provideAudioManager() {
        // getSystemService returns Object, so each system service is cast to the manager class
        // that matches the service name it was asked for.
        return (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
    }

    @Provides
    @Singleton
    Vibrator provideVibrator() {
        return (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Provides
    @Singleton
    InputMethodManager provideInputMethodManager() {
        return (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Provides
    @Singleton
    NotificationManagerCompat provideNotificationManager() {
        // NotificationManagerCompat.from needs only a Context, so no cast is involved here.
        return NotificationManagerCompat.from(application);
    }

    @Provides
    @Singleton
    WifiManager provideWifiManager() {
        return (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
    }

    @Provides
    @Singleton
    SCRATCHNetworkQueue provideNetworkQueue() {
        // The network, dispatch and operation queues are three distinct ExecutorQueue objects.
        // They are built with the same first argument and differ only by name.
        return new ExecutorQueue(3, "NetworkQueue");
    }

    @Provides
    @Singleton
    AmpNetworkUploadQueue provideNetworkUploadQueue() {
        // The upload queue is a different class, AndroidNetworkUploadQueue. It is the only queue
        // here built with 1 rather than 3 as its first argument.
        return new AndroidNetworkUploadQueue(1, "UploadQueue");
    }

    @Provides
    @Singleton
    SCRATCHDispatchQueue provideDispatchQueue() {
        return new ExecutorQueue(3, "DispatchQueue");
    }

    @Provides
    @Singleton
    SCRATCHOperationQueue provideOperationQueue() {
        return new ExecutorQueue(3, "OperationQueue");
    }

    @Provides
    @Singleton
    GoRequestExecutor provideRequestExecutor() {
        return new OkHttpGoRequestExecutor();
    }

    @Provides
    @Singleton
    SCRATCHHttpRequestFactory provideHttpRequestFactory(GoRequestExecutor requestExecutor) {
        // Takes the GoRequestExecutor binding as a parameter, so the graph builds the OkHttp-based
        // executor first and this factory wraps that shared instance.
        return new GoHttpHttpRequestFactory(requestExecutor);
    }

    @Provides
    @Singleton
    SCRATCHJsonParser provideJsonParser() {
        // The parser and the JSON factory both come from the minimal JSON implementation, so
        // reading and writing go through the same library.
        return new MinimalJsonParser();
    }

    @Provides
    @Singleton
    SCRATCHJsonFactory provideJsonFactory() {
        return new MinimalJsonFactory();
    }

    @Provides
    @Singleton
    SCRATCHTimer$Factory provideTimerFactory() {
        return new JVMScratchTimer$Factory();
    }

    @Provides
    @Singleton
    DeviceHeaderProvider provideDeviceHeaderProvider() {
        return new AndroidDeviceHeaderProvider(application);
    }

    @Provides
    @Singleton
    AndroidDeviceNameProvider provideDeviceNameProvider() {
        return new AndroidDeviceNameProvider();
    }

    @Provides
    @Singleton
    SCRATCHDictionaryStorage provideDictionaryStorage() {
        // The settings go to the preference file amp_prefs in MODE_PRIVATE. RateAppService uses a
        // separate file, amp_rate_prefs, so the two never share keys.
        final SharedPreferences settings = application.getSharedPreferences("amp_prefs", Context.MODE_PRIVATE);
        return new AndroidDictionaryStorage(settings);
    }

    @Provides
    @Singleton
    AnalyticsService provideAnalyticsService(PersistentStorage persistentStorage) {
        // Analytics is stubbed out only when both conditions hold: analytics is turned off in
        // storage, and the build is a dev build. For example, a release build with analytics off
        // still gets AndroidMixPanelAnalytics, and so does a dev build with analytics on.
        boolean disableAnalytics = !persistentStorage.isEnableAnalytics() && DeviceUtil.isDevBuild();

        // Because this binding is a singleton, the choice is made once, when the service is first
        // requested. Changing the analytics setting later does not swap the service within this
        // component.
        return disableAnalytics
                ? new StubAnalyticsService()
                : new AndroidMixPanelAnalytics(
                        application,
                        application.getString(R.string.dev_mixpanel_token),
                        application.getString(R.string.prod_mixpanel_token));
    }

    @Provides
    @Singleton
    TuneAnalyticsService provideTuneAnalyticsService() {
        return new AndroidTuneAnalyticsService();
    }

    @Provides
    @Singleton
    PersistentStorage providePersistentStorage() {
        // Also feeds provideAnalyticsService, so it is built before the analytics service whenever
        // that service is first requested.
        return new PersistentStorage(application);
    }

    @Provides
    @Singleton
    RateAppService provideRateAppService() {
        return new RateAppService(application, application.getSharedPreferences("amp_rate_prefs",
                Context.MODE_PRIVATE));
    }

    @Provides
    @Singleton
    MixpanelProxy provideStringsProxy() {
        return new MixpanelProxy(application.getApplicationContext());
    }

    @Provides
    @Singleton
    AndroidPartyManager providePartyService() {
        return new AndroidPartyManager(application.getApplicationContext());
    }

    @Provides
    @Singleton
    AndroidDeviceLatencyService provideAndroiDeviceLatencyService() {
        return new AndroidDeviceLatencyService(application.getApplicationContext());
    }

    @Provides
    @Singleton
    AmpDiskStorage provideAmpDiskStorage(DiskStorage diskStorage) {
        // Wraps whatever DiskStorage binding the graph supplies, which is the AndroidDiskStorage
        // from provideDiskStorage below.
        return new AmpDiskStorageImpl(diskStorage);
    }

    @Provides
    @Singleton
    DiskStorage provideDiskStorage() {
        return new AndroidDiskStorage(application.getApplicationContext());
    }

    @Provides
    @Singleton
    AmpWebServerFactory provideAmpWebServerFactory() {
        return new AmpWebServerFactoryImpl(application.getApplicationContext());
    }

    @Provides
    @Singleton
    SCRATCHBase64Utils provideSCRATCHBase64Utils() {
        return new Base64UtilsImpl();
    }

    @Provides
    @Singleton
    LibraryMusicProvider provideLibraryMusicProvider() {
        // Only the content resolver is passed, so the music provider gets media access without
        // being handed a Context.
        return new LibraryMusicProvider(application.getApplicationContext().getContentResolver());
    }

    @Provides
    @Singleton
    MusicServiceBrowser provideMusicServiceBrowser() {
        return new MusicServiceBrowserImpl();
    }

    @Provides
    @Singleton
    PartyResolverImpl providePartyResolver() {
        return new PartyResolverImpl(application.getApplicationContext());
    }

    @Provides
    @Singleton
    NsdPartyDiscoverer provideNsdPartyDiscoverer() {
        return new NsdPartyDiscoverer(application.getApplicationContext());
    }

    @Provides
    @Singleton
    LocationProviderImpl provideLocationProvider() {
        return new LocationProviderImpl(application.getApplicationContext());
    }

    @Provides
    @Singleton
    ISODateFormatter provideIsoDateFormatter() {
        return new ISODateFormatterImpl();
    }

    @Provides
    @Singleton
    TimeSyncSourceFactory providerTimeSyncSourceFactory() {
        return new TimeSyncSourceFactoryImpl();
    }

    @Provides
    @Singleton
    ElapsedTimeProvider providerElapsedTimeProvider() {
        return new ElapsedTimeProviderImpl();
    }

}
