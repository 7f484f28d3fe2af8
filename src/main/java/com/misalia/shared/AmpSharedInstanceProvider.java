/*
 * Holds one process-wide bootstrap object. When the bootstrap is set, its services are published
 * into the shared scope, each registered under its interface or factory type. setInstance stores
 * the bootstrap first and then builds the scope, because the setup reads everything back through
 * getInstance. getInstance throws until a bootstrap has been set. Besides the bootstrap's own
 * objects, the setup wraps the bootstrap's environment and location provider in header and geo
 * providers, and creates a configuration monitor and a Keystone analytics service itself.
 */
package com.misalia.shared;

import com.misalia.shared.analytics.AnalyticsService;
import com.misalia.shared.analytics.TuneAnalyticsService;
import com.misalia.shared.factory.ConfigurationMonitor;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.keystone.KeystoneAnalyticsService;
import com.misalia.shared.model.environment.Environment;
import com.misalia.shared.provider.LocationProvider;
import com.misalia.shared.provider.ParseGeoProvider;
import com.misalia.shared.provider.ParseHTTPHeaderProvider;
import com.misalia.shared.storage.DiskStorage;
import com.misalia.shared.timesync.ElapsedTimeProvider;
import com.misalia.shared.udp.SCRATCHUDPConnection;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHDictionaryStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

public class AmpSharedInstanceProvider {
    /**
     * Null until setInstance is called; getInstance checks it on every read.
     */
    private static AmpSharedBootstrap instance = null;

    /**
     * Fails fast with a RuntimeException instead of returning null, so callers need no null check
     * but must run after setInstance.
     */
    public static AmpSharedBootstrap getInstance() {
        if(instance == null) {
            throw new RuntimeException("No instance of AmpSharedBootstrap has been set yet");
        }

        return instance;
    }

    public static void setInstance(AmpSharedBootstrap instance) {
        AmpSharedInstanceProvider.instance = instance;
        // Must follow the assignment, because setupScope reads every service through getInstance;
        // passing null therefore stores null and then throws from here.
        setupScope();
    }

    private static void setupScope() {
        SharedAmpScope scope = SharedAmpScope.get();
        // The environment and location provider are read once because each is both registered
        // directly and wrapped by a provider built below.
        Environment environment = getInstance().environment();
        LocationProvider locationProvider = getInstance().locationProvider();
        scope.addSingleton(SCRATCHNetworkQueue.class, getInstance().networkQueue());
        scope.addSingleton(SCRATCHOperationQueue.class, getInstance().operationQueue());
        scope.addSingleton(SCRATCHDispatchQueue.class, getInstance().dispatchQueue());
        scope.addSingleton(SCRATCHHttpRequestFactory.class, AmpSharedInstanceProvider.getInstance().httpRequestFactory());
        scope.addSingleton(Environment.class, environment);
        // Built here from the environment rather than supplied by the bootstrap, so each
        // setInstance call makes a new header provider.
        scope.addSingleton(SCRATCHHttpHeaderProvider.class, new ParseHTTPHeaderProvider(environment));
        scope.addSingleton(LocationProvider.class, locationProvider);
        scope.addSingleton(ParseGeoProvider.class, new ParseGeoProvider(locationProvider));
        scope.addSingleton(SCRATCHTimer.Factory.class, AmpSharedInstanceProvider.getInstance().timerFactory());
        scope.addSingleton(SCRATCHUDPConnection.Factory.class, AmpSharedInstanceProvider.getInstance().udpConnectionFactory());
        scope.addSingleton(DeviceHeaderProvider.class, AmpSharedInstanceProvider.getInstance().deviceHeaderProvider());
        scope.addSingleton(SCRATCHConnectivityService.class, AmpSharedInstanceProvider.getInstance().connectivityService());
        // Like the Keystone service below, created directly with no input from the bootstrap.
        scope.addSingleton(ConfigurationMonitor.class, new ConfigurationMonitor());
        scope.addSingleton(DiskStorage.class, AmpSharedInstanceProvider.getInstance().diskStorage());
        scope.addSingleton(SCRATCHDictionaryStorage.class, AmpSharedInstanceProvider.getInstance().dictionaryStorage());
        scope.addSingleton(AnalyticsService.class, AmpSharedInstanceProvider.getInstance().analyticsService());
        scope.addSingleton(TuneAnalyticsService.class, AmpSharedInstanceProvider.getInstance().tuneAnalyticsService());
        scope.addSingleton(KeystoneAnalyticsService.class, new KeystoneAnalyticsService());
        scope.addSingleton(ElapsedTimeProvider.class, getInstance().elapsedTimeProvider());
    }

    /**
     * Supplies every platform-specific object the shared scope needs; setupScope calls each method
     * here once per setInstance.
     */
    public static interface AmpSharedBootstrap {
        AnalyticsService analyticsService();

        TuneAnalyticsService tuneAnalyticsService();

        Environment environment();

        SCRATCHNetworkQueue networkQueue();

        SCRATCHOperationQueue operationQueue();

        SCRATCHDispatchQueue dispatchQueue();

        SCRATCHHttpRequestFactory httpRequestFactory();

        LocationProvider locationProvider();

        SCRATCHTimer.Factory timerFactory();

        SCRATCHUDPConnection.Factory udpConnectionFactory();

        DeviceHeaderProvider deviceHeaderProvider();

        SCRATCHConnectivityService connectivityService();

        DiskStorage diskStorage();

        SCRATCHDictionaryStorage dictionaryStorage();

        ElapsedTimeProvider elapsedTimeProvider();
    }
}
