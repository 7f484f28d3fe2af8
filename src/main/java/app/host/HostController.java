/*
 * Runs the local host. The constructor opens and clears a download cache and subscribes to online
 * configuration, whose updates write the party host and API URLs into MapTemplate. Each start
 * builds storage, a fresh session registry, request routes and an HTTP server, plus a UDP time
 * server when enabled, stopping whatever a prior start left running. stop shuts all of these down
 * and ends the configuration subscription, which a later start does not renew.
 */
package app.host;

import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.environment.Environment;
import com.dralanor.scratch.listeners.ValueSubject;

import app.request.router.RequestRouter;
import app.request.router.Routes;
import app.server.Server;
import app.server.ServerFactory;
import app.server.ServerStub;
import app.party.session.LocalSessionRegistry;
import app.storage2.StorageFactory;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.configuration.OnlineConfigurationManager;
import app.metrics.MetricsService;
import app.timesync.settings.FeatureFlags;
import app.storage3.PersistedFileStore;
import app.storage3.PersistentStorage;
import app.timesync.UdpTimeServer;
import app.di.Container;
import app.di.template.MapTemplate;

public class HostController {

    /**
     * Used by the no-argument constructor: time server on, limits 200 to 300.
     */
    private static final HostConfig DEFAULT_CONFIG = new DefaultHostConfig();

    /**
     * True makes initStorage use the factory's regular storage; false gives no-op storage.
     */
    private boolean useAlternate = true;
    private PersistedFileStore storage;
    private LocalSessionRegistry sessionRegistry;
    private UdpTimeServer timeServer;
    private Server server;
    /**
     * Starts at true and is set to true again at the end of each start.
     */
    private ValueSubject<Boolean> ready = new ValueSubject<>(true);
    private final PersistentStorage fileCache;
    private final DisposableBag subscriptions = new DisposableBag();
    private Container container;
    private final HostConfig config;
    private final ActiveCounter counter;

    public HostController() {
        this(SharedContainerHolder.sharedContainer(), DEFAULT_CONFIG);
    }

    private void initStorage() {
        if (useAlternate) {
            storage = new StorageFactory(container).getStorage();
        } else {
            storage = new StorageFactory(container).createNoopStorage();
        }
    }

    public LocalSessionRegistry getSessionRegistry() {
        return this.sessionRegistry;
    }

    /**
     * 0 before the first start and after stop.
     */
    public int getPort() {
        return this.server == null ? 0 : this.server.port();
    }

    public void start() {
        // Storage is rebuilt on each start, before the registry that wraps it.
        initStorage();

        if (this.sessionRegistry != null) {
            this.sessionRegistry.cancel();
        }
        this.sessionRegistry = new LocalSessionRegistry(storage);

        // Update the service to handle the current task
        ServerStub service = container.getInstance(ServerStub.class);
        // Points the stub at the new registry so it stops serving the cancelled one.
        service.handle(sessionRegistry);

        // Stop the previous server, if any
        if (server != null) {
            server.stop();
        }

        // A new factory per start binds routes to the new registry, while the counter and file
        // cache stay the same across restarts.
        Routes routes = new RequestFactory(
                sessionRegistry,
                fileCache,
                storage,
                this.counter,
                container.getInstance(MetricsService.class),
                container.getInstance(Environment.class),
                container.getInstance(FeatureFlags.class));


        RequestRouter messageHandler = new RequestRouter(routes);
        server = container.getInstance(ServerFactory.class).create(messageHandler);
        server.start();

        // Start the UDP time server if enabled
        if (this.config.isEnabled()) {
            // A running time server is stopped before a new one is started, so only one runs.
            if (timeServer != null) {
                timeServer.stop();
            }
            timeServer = new UdpTimeServer();
            timeServer.start();
        }

        ready.onNext(true);
    }

    private void onConfigChanged(com.dralanor.scratch.listeners.Observable.Subscription subscription, OnlineConfiguration onlineConfiguration) {
        applyOnlineConfig(onlineConfiguration);
    }

    private void applyOnlineConfig(OnlineConfiguration onlineConfiguration) {
        // Both bucket and region are needed; if either is null, neither template value changes,
        // including the API host.
        if (onlineConfiguration.awsBucket() != null && onlineConfiguration.awsRegion() != null) {
            com.dralanor.scratch.aws.AwsS3Config awsS3Config = new com.dralanor.scratch.aws.AwsS3Config();
            awsS3Config.setBucket(onlineConfiguration.awsBucket());
            awsS3Config.setRegion(onlineConfiguration.awsRegion());

            MapTemplate template = container.getInstance(MapTemplate.class);
            template.setValue("onlinePartyHost", awsS3Config.getBucketUrl());
            template.setValue("onlineServiceUrl", onlineConfiguration.apiHost());
        }
    }

    public void stop() {
        // Cancels the configuration subscription made in the constructor; start never subscribes
        // again, so later configuration changes are ignored.
        this.subscriptions.cancel();

        if (this.server != null) {
            this.server.stop();
            // Nulling makes getPort return 0 and lets the next start skip stopping it.
            this.server = null;
        }

        if (timeServer != null) {
            timeServer.stop();
            timeServer = null;
        }

        if (this.sessionRegistry != null) {
            this.sessionRegistry.cancel();
            this.sessionRegistry = null;
        }
    }


    public HostController(Container container, HostConfig config) {
        this.container = container;
        this.config = config;
        // The counter reads its limits from the same config that decides the time server.
        counter = new ActiveCounter(config);

        // Start from an empty download cache
        fileCache = container.getInstance(PersistentStorage.PersistentStorageFactory.class)
                .create("fileDownloader");

        // Cleared once per controller, not in start, so downloaded files survive a restart.
        fileCache.clear();

        // Updates reach applyOnlineConfig through onConfigChanged for as long as the subscription
        // is held in subscriptions.
        subscriptions.subscribeOnce(
                container.getInstance(OnlineConfigurationManager.class).getConfigurationObservable(),
                this::onConfigChanged
        );
    }


    private static class DefaultHostConfig implements HostConfig {

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public int getMinLimit() {
            return 200;
        }

        @Override
        public int getMaxLimit() {
            return 300;
        }
    }
}
