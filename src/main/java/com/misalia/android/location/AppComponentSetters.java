/*
 * Static setters that let package code fill AppComponents' package-private fields one at a time.
 * Each writes exactly one field with no checks, so null is stored as given and a second call
 * replaces the earlier value. AppComponents' accessors and its discoverer list read these fields,
 * so each needed field must be set before the matching accessor or itemsProvider is first called.
 */
package com.misalia.android.location;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.service.NetworkStateMonitor;
import com.misalia.android.discovery.BlePartyDiscoverer;
import com.misalia.android.video.service.DevicePermissionMonitor;
import com.misalia.android.video.service.VideoSessionProvider;

import app.party.discovery.Identifiable;
import app.playback.ResourceFactory;
import app.routes.RoutesHolder;
import app.playback.stream.DefaultStreamUrlProvider;
import app.playback.stream.StreamUrlProvider;
import app.analytics.PromptLogger;
import e.a.d.geo.StringFormatter;
import app.storage3.PersistentStorage;
import app.platform.PreferencesStore;
import app.timesync.settings.MusicServiceUserProvider;
import e.a.d.storage.SignedRequestMarker;
import app.timesync.Clock;

import dagger.Lazy;

public final class AppComponentSetters {

    /**
     * Read by navigator(), which returns it as MediaPermissions.
     */
    public static void setPermissionMonitor(AppComponents instance, DevicePermissionMonitor permissionMonitor) {
        instance.permissionMonitor = permissionMonitor;
    }

    /**
     * Read by eventQueue() as a VideoChatPlayerFactory.
     */
    public static void setPlayerSession(AppComponents instance, VideoSessionProvider playerSession) {
        instance.playerSession = playerSession;
    }

    /**
     * buildProviders reads cache.getState().getSinks(), so this must be set before itemsProvider
     * is first called.
     */
    public static void setCache(AppComponents instance, RoutesHolder cache) {
        instance.cache = cache;
    }

    public static void setExecutorProvider(AppComponents instance, com.dralanor.scratch.core.ThreadExecutor executorProvider) {
        instance.executorProvider = executorProvider;
    }

    /**
     * Added to the discoverer list by buildProviders in production, or in other environments when
     * isBlocked is true.
     */
    public static void setStatusProvider(AppComponents instance, BlePartyDiscoverer statusProvider) {
        instance.statusProvider = statusProvider;
    }

    public static void setMediaQuery(AppComponents instance, Identifiable mediaQuery) {
        instance.mediaQuery = mediaQuery;
    }

    /**
     * dataStore() calls get() on this Lazy, so the monitor is created only when first requested.
     */
    public static void setLazyService(AppComponents instance, Lazy<NetworkStateMonitor> lazyService) {
        instance.lazyService = lazyService;
    }

    public static void setPreferencesStore(AppComponents instance, PreferencesStore preferencesStore) {
        instance.preferencesStore = preferencesStore;
    }

    public static void setScheduler(AppComponents instance, com.dralanor.scratch.core.storage.DataStore scheduler) {
        instance.scheduler = scheduler;
    }

    public static void setDiskStorageFactory(AppComponents instance, PersistentStorage.PersistentStorageFactory diskStorageFactory) {
        instance.diskStorageFactory = diskStorageFactory;
    }

    public static void setOperationQueue(AppComponents instance, com.dralanor.scratch.dispatch.ScheduledTaskExecutor operationQueue) {
        instance.operationQueue = operationQueue;
    }

    /**
     * Returned by notificationCenter().
     */
    public static void setClock(AppComponents instance, Clock clock) {
        instance.clock = clock;
    }

    public static void setHttpStatus(AppComponents instance, PromptLogger httpStatus) {
        instance.httpStatus = httpStatus;
    }

    public static void setHttpFactory(AppComponents instance, com.dralanor.scratch.http.HttpClient httpFactory) {
        instance.httpFactory = httpFactory;
    }

    public static void setEventTracker(AppComponents instance, SignedRequestMarker eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void setStringResolver(AppComponents instance, StringFormatter stringResolver) {
        instance.stringResolver = stringResolver;
    }

    /**
     * Returned by serviceCache() through its LocationSource supertype.
     */
    public static void setConnection(AppComponents instance, NetworkConnection connection) {
        instance.connection = connection;
    }

    public static void setMusicServiceUserProvider(AppComponents instance, MusicServiceUserProvider musicServiceUserProvider) {
        instance.musicServiceUserProvider = musicServiceUserProvider;
    }

    /**
     * Returned by backgroundScheduler().
     */
    public static void setOperationFactory(AppComponents instance, com.dralanor.scratch.dispatch.OperationQueue operationFactory) {
        instance.operationFactory = operationFactory;
    }

    /**
     * Returned by networkClient().
     */
    public static void setQueueFactory(AppComponents instance, com.dralanor.scratch.dispatch.MainThreadExecutor queueFactory) {
        instance.queueFactory = queueFactory;
    }

    /**
     * Returned by appSettings() as FeatureFlags.
     */
    public static void setAppServices(AppComponents instance, ParseUserProvider appServices) {
        instance.appServices = appServices;
    }

    /**
     * Outside production buildProviders consults isBlocked and hasActiveParty on it, once, before
     * the list is kept.
     */
    public static void setUserSettings(AppComponents instance, AppSessionState userSettings) {
        instance.userSettings = userSettings;
    }

    /**
     * Returned by analyticsTracker().
     */
    public static void setResultFactory(AppComponents instance, final ResourceFactory resultFactory) {
        instance.resultFactory = resultFactory;
    }

    public static void setPreferences(AppComponents instance, StreamUrlProvider preferences) {
        instance.preferences = preferences;
    }

    public static void setDeviceInfo(AppComponents instance, DefaultStreamUrlProvider deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }
}
