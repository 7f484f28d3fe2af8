/*
 * Brings up the host side in stages that must run in order. doTimeSync waits for the online
 * configuration, and configurationReady publishes it and starts a time syncer over HTTP and UDP
 * sources. When the time gap arrives, the callback keeps the result, builds a
 * ReferenceTimeProvider and fires onHostReady. Only after that can start create the online
 * storage, party manager, web server and UDP time server. stop cancels pending subscriptions and
 * stops whichever services exist.
 */
package com.misalia.host;

import com.misalia.host.party.PartyManager;
import com.misalia.host.router.RequestRouter;
import com.misalia.host.storage.AmpOnlineStorage;
import com.misalia.host.storage.AmpOnlineStorageFactory;
import com.misalia.host.webserver.AmpWebServer;
import com.misalia.host.webserver.AmpWebServerFactory;
import com.misalia.host.webserver.HostSharedInstances;
import com.misalia.shared.analytics.Analytics;
import com.misalia.shared.analytics.properties.Role;
import com.misalia.shared.factory.ConfigurationMonitor;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.timesync.ReferenceTimeProvider;
import com.misalia.shared.timesync.TimeSyncer;
import com.misalia.shared.timesync.TimeSyncerFactory;
import com.misalia.shared.timesync.UDPTimeServer;
import com.misalia.shared.timesync.UDPTimeSyncSource;
import com.misalia.shared.timesync.model.TimeSyncerResult;
import com.misalia.shared.utils.MD5HashGenerator;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.s3.SCRATCHS3Environment;

import java.util.ArrayList;

public class AmpHost {

    private static final String LOG_TAG = "AmpHost";
    /**
     * A new syncer is built on each configurationReady call; stop halts the current one.
     */
    private TimeSyncer timeSyncer;

    private HostAmpScope scope;
    private UDPTimeServer udpTimeServer;
    /**
     * Holds every pending subscription so stop can cancel them together; stop then installs a
     * fresh manager so doTimeSync can subscribe again.
     */
    private SCRATCHSubscriptionManager subscriptionManager;
    /**
     * Emits the time sync result once the gap is calculated; listeners can then call start, which
     * does nothing before that point.
     */
    SCRATCHObservableImpl<TimeSyncerResult> onHostReady = new SCRATCHObservableImpl<TimeSyncerResult>(true);

    private AmpWebServer webServer;
    private AmpOnlineStorage onlineStorage;
    private PartyManager partyManager;
    /**
     * Both fields are set together in the time gap callback; start uses timeSyncResult as its
     * readiness check and hands timeProvider to the servers.
     */
    ReferenceTimeProvider timeProvider;
    TimeSyncerResult timeSyncResult;

    public AmpHost() {
        scope = HostAmpScope.get();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    /**
     * subscribeOnce means only the first configuration delivered after this call triggers a sync;
     * later configurations are ignored until doTimeSync is called again.
     */
    public void doTimeSync() {
        ConfigurationMonitor configurationMonitor = scope.get(ConfigurationMonitor.class);
        subscriptionManager.add(configurationMonitor.onOnlineConfiguration().subscribeOnce(new SCRATCHObservable.Callback<OnlineConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, OnlineConfiguration config) {
                configurationReady(config);
            }
        }));
    }

    /**
     * The configuration is published first so the resolver holds the service URLs before any time
     * sync work begins.
     */
    final void configurationReady(OnlineConfiguration config){
        setCurrentConfiguration(config);
        ArrayList timeSyncSources = new ArrayList();
        // The HTTP source queries the configured time host with "/time" appended; the UDP source
        // uses a host that TimeSyncerFactory derives from the same setting.
        timeSyncSources.add(TimeSyncerFactory.httpTimeSyncSource(config.timeSyncHost() + HostConst.TIME_SERVER_URI));
        timeSyncSources.add(new UDPTimeSyncSource(TimeSyncerFactory.UDPTimeHostFromTimeURI(config.timeSyncHost())));
        timeSyncer = TimeSyncerFactory.timeSyncer(timeSyncSources);
        // The subscription is made before start so the first calculated gap cannot be emitted
        // before anyone is listening.
        subscriptionManager.add(timeSyncer.onTimeGapCalculated().subscribeOnce(new SCRATCHObservable.Callback<TimeSyncerResult>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, TimeSyncerResult result) {
                SCRATCHLogger.v(LOG_TAG, "Calculated Time Delta: " + result.calculatedDelta());
                Analytics.getInstance().trackDeviceLatency(Role.HOST.getParam(), result);
                timeSyncResult = result;
                // Later times are computed from this delta, so every server created in start
                // shares one clock offset.
                timeProvider = new ReferenceTimeProvider(result.calculatedDelta());
                onHostReady.notifyEvent(result);
            }
        }));
        timeSyncer.start();
    }



    /**
     * Does nothing until time sync has produced a result. Calling it again stops the previous web
     * and UDP time servers before creating new ones.
     */
    public void start() {
        // Before the time gap callback has run this is a no-op, so callers should wait for
        // onHostReady.
        if(timeSyncResult != null) {
            setOnlineStorage(timeSyncResult);
            partyManager = new PartyManager(onlineStorage);
            // Publishing these through HostSharedInstances lets other code in the scope reach the
            // same time provider and party manager that the web server uses.
            scope.get(HostSharedInstances.class).setTimeProvider(timeProvider);
            scope.get(HostSharedInstances.class).setPartyFinder(partyManager);

            // The old server is stopped before a new one is created, so repeated start calls do
            // not leave two servers running.
            if(webServer != null) {
                webServer.stop();
            }
            // A new operation factory is built each time so the router sees the party manager,
            // storage and time provider created in this call.
            webServer = scope.get(AmpWebServerFactory.class).createNew(new RequestRouter(new AmpHostOperationFactory(partyManager,
                    scope.get(AmpDiskStorage.class),
                    scope.get(MD5HashGenerator.class),
                    onlineStorage,
                    timeProvider)));

            webServer.start();

            if(udpTimeServer != null) {
                udpTimeServer.stop();
            }
            udpTimeServer = new UDPTimeServer(timeProvider);
            udpTimeServer.start();
        }
    }

    private void setOnlineStorage(TimeSyncerResult result) {
        onlineStorage = new AmpOnlineStorageFactory().createNew();
    }

    /**
     * Relies on the CurrentOnlineConfiguration singleton that AmpHostInstanceProvider registers
     * when a configuration arrives, and overwrites its value with this one.
     */
    private void setCurrentConfiguration(OnlineConfiguration config) {
        scope.get(CurrentOnlineConfiguration.class).setOnlineConfiguration(config);

        // The resolver entries are written only when both bucket and region are present; otherwise
        // any earlier values stay in place.
        if (config.awsBucket() != null && config.awsRegion() != null) {
            SCRATCHS3Environment s3Environment = new SCRATCHS3Environment();
            s3Environment.setAwsBucket(config.awsBucket());
            s3Environment.setAwsRegion(config.awsRegion());

            ItchDynamicPropertyResolver resolver = scope.get(ItchDynamicPropertyResolver.class);
            resolver.put(HostConst.ONLINE_PARTY_HOST, s3Environment.getAwsCompleteUrl());
            // This key matches the "{onlineServiceUrl}" placeholder passed to the web service in
            // HostAmpScope.
            resolver.put(HostConst.ONLINE_SERVICE_URL, config.apiHost());
        }
    }

    /**
     * Fields are not cleared, so port still reports the last server's port after stop.
     */
    public void stop() {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        if (webServer != null) {
            webServer.stop();
        }
        if(udpTimeServer != null) {
            udpTimeServer.stop();
        }
        if (partyManager != null) {
            partyManager.cancel();
        }
        if(timeSyncer != null) {
            timeSyncer.stop();
        }
    }

	public SCRATCHObservable<TimeSyncerResult> onHostReady(){
		return onHostReady;
	}

    public PartyManager partyManager() {
        return partyManager;
    }

    /**
     * Returns 0 until start has created a web server.
     */
    public int port() {
        if(webServer == null) {
            return (0);
        }

        return (webServer.port());
    }

}
