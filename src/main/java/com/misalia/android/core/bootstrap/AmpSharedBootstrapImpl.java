/*
 * Supplies the shared module with platform services and configuration. The constructor first has
 * the application component fill the @Inject fields, then stores the configuration it was given,
 * which injection does not touch. Most getters return the stored objects. timerFactory and
 * connectivityService read static accessors on each call, and udpConnectionFactory builds a new
 * factory every time, so those three are not fixed at construction.
 */
package com.misalia.android.core.bootstrap;

import com.misalia.android.AmpApplication;
import com.misalia.shared.AmpSharedInstanceProvider$AmpSharedBootstrap;
import com.misalia.shared.analytics.AnalyticsService;
import com.misalia.shared.analytics.TuneAnalyticsService;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.model.environment.Environment;
import com.misalia.shared.provider.LocationProvider;
import com.misalia.shared.storage.DiskStorage;
import com.misalia.shared.timesync.ElapsedTimeProvider;
import com.misalia.shared.udp.SCRATCHUDPConnection$Factory;
import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHDictionaryStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer$Factory;

import javax.inject.Inject;

public class AmpSharedBootstrapImpl implements AmpSharedInstanceProvider$AmpSharedBootstrap {

    /**
     * Not injected: it is assigned from the constructor argument after injection, and returned
     * unchanged by environment().
     */
    ScratchConfiguration environment;
    @Inject SCRATCHNetworkQueue networkQueue;
    @Inject SCRATCHDispatchQueue dispatchQueue;
    @Inject SCRATCHOperationQueue operationQueue;
    @Inject SCRATCHHttpRequestFactory httpRequestFactory;
    @Inject ElapsedTimeProvider elapsedTimeProvider;
    /**
     * Declared as the concrete LocationProviderImpl, which the injector fills directly;
     * locationProvider() hands it out through the LocationProvider interface.
     */
    @Inject LocationProviderImpl locationProvider;
    @Inject DeviceHeaderProvider deviceHeaderProvider;
    @Inject DiskStorage diskStorage;
    @Inject SCRATCHDictionaryStorage dictionaryStorage;
    @Inject AnalyticsService analyticsService;
    @Inject TuneAnalyticsService tuneAnalyticsService;

    public AmpSharedBootstrapImpl(ScratchConfiguration environment) {
        // Runs before environment is assigned; the injector never writes that field, so the order
        // does not affect it.
        AmpApplication.component().inject(this);

        this.environment = environment;
    }

    @Override
    public SCRATCHNetworkQueue networkQueue() {
        return networkQueue;
    }

    @Override
    public SCRATCHDispatchQueue dispatchQueue() {
        return dispatchQueue;
    }

    @Override
    public SCRATCHOperationQueue operationQueue() {
        return operationQueue;
    }

    @Override
    public SCRATCHHttpRequestFactory httpRequestFactory() {
        return httpRequestFactory;
    }

    @Override
    public ScratchConfiguration environment() {
        return environment;
    }

    @Override
    public LocationProvider locationProvider() {
        return locationProvider;
    }

    @Override
    public SCRATCHTimer$Factory timerFactory() {
        // Read from the global ScratchConfiguration on every call, so it reflects whatever factory
        // is configured at that moment.
        return ScratchConfiguration.timerFactory();
    }

    @Override
    public SCRATCHUDPConnection$Factory udpConnectionFactory() {
        // A new factory on every call, so two callers never receive the same instance.
        return new AndroidUDPConnection$Factory();
    }

    @Override
    public DeviceHeaderProvider deviceHeaderProvider() {
        return deviceHeaderProvider;
    }

    @Override
    public SCRATCHConnectivityService connectivityService() {
        // Not stored: each call reads the application's static accessor, so the result is whatever
        // that accessor returns at the moment of the call.
        return AmpApplication.getConnectivityService();
    }

    @Override
    public DiskStorage diskStorage() {
        return diskStorage;
    }

    @Override
    public SCRATCHDictionaryStorage dictionaryStorage() {
        return dictionaryStorage;
    }

    @Override
    public AnalyticsService analyticsService() {
        return analyticsService;
    }

    @Override
    public TuneAnalyticsService tuneAnalyticsService() {
        return tuneAnalyticsService;
    }

    @Override
    public ElapsedTimeProvider elapsedTimeProvider() {
        return elapsedTimeProvider;
    }
}
