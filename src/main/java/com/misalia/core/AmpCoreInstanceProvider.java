/*
 * Holds one process-wide AmpCoreBootstrap. When it is set, its services and several locally built
 * objects are copied into CoreAmpScope as singletons keyed by class. setInstance must run before
 * any getInstance call. SharedAmpScope must already hold a ConfigurationMonitor and a
 * DeviceHeaderProvider, since setupScope reads both. A subscription on the monitor then keeps the
 * dynamic "apiHost" property updated whenever an online configuration arrives.
 */
package com.misalia.core;

import com.misalia.core.client.AudioFactory;
import com.misalia.core.resolver.PartyResolver;
import com.misalia.core.segment.SegmentDownloadOperationFactory;
import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.SharedAmpScope;
import com.misalia.shared.factory.ConfigurationMonitor;
import com.misalia.shared.httpheader.AmpHttpHeaderProvider;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.timesync.TimeSyncSourceFactory;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHDefaultHttpErrorMappingStrategy;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.HashMap;

public class AmpCoreInstanceProvider {
    /**
     * Supplies the platform services that setupScope registers; each of its methods is called once
     * per setInstance.
     */
    public interface AmpCoreBootstrap {
        SCRATCHOperationQueue operationQueue();

        SCRATCHDispatchQueue dispatchQueue();

        SCRATCHHttpRequestFactory httpRequestFactory();

        AudioFactory audioFactory();

        SCRATCHNetworkQueue networkQueue();

        AmpDiskStorage ampDiskStorage();

        MusicProvider musicLibraryProvider();

        PartyResolver partyResolver();

        TimeSyncSourceFactory timeSyncSourceFactory();
    }

    /**
     * Static and unsynchronized; it stays null until setInstance runs.
     */
    private static AmpCoreBootstrap instance = null;

    /**
     * Throws a RuntimeException rather than returning null when no bootstrap has been set.
     */
    public static AmpCoreBootstrap getInstance() {
        if (instance == null) {
            throw new RuntimeException("No instance of AmpCoreBootstrap has been set yet");
        }
        return instance;
    }

    /**
     * The field is assigned before setupScope because setupScope reads the bootstrap back through
     * getInstance. Each call runs addSingleton again for every type and adds one more subscription
     * to the configuration monitor.
     */
    public static void setInstance(AmpCoreBootstrap instance) {
        AmpCoreInstanceProvider.instance = instance;
        setupScope();
    }

    private static void setupScope() {
        CoreAmpScope scope = CoreAmpScope.get();
        
        // One resolver, backed by an initially empty map, is registered under both
        // ItchPropertyResolver and ItchDynamicPropertyResolver. Readers through either type
        // therefore see the same "apiHost" value written by the subscription below.
        ItchDynamicPropertyResolver itchDynamicPropertyResolver = 
            new ItchDynamicPropertyResolver(new HashMap<String, Object>());
        
        scope.addSingleton(ItchPropertyResolver.class, itchDynamicPropertyResolver);
        scope.addSingleton(ItchDynamicPropertyResolver.class, itchDynamicPropertyResolver);
        
        // Fetched once from the shared scope and reused both for registration here and for the
        // subscription at the end.
        ConfigurationMonitor configurationMonitor = SharedAmpScope.get().get(ConfigurationMonitor.class);
        scope.addSingleton(SCRATCHNetworkQueue.class, getInstance().networkQueue());
        scope.addSingleton(AudioFactory.class, getInstance().audioFactory());
        scope.addSingleton(SCRATCHOperationQueue.class, getInstance().operationQueue());
        scope.addSingleton(SCRATCHDispatchQueue.class, getInstance().dispatchQueue());
        scope.addSingleton(SCRATCHHttpRequestFactory.class, getInstance().httpRequestFactory());
        scope.addSingleton(SCRATCHHttpErrorMappingStrategy.class, new SCRATCHDefaultHttpErrorMappingStrategy());
        // The header provider wraps the DeviceHeaderProvider taken from the shared scope.
        scope.addSingleton(SCRATCHHttpHeaderProvider.class,
           new AmpHttpHeaderProvider(SharedAmpScope.get().get(DeviceHeaderProvider.class)));
        scope.addSingleton(SegmentDownloadOperationFactory.class, new SegmentDownloadOperationFactory());

        scope.addSingleton(AmpDiskStorage.class, getInstance().ampDiskStorage());
        scope.addSingleton(MusicProvider.class, getInstance().musicLibraryProvider());

        scope.addSingleton(ConfigurationMonitor.class, configurationMonitor);
        scope.addSingleton(PartyResolver.class, getInstance().partyResolver());
        scope.addSingleton(TimeSyncSourceFactory.class, getInstance().timeSyncSourceFactory());

        // Keep the dynamic "apiHost" property in sync with the online configuration
        configurationMonitor.onOnlineConfiguration().subscribe(new SCRATCHObservable.Callback<OnlineConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, OnlineConfiguration value) {
                // A configuration without apiHost leaves the previous value in place. The resolver
                // is looked up in the scope when the event arrives, rather than taken from the
                // local variable.
                if (value.apiHost() != null) {
                    scope.get(ItchDynamicPropertyResolver.class).put("apiHost", value.apiHost());
                }
            }
        });
    }
}
