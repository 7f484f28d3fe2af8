/*
 * Keeps the app's current OnlineConfiguration and decides when to fetch a new one and when to drop
 * online data. On start it builds an offline configuration from a fresh editor, then subscribes to
 * override changes, fetched configurations and connection type changes. Each path ends in
 * rebuildConfiguration, which regenerates the configuration from the editor, pushes its
 * experiments into ExperimentsProvider and emits the configuration if it changed. Connection
 * changes are compared against the last type seen: a move to connected starts a fetch, and a move
 * to disconnected replaces the editor so that earlier online data is discarded.
 */
package app.configuration;

import com.misalia.shared.configuration.ConfigurationEditor;
import com.misalia.shared.configuration.ConfigurationEditorFactory;
import com.misalia.shared.configuration.ConfigurationOverrideStore;
import com.misalia.shared.model.configuration.OnlineConfiguration;

import app.connection.ConnectionType;
import app.connection.ConnectionTypeProvider;
import app.connection.InternetStatusSource;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.configuration2.ConfigurationService;
import app.async.Future;
import app.async.Unit;
import app.platform.PreferencesStore;
import e.a.d.geo.LocationMapper;
import app.util.lifecycle.AbstractAsyncLifecycle;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

/**
 * A wrapper around {@link OnlineConfigurationFetcher} which manages when to
 * fetch the configuration and when to discard stale data.
 */
public class OnlineConfigurationManager extends AbstractAsyncLifecycle {
    private final DisposableBag subscriptions = new DisposableBag();
    private final ConnectionTypeProvider connectionTypeProvider;
    private final OnlineConfigurationFetcher fetcher;
    private final ConfigurationOverrideStore overrideStore;
    private final ExperimentsProvider experimentsProvider;
    private final ConfigurationEditorFactory editorFactory;
    private final ValueSubject<OnlineConfiguration> configurationSubject = new ValueSubject<>(true);
    /**
     * Replaced as a whole on disconnect, so a reference obtained earlier from
     * getConfigurationEditor can point at an editor that is no longer used.
     */
    private ConfigurationEditor<OnlineConfiguration> editor;
    /**
     * Null until doStart runs its first rebuild; volatile so getConfiguration can read it without
     * the lock.
     */
    private volatile OnlineConfiguration configuration = null;
    /**
     * The previous connection type, used only to detect connect and disconnect transitions; it
     * starts as UNKNOWN so refresh does nothing before the first check.
     */
    private ConnectionType connectionType = ConnectionType.UNKNOWN;

    public OnlineConfigurationManager(LocationMapper appInfo,
                                      PreferencesStore environment,
                                      InternetStatusSource internetStatusSource,
                                      ConnectionTypeProvider connectionTypeProvider,
                                      ConfigurationService requestSender,
                                      ConfigurationOverrideStore overrideStore,
                                      ExperimentsProvider experimentsProvider,
                                      ConfigurationEditorFactory editorFactory) {
        this(
                connectionTypeProvider,
                new OnlineConfigurationFetcher(
                        appInfo,
                        environment,
                        internetStatusSource,
                        requestSender
                ),
                overrideStore,
                experimentsProvider,
                editorFactory
        );
    }

    public OnlineConfigurationManager(ConnectionTypeProvider connectionTypeProvider,
                                      OnlineConfigurationFetcher fetcher,
                                      ConfigurationOverrideStore overrideStore,
                                      ExperimentsProvider experimentsProvider,
                                      ConfigurationEditorFactory editorFactory) {
        this.connectionTypeProvider = connectionTypeProvider;
        this.fetcher = fetcher;
        this.overrideStore = overrideStore;
        this.experimentsProvider = experimentsProvider;
        this.editorFactory = editorFactory;
    }

    /**
     * The editor merges the fetched data with whatever it already holds, and the rebuild then
     * republishes the result.
     */
    private synchronized void applyFetchedConfiguration(OnlineConfiguration fetchedConfiguration) {
        editor.updateOnlineConfiguration(fetchedConfiguration);
        rebuildConfiguration();
    }

    /**
     * The order matters: experiments are updated before the configuration is emitted, so a
     * subscriber that reacts to the new configuration reads matching experiments.
     */
    private synchronized void rebuildConfiguration() {
        configuration = editor.generate();
        experimentsProvider.update(configuration.appConfiguration().experiments(), configuration.online());
        configurationSubject.onNextIfChanged(configuration);
    }

    public static OnlineConfigurationManager getInstance() {
        return SharedContainerHolder.sharedContainer().getInstance(OnlineConfigurationManager.class);
    }

    /**
     * Worked case: if the previous type is not connected and the current type is connected, a
     * fetch starts. If the previous type is connected and the current one is not, the editor is
     * reset. If both are connected or both are disconnected, nothing is done except recording the
     * current type.
     */
    private synchronized void onAppStateChanged() {
        ConnectionType connectionType = connectionTypeProvider.getType();
        boolean hasConnected = !this.connectionType.isConnected() && connectionType.isConnected();
        boolean hasDisconnected = this.connectionType.isConnected() && !connectionType.isConnected();

        if (hasConnected) {
            fetcher.fetch();
        } else if (hasDisconnected) {
            editor = editorFactory.create(OnlineConfiguration.class);
            rebuildConfiguration();
        }

        // Recorded last, so the next call compares against this type whichever branch ran.
        this.connectionType = connectionType;
    }

    @Override
    protected Future<Unit> doStart() {
        // make sure we at least have an offline config loaded
        editor = editorFactory.create(OnlineConfiguration.class);
        // The editor must exist before the subscriptions below, because every callback calls into
        // it.
        rebuildConfiguration();

        subscriptions.subscribeValue(overrideStore.onChange(), this, (manager, override) -> {
            manager.rebuildConfiguration();
        });

        subscriptions.subscribeValue(fetcher.observe(), this, (manager, configuration) -> {
            manager.applyFetchedConfiguration(configuration);
        });

        subscriptions.subscribeValue(connectionTypeProvider.getTypeObservable(), this, (manager, state) -> {
            manager.onAppStateChanged();
        });

        // Run once by hand so that the connection type at start is evaluated without waiting for
        // the observable to emit.
        onAppStateChanged();

        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected Future<Unit> doStop() {
        // Only the subscriptions are dropped; the editor and the last configuration are kept and
        // stay readable after stop.
        subscriptions.cancel();
        return Future.succeeded(Unit.INSTANCE);
    }

    public synchronized void refresh() {
        // ignored until the connection state is known
        if (connectionType != ConnectionType.UNKNOWN) {
            fetcher.fetch();
        }
    }

    public OnlineConfiguration getConfiguration() {
        return configuration;
    }

    public ConfigurationEditor<OnlineConfiguration> getConfigurationEditor() {
        return editor;
    }

    public Observable<OnlineConfiguration> getConfigurationObservable() {
        return configurationSubject;
    }
}
