/*
 * Stores a platform-supplied bootstrap and uses it to fill HostAmpScope with its singletons.
 * setInstance must run before anything calls getInstance, which throws until then. setupScope also
 * reads DeviceHeaderProvider and ConfigurationMonitor from SharedAmpScope, so that scope must
 * already provide them. CurrentOnlineConfiguration is added to the scope only once the first
 * online configuration is delivered.
 */
package com.misalia.host;

import com.misalia.host.s3.ISODateFormatter;
import com.misalia.host.storage.AmpNetworkUploadQueue;
import com.misalia.host.webserver.AmpWebServerFactory;
import com.misalia.host.webserver.HostSharedInstances;
import com.misalia.shared.SharedAmpScope;
import com.misalia.shared.factory.ConfigurationMonitor;
import com.misalia.shared.httpheader.AmpHttpHeaderProvider;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.timesync.TimeSyncSourceFactory;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.crypto.SCRATCHHmacUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.HashMap;

public class AmpHostInstanceProvider
{
    /**
     * Supplies the platform-specific queues, storage, crypto, formatting, HTTP and time sync
     * sources that setupScope registers.
     */
    public interface AmpHostBootstrap {
        AmpWebServerFactory webServerFactory();
        SCRATCHNetworkQueue networkQueue();
        SCRATCHOperationQueue operationQueue();
        SCRATCHDispatchQueue dispatchQueue();

        AmpDiskStorage diskStorage();
        AmpNetworkUploadQueue uploadNetworkQueue();

        SCRATCHHmacUtils hmacUtils();
        SCRATCHBase64Utils base64Utils();
        ISODateFormatter dateFormatter();
        SCRATCHHttpRequestFactory httpRequestFactory();

        TimeSyncSourceFactory timeSyncSourceFactory();
    }

    /**
     * Static and null until setInstance runs; shared by every caller in the process.
     */
    private static AmpHostBootstrap instance = null;

    public static AmpHostBootstrap getInstance() {
        if (instance == null) {
            throw new RuntimeException("No instance of AmpHostInstanceProvider has been set yet");
        }

        return instance;
    }

    /**
     * The field is assigned before setupScope runs because setupScope reads every service back
     * through getInstance; a second call re-runs setupScope with the new bootstrap.
     */
    public static void setInstance(AmpHostBootstrap instance) {
        AmpHostInstanceProvider.instance = instance;

        setupScope();
    }

    private static void setupScope() {
        final HostAmpScope scope = HostAmpScope.get();
        // One resolver is registered under both interfaces, so entries that AmpHost puts through
        // ItchDynamicPropertyResolver are visible to lookups by ItchPropertyResolver.
        ItchDynamicPropertyResolver propertyResolver = new ItchDynamicPropertyResolver(new HashMap<String, String>());
        scope.addSingleton(ItchPropertyResolver.class, propertyResolver);
        scope.addSingleton(ItchDynamicPropertyResolver.class, propertyResolver);

        scope.addSingleton(AmpWebServerFactory.class, AmpHostInstanceProvider.getInstance().webServerFactory());
        scope.addSingleton(AmpDiskStorage.class, AmpHostInstanceProvider.getInstance().diskStorage());
        scope.addSingleton(SCRATCHHmacUtils.class, AmpHostInstanceProvider.getInstance().hmacUtils());
        scope.addSingleton(SCRATCHBase64Utils.class, AmpHostInstanceProvider.getInstance().base64Utils());
        scope.addSingleton(SCRATCHNetworkQueue.class, AmpHostInstanceProvider.getInstance().networkQueue());
        scope.addSingleton(SCRATCHOperationQueue.class, AmpHostInstanceProvider.getInstance().operationQueue());
        scope.addSingleton(SCRATCHDispatchQueue.class, AmpHostInstanceProvider.getInstance().dispatchQueue());
        scope.addSingleton(SCRATCHHttpRequestFactory.class, AmpHostInstanceProvider.getInstance().httpRequestFactory());
        scope.addSingleton(AmpNetworkUploadQueue.class, AmpHostInstanceProvider.getInstance().uploadNetworkQueue());

        // Outgoing HTTP headers come from a provider wrapping the shared DeviceHeaderProvider
        // rather than from the bootstrap.
        scope.addSingleton(SCRATCHHttpHeaderProvider.class, new AmpHttpHeaderProvider(SharedAmpScope.get().get(DeviceHeaderProvider.class)));

        scope.addSingleton(ISODateFormatter.class, AmpHostInstanceProvider.getInstance().dateFormatter());

        scope.addSingleton(TimeSyncSourceFactory.class, AmpHostInstanceProvider.getInstance().timeSyncSourceFactory());

        // The same monitor instance is registered in the host scope, so AmpHost and this class
        // observe one configuration stream.
        ConfigurationMonitor configurationMonitor = SharedAmpScope.get().get(ConfigurationMonitor.class);
        scope.addSingleton(ConfigurationMonitor.class, configurationMonitor);

        // The singleton is created from the first configuration only; before delivery it is
        // absent, and AmpHost.setCurrentConfiguration updates it on later syncs.
        configurationMonitor.onOnlineConfiguration().subscribeOnce(new SCRATCHObservable.Callback<OnlineConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, OnlineConfiguration config) {
                scope.addSingleton(CurrentOnlineConfiguration.class, new CurrentOnlineConfiguration(config));
            }
        });

        // Starts empty; AmpHost.start later fills in the time provider and party finder.
        scope.addSingleton(HostSharedInstances.class, new HostSharedInstances());
    }
}
