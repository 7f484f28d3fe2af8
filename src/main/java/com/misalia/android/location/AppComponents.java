/*
 * Gathers injected app services and exposes them to the shared bootstrap code through accessors,
 * most of which return an injected field unchanged. Injection runs first in the constructor, ahead
 * of any accessor call. The party-discoverer list is the one value assembled here: it is built on
 * the first itemsProvider call from the environment, the user settings and the route cache, then
 * kept for the life of the object. A few accessors create new objects per call instead, such as
 * mainThreadScheduler and imageLoader.
 */
package com.misalia.android.location;

import com.misalia.android.AmpApplication;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.service.NetworkStateMonitor;
import com.misalia.android.discovery.BlePartyDiscoverer;
import com.misalia.android.discovery.NsdPartyDiscoverer;
import com.misalia.android.discovery.parse.ParseDiscoverer;
import com.misalia.android.video.service.DevicePermissionMonitor;
import com.misalia.android.video.service.VideoSessionProvider;
import com.misalia.shared.model.environment.Environment;

import app.connection.ConnectionTypeProvider;
import app.party.discovery.CompositePartyDiscoverer;
import app.party.discovery.DelegatingPartyDiscoverer;
import app.party.discovery.Identifiable;
import app.party.discovery.NativePartyDiscoverer;
import app.party.discovery.PartyDiscoverer;
import app.playback.ResourceFactory;
import app.routes.RoutesHolder;
import app.playback.stream.DefaultStreamUrlProvider;
import app.playback.stream.StreamUrlProvider;
import app.shared.SharedBootstrapper;
import app.analytics.PromptLogger;
import e.a.d.geo.LocationSource;
import e.a.d.geo.StringFormatter;
import app.party.video.MediaPermissions;
import app.party.video.VideoChatPlayerFactory;
import app.storage3.PersistentStorage;
import app.platform.PreferencesStore;
import app.timesync.settings.FeatureFlags;
import app.timesync.settings.MusicServiceUserProvider;
import e.a.d.storage.SignedRequestMarker;
import app.timesync.Clock;
import app.timesync.transport.TimeSyncTransport;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

public class AppComponents implements SharedBootstrapper.AmpSharedBootstrap {

    /**
     * One signer per AppComponents instance, returned by logger() on every call.
     */
    private final com.dralanor.scratch.core.hmac.JavaMacSigner timer = new com.dralanor.scratch.core.hmac.JavaMacSigner();

    private final Environment appEnvironment;
    /**
     * Null until the first itemsProvider call; after that it holds the built list, which is never
     * rebuilt.
     */
    private List<PartyDiscoverer> providers;

    AppSessionState userSettings;

    com.dralanor.scratch.dispatch.OperationQueue operationFactory;

    com.dralanor.scratch.dispatch.ScheduledTaskExecutor operationQueue;

    com.dralanor.scratch.dispatch.MainThreadExecutor queueFactory;

    com.dralanor.scratch.http.HttpClient httpFactory;

    NetworkConnection connection;

    PreferencesStore preferencesStore;

    com.dralanor.scratch.core.storage.DataStore scheduler;

    Clock clock;

    PersistentStorage.PersistentStorageFactory diskStorageFactory;

    com.dralanor.scratch.core.ThreadExecutor executorProvider;

    SignedRequestMarker eventTracker;

    ParseUserProvider appServices;

    StringFormatter stringResolver;

    Lazy<NetworkStateMonitor> lazyService;

    StreamUrlProvider preferences;

    DefaultStreamUrlProvider deviceInfo;

    ResourceFactory resultFactory;

    MusicServiceUserProvider musicServiceUserProvider;

    BlePartyDiscoverer statusProvider;

    Identifiable mediaQuery;

    PromptLogger httpStatus;

    VideoSessionProvider playerSession;

    DevicePermissionMonitor permissionMonitor;

    RoutesHolder cache;

    public AppComponents(Environment environment) {
        // Fills the package-private fields below through the app component; the environment is
        // stored only afterwards.
        AmpApplication.getAppComponent().inject(this);
        this.appEnvironment = environment;
    }

    /**
     * Discoverer order is NSD, BLE, native, then Parse; Parse is always present and always last.
     */
    private List<PartyDiscoverer> buildProviders() {
        // All candidate discoverers are constructed even when the checks below leave some of them
        // out.
        ParseDiscoverer parseDiscoverer = new ParseDiscoverer();
        NsdPartyDiscoverer nsdPartyDiscoverer = new NsdPartyDiscoverer(AmpApplication.getContext());
        CompositePartyDiscoverer nsdDiscoverer = new CompositePartyDiscoverer(new DelegatingPartyDiscoverer(nsdPartyDiscoverer, com.dralanor.scratch.ScratchConfiguration.getTimerFactory()));
        // The sinks are read from the route cache once, at build time, so cache must already be
        // injected.
        NativePartyDiscoverer nativePartyDiscoverer = new NativePartyDiscoverer(cache.getState().getSinks());
        CompositePartyDiscoverer nativeDiscoverer = new CompositePartyDiscoverer(new DelegatingPartyDiscoverer(nativePartyDiscoverer, com.dralanor.scratch.ScratchConfiguration.getTimerFactory()));
        List<PartyDiscoverer> discoverers = new ArrayList<>();

        // Production always uses NSD, BLE and native discovery; other environments enable NSD and BLE when
        // isBlocked is true and native when hasActiveParty is true.
        if (DeviceUtils2.isProdEnvironment()) {
            discoverers.add(nsdDiscoverer);
            discoverers.add(statusProvider);
            discoverers.add(nativeDiscoverer);
        } else {
            // Example: outside production with isBlocked false and hasActiveParty true, the result
            // is [native, Parse]; in production it is [NSD, BLE, native, Parse].
            if (this.userSettings.isBlocked()) {
                discoverers.add(nsdDiscoverer);
                discoverers.add(statusProvider);
            }

            if (this.userSettings.hasActiveParty()) {
                discoverers.add(nativeDiscoverer);
            }
        }
        discoverers.add(parseDiscoverer);

        return discoverers;
    }

    private List<PartyDiscoverer> getProviders() {
        return providers;
    }

    @Override
    public com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler sessionStore() {
        // Returns the global timer factory, the same one passed to the discoverer wrappers in
        // buildProviders.
        return com.dralanor.scratch.ScratchConfiguration.getTimerFactory();
    }

    @Override
    public com.dralanor.scratch.dispatch.OperationQueue backgroundScheduler() {
        return operationFactory;
    }

    @Override
    public com.dralanor.scratch.dispatch.ScheduledTaskExecutor mainThreadScheduler() {
        // Builds a new main-thread dispatcher on every call rather than returning an injected
        // field.
        return com.dralanor.scratch.dispatch.MainThreadDispatcher.create();
    }

    @Override
    public com.dralanor.scratch.dispatch.MainThreadExecutor networkClient() {
        return queueFactory;
    }

    @Override
    public MusicServiceUserProvider appStorage() {
        return musicServiceUserProvider;
    }

    @Override
    public LocationSource serviceCache() {
        // The NetworkConnection is handed out through its LocationSource supertype.
        return connection;
    }

    @Override
    public Environment environment() {
        return appEnvironment;
    }

    @Override
    public com.dralanor.scratch.crypto.MacSigner logger() {
        return timer;
    }

    @Override
    public PromptLogger pushClient() {
        return httpStatus;
    }

    @Override
    public FeatureFlags appSettings() {
        return appServices;
    }

    @Override
    public PreferencesStore userSession() {
        return preferencesStore;
    }

    @Override
    public DefaultStreamUrlProvider feedRepository() {
        return deviceInfo;
    }

    @Override
    public SignedRequestMarker catalogRepository() {
        return eventTracker;
    }

    @Override
    public MediaPermissions navigator() {
        return permissionMonitor;
    }

    @Override
    public synchronized Provider<List<PartyDiscoverer>> itemsProvider() {
        // Because the method is synchronized, concurrent first calls still build the list only
        // once.
        if (providers == null) {
            providers = buildProviders();
        }
        // The provider reads the providers field each time it is called; since the field is set
        // once above, every call yields the same list.
        return this::getProviders;
    }

    @Override
    public PersistentStorage.PersistentStorageFactory cacheStorage() {
        return diskStorageFactory;
    }

    @Override
    public Clock notificationCenter() {
        return clock;
    }

    @Override
    public ResourceFactory analyticsTracker() {
        return resultFactory;
    }

    @Override
    public Identifiable searchHistory() {
        return mediaQuery;
    }

    @Override
    public com.dralanor.scratch.http.HttpClient httpClientFactory() {
        return httpFactory;
    }

    @Override
    public com.dralanor.scratch.core.ThreadExecutor timeProvider() {
        return executorProvider;
    }

    @Override
    public StringFormatter pathResolver() {
        return stringResolver;
    }

    @Override
    public ConnectionTypeProvider dataStore() {
        // Goes through the dagger Lazy each time, which creates the monitor on the first get and
        // returns that same instance afterwards.
        return lazyService.get();
    }

    @Override
    public StreamUrlProvider localeProvider() {
        return preferences;
    }

    @Override
    public com.dralanor.scratch.core.storage.DataStore jsonParser() {
        return scheduler;
    }

    @Override
    public VideoChatPlayerFactory<?> eventQueue() {
        return playerSession;
    }

    @Override
    public TimeSyncTransport.EndpointHolder imageLoader() {
        // A new factory per call; each factory in turn returns a new AndroidUdpConnection from
        // every getEndpoint.
        return new AndroidUdpConnection.UdpConnectionFactory();
    }

    @Override
    public boolean isDebugBuild() {
        // Returns true regardless of build type or environment.
        return true;
    }


}
