/*
 * Runs a party hosted on this device. startParty starts a local host on a background thread,
 * builds a party payload from the user's profile, joins it through a local client, finds the
 * host-side session for the party code and assembles the host PartySession. stopParty tears this
 * down: it stops the session's connection when the host is running, releases the session, stops
 * the server and re-registers the device. hostReady and clientReady are cleared on stop and set
 * true when a session is set or a join connects. Listeners and the party scope go into
 * subscriptions so cancelAll ends them. host, hostRunning, clientStream and currentSession are
 * touched by callers, the background thread and future callbacks.
 */
package com.misalia.android.party;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.misalia.ampplayer.AmpPlayer;
import com.misalia.android.AmpApplication;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.helpers.BackgroundTasks;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.discovery.NsdPartyPublisher;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.configuration.Experiments;
import com.dralanor.scratch.listeners.CancellableList;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.dispatch.Result;
import app.analytics.AnalyticsReporter;
import app.shared.SharedContainerHolder;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Unit;
import app.configuration.ExperimentsProvider;
import e.a.d.payload.CreatePartyPayloadImpl;
import app.platform.Platform;
import app.platform.PreferencesStore;
import app.music.loader.EndpointUrls;
import app.util.lifecycle.AbstractAsyncLifecycle;
import app.host.DeviceRegistrar;
import app.host.HostController;
import app.party.publish.PartyPublisher;
import app.party.publish.PartyPublishing;
import app.party.session.ActivePartySession;
import app.party.session.LocalSessionRegistry;
import app.party.manager.ZalreTorLocalHostEnvironment;
import app.party.manager.ZalreTorParticipantsManager;
import app.party.AmpPlayerClient;
import app.party.PartyController;
import app.party.PartyScope;
import app.party.PartySession;
import app.dornera.DorneRaManager;
import app.dornera.ReferenceOffsetSource;
import app.client.main.offset.OffsetService;
import app.routes.AudioRouteState;
import app.routes.RoutesHolder;
import app.timesync.settings.FeatureFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AndroidPartyManager {
    private final Context context;
    /**
     * Host session built by startClientAndHost or given through setCurrentSession; none before
     * that and after stop.
     */
    private Option<PartySession> currentSession = Option.<PartySession>none();
    /**
     * Host-side session registry entry matched by party code; reset by stopServer.
     */
    private Option<app.party.session.PartySession> clientStream = Option.<app.party.session.PartySession>none();
    private HostController host;
    private DiscoveredParty localParty;
    /**
     * True only between a start that yields a positive port and the next stop.
     */
    private boolean hostRunning = false;
    private final CancellableList subscriptions = new CancellableList();
    /**
     * Cancelled and cleared by stopParty.
     */
    private com.dralanor.scratch.listeners.Cancellable scheduledTask;
    /**
     * Both readiness subjects start as true and are cleared during a stop.
     */
    private final ValueSubject<Boolean> hostReady = new ValueSubject<Boolean>(true);
    private final ValueSubject<Boolean> clientReady = new ValueSubject<Boolean>(true);

    /**
     * These fields are filled through the app component in the constructor;
     * PartyManagerFieldInjector has one setter for each.
     */
    AppSessionState appSettings;
    AndroidAuthManager partyService;
    ParseUserProvider hostServer;
    NetworkConnection networkMonitor;
    PreferencesStore deviceInfo;
    OffsetService storage;

    public AndroidPartyManager(Context context) {
        AmpApplication.getAppComponent().inject(this);
        this.context = context;
    }

    public ValueSubject<Boolean> getHostReady() {
        return hostReady;
    }

    public ValueSubject<Boolean> getClientReady() {
        return clientReady;
    }

    public void setCurrentSession(PartySession currentSession) {
        this.currentSession = Option.<PartySession>some(currentSession);
        // Setting a session marks host and client ready again after a stop cleared them.
        hostReady.onNext(true);
        clientReady.onNext(true);
    }

    public Future<Unit> stopParty() {
        try {
            // Volume goes back to full before teardown; a player error is logged and the stop
            // still continues.
            AmpPlayer.getInstance().setVolume(1f);
        }
        catch (AmpPlayer.PlayerException e) {
            Logger.error("AndroidPartyManager", "Exception when trying to set volume on native player", e);
        }

        final FutureImpl<Unit> future = new FutureImpl<>();

        Logger.debug("AndroidPartyManager", "Clearing current activity, stopping client and host... (hostRunning=" + hostRunning + ")");
        // Readiness is cleared and subscriptions cancelled first, so listeners of a start still in
        // progress are cancelled before the server goes down.
        hostReady.clear();
        clientReady.clear();
        subscriptions.cancelAll();
        // With a session, the host is stopped through it; without one, only the server is stopped.
        // The future succeeds in each branch, and when the host is running only after the
        // connection's stop emits.
        currentSession.ifPresentOrElse(
                session -> stopHostIfRunning(future, session),
                () -> stopServerWithoutClient(future)
        );
        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }

        return future;
    }

    private void stopHostIfRunning(final FutureImpl<Unit> future, final PartySession session) {
        if (hostRunning) {
            Logger.debug("AndroidPartyManager", "Stopping the host running...");

            // single() takes the first stop result, and onPartyStopped releases and stops the
            // server whatever that result is.
            session.getConnection().stop().single().subscribe((disposable, result) -> {
                onPartyStopped(session, future, disposable, result);
            });
        }
        else {
            session.release();
            stopServer();
            future.succeed(Unit.INSTANCE);
        }
        // Cleared at once even while the asynchronous stop is pending; the callback works with the
        // captured session.
        currentSession = Option.none();
    }

    private void onPartyStopped(PartySession session, FutureImpl<Unit> future, Observable.Subscription subscription, Result result) {
        Logger.debug("AndroidPartyManager", "Party stopped on server, now stopping the server...");
        session.release();
        stopServer();
        future.succeed(Unit.INSTANCE);
    }

    private void stopServerWithoutClient(final FutureImpl<Unit> future) {
        Logger.debug("AndroidPartyManager", "No client! Stopping the server...");
        stopServer();
        future.succeed(Unit.INSTANCE);
    }

    /**
     * Starts a new hosted party. cancelStart first drops earlier subscriptions and stops any
     * previous host, then a fresh HostController replaces it. The chain is startLocalHost on a
     * background thread, createParty on success, createPartyOnServer, joinParty, bindLocalParty
     * and isConnected. The returned future fails if the host gets no port, no party is created,
     * the join result is not pending or binding fails.
     */
    public synchronized Future<PartyInfo> startParty() {
        cancelStart();

        final FutureImpl<PartyInfo> result = new FutureImpl<>();
        final FutureImpl<Unit> startFuture = new FutureImpl<>();

        host = new HostController();
        BackgroundTasks.runInBackground(() -> startLocalHost(startFuture, result));

        subscriptions.add(
                startFuture.addSuccessListener(unit -> createParty(result, unit))
        );

        return result;
    }

    /**
     * Runs off the calling thread. An interrupt during the one-second wait is only logged, and the
     * start goes on.
     */
    private void startLocalHost(FutureImpl<Unit> startFuture, FutureImpl<PartyInfo> result) {
        if (startHost()) {
            try {
                // give the host a second to be ready
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Logger.verbose("AndroidPartyManager", "InterruptedException when giving time to server to be ready.", e);
            }

            startFuture.succeed(Unit.INSTANCE);
        } else {
            result.fail(new Exception("Unable to start local host."));

            // After a failed start, cancelStart stops the host that did not come up.
            cancelStart();
        }
    }

    private void createParty(final FutureImpl<PartyInfo> future, Unit unit) {
        final Option<DiscoveredParty> party = createLocalDiscoveredParty();

        if (party.isEmpty()) {
            future.fail(new Exception("No party created."));

            return;
        }
        // Kept so getLocalParty can return the party until stopServer clears it.
        localParty = party.get();

        subscriptions.add(createPartyOnServer().addListener(new Future.Listener<CreatePartyPayloadImpl>() {
            @Override
            public void onSuccess(final CreatePartyPayloadImpl payload) {
                final PartyController clientConnection = new AmpPlayerClient(party.get());
                Observable<Result<PartyInfo>> connectResult = clientConnection.joinParty(payload);
                // distinctUntilChanged keeps an identical repeated result from being handled
                // twice.
                subscriptions.add(connectResult.distinctUntilChanged().subscribe((disposable, partyInfoResult) -> {
                    onJoinResult(clientConnection, future, disposable, partyInfoResult);
                }));
            }

            @Override
            public void onFailure(Exception e) {
                future.fail(new Exception("Party not created."));
            }

            private void onJoinResult(PartyController clientConnection, FutureImpl<PartyInfo> future, Observable.Subscription subscription, Result<PartyInfo> partyInfoResult) {

                // Only a pending result continues, and its value is used to bind the party; every
                // other state fails the future.
                if (partyInfoResult.isPending()) {
                    boolean success = bindLocalParty(partyInfoResult.getValue(), clientConnection);
                    if (success) {
                        // Waits for the first isConnected emission; onConnected succeeds with the
                        // party info whatever that value is.
                        subscriptions.add(clientConnection.isConnected().single().subscribe((disposable1, connected) -> onConnected(future, partyInfoResult, disposable1, connected)));
                    }
                    else {
                        future.fail(new Exception("Unable to bind the local party."));
                    }
                } else {
                    future.fail(new Exception("Party not created."));
                }
            }

            private void onConnected(FutureImpl<PartyInfo> future, Result<PartyInfo> partyInfoResult, Observable.Subscription subscription, Boolean connected) {
                future.succeed(partyInfoResult.getValue());

                hostReady.onNext(true);
                clientReady.onNext(true);
                // Starts the sync service of the session built during binding, if a session is
                // present.
                getCurrentSession().map(s -> s.getSyncService()).forEach(AbstractAsyncLifecycle::start);
            }
        }));
    }

    private Option<DiscoveredParty> createLocalDiscoveredParty() {
        // A port of zero or less means the host did not start, so no party is made.
        if(host.getPort()<=0)
            return Option.<DiscoveredParty>none();
        DiscoveredPartyImpl party = new DiscoveredPartyImpl();
        party.setHost(EndpointUrls.ensureHttpScheme("127.0.0.1"));
        party.setPort(host.getPort());
        // Example: with port 8080 the time URI is the host string followed by ":8080/time";
        // Locale.US keeps the digits ASCII.
        party.setTimeURI(String.format(Locale.US, "%s:%d/time", party.host(), party.port()));
        party.setSource(DiscoveredParty.Source.NONE);
        party.setUseSocialAmpPlayerClientV2(true);
        // The code is set only when both clientStream and currentSession are present, taken from
        // the current session's party info.
        clientStream.zip(currentSession).forEach(pair -> party.setCode(pair.second.getPartyInfo().code()));
        return Option.<DiscoveredParty>some(party);
    }

    /**
     * The party code is the current time in milliseconds as text, e.g. 123456 gives "123456". Both
     * branches of the profile task succeed, so the returned future completes with a payload
     * whether or not the profile loads.
     */
    private synchronized Future<CreatePartyPayloadImpl> createPartyOnServer() {
        final CreatePartyPayloadImpl payload = new CreatePartyPayloadImpl();
        payload.setApplication(AmpApplication.getEnvironmentApplication());
        payload.setDeviceId(deviceInfo.getDeviceId());
        payload.setCode(String.valueOf(System.currentTimeMillis()));

        final FutureImpl<CreatePartyPayloadImpl> future = new FutureImpl<>();
        hostServer.getProfileTask().addListener(new Future.Listener<UserProfile>() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                payload.setPartyColors(userProfile.getColors());
                // The display name falls back to the device name when the profile has none.
                payload.setHostName(userProfile.getDisplayName().orElse(deviceInfo.getDeviceName()));
                future.succeed(payload);
            }

            @Override
            public void onFailure(Exception e) {
                payload.setHostName(deviceInfo.getDeviceName());
                future.succeed(payload);
            }
        });
        return future;
    }

    /**
     * Only a running host is stopped, but the cleanup after it always runs: localParty cleared,
     * storage told the party was left, clientStream reset and the device registered again.
     */
    private synchronized void stopServer() {
        if (host != null && hostRunning) {
            host.stop();
            hostRunning = false;
            Logger.debug("AndroidPartyManager", "Server stopped...");
        }

        localParty = null;
        storage.onPartyLeft();
        clientStream = Option.<app.party.session.PartySession>none();
        new DeviceRegistrar(deviceInfo.getDeviceId()).registerDevice();
    }

    /**
     * Restarts the host if it was running. A port of zero or less after start counts as failure,
     * leaving hostRunning false; a null host also returns false.
     */
    private boolean startHost() {
        if (host != null) {
            if (hostRunning) {
                host.stop();
                hostRunning = false;
            }
            host.start();
            if (host.getPort() > 0) {
                hostRunning = true;
                Logger.info("AndroidPartyManager", "Start AmpHost on port:" + host.getPort());
                return true;
            } else {
                Logger.info("AndroidPartyManager", "Failed to start AmpHost with port:" + host.getPort());
            }
        }
        return false;
    }

    private synchronized boolean bindLocalParty(PartyInfo party, final PartyController client) {
        // Without a host or registry, clientStream keeps its current value and is used as is.
        LocalSessionRegistry registry = host == null ? null : host.getSessionRegistry();
        if (registry != null) {
            clientStream = registry.findByCode(party.code());
        }
        // Returns false when no session matches the code; otherwise the result of building the
        // host session.
        return clientStream.map(s -> startClientAndHost(client, s)).orElse(false);
    }

    /**
     * Builds the host session around the matched registry entry, which is cast to
     * ActivePartySession. The party scope is started and added to subscriptions, so cancelAll
     * later closes it. One offsetSource feeds both the participants manager and the
     * DorneRaManager.
     */
    private Boolean startClientAndHost(PartyController client, app.party.session.PartySession clientStream) {
        ActivePartySession activeStream = (ActivePartySession) clientStream;
        app.social.party.PartySession playback = new app.social.party.PartySession();

        final PartyScope partyScope = new PartyScope(SharedContainerHolder.sharedContainer());
        partyScope.start();
        subscriptions.add(partyScope);

        RoutesHolder routeAccess = partyScope.getInstance(RoutesHolder.class);
        AudioRouteState routes = routeAccess.getRoutes();
        ReferenceOffsetSource offsetSource = new ReferenceOffsetSource(routes, Platform.ANDROID);

        ZalreTorLocalHostEnvironment env = new ZalreTorLocalHostEnvironment(playback, activeStream, createStartTasks(),
                new ZalreTorParticipantsManager(playback, partyScope, offsetSource), partyScope,
                AnalyticsReporter.getInstance(), partyScope.getInstance(FeatureFlags.class), true);
        playback.setCurrentParty(env);
        activeStream.setPlayer(playback);
        // Playback runs offline when the network monitor is either not connected or not running.
        playback.getMetadata().setOfflineMode(!networkMonitor.isConnected() || !networkMonitor.isRunning());
        env.start();
        client.setSession(playback);
        DorneRaManager manager = new DorneRaManager(client, playback, offsetSource, partyScope);
        manager.start();
        // The Wi-Fi connection's integer IPv4 address is formatted as dotted text and prefixed
        // with http.
        String ipAddress = "http://" + Formatter.formatIpAddress(((WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
        int port = host.getPort();

        Experiments experiments = ExperimentsProvider.getInstance().getExperiments();

        PartySession.PartySessionBuilder builder = PartySession.builder();
        builder.setRole(PartyRole.HOST);
        builder.setConnection(client);
        builder.setScope(partyScope);
        builder.setPlayback(playback);
        builder.setStream(env);
        builder.setPlayer(manager);
        builder.setServerInfo(new PartySession.ServerInfo(ipAddress, port));
        builder.setGuestStreamServer(experiments.guestStreamServerEnabled());
        builder.setSessionStore(storage);

        PartySession session = builder.build();
        session.activate();

        // Replacing the session here lets onConnected find it through getCurrentSession.
        currentSession = Option.<PartySession>some(session);

        return true;
    }

    /**
     * Cancels pending start listeners and stops any host, but does not reset hostRunning.
     */
    private void cancelStart() {
        subscriptions.cancelAll();
        if (host != null)
            host.stop();
    }

    public HostController getHost() {
        return host;
    }

    public Option<PartyController> getClientStream() {
        return currentSession.map(s -> s.getConnection());
    }

    public Option<PartyInfo> getPartyInfoStream() {
        return currentSession.map(s -> s.getPartyInfo());
    }

    public Option<PartySession> getCurrentSession () { return  currentSession; }

    public DiscoveredParty getLocalParty() {
        return localParty;
    }

    public Option<app.social.party.PartySession> getStreamPlayer() {
        return currentSession.map(s -> s.getPlayback());
    }

    /**
     * Two publishers run when the host environment starts: NSD advertising on the host's port and
     * a PartyPublisher built from the shared container and the host profile. getHost() must return
     * a started host here.
     */
    private List<PartyPublishing> createStartTasks () {
        final List<PartyPublishing> startTasks = new ArrayList<>();
        startTasks.add(new NsdPartyPublisher(context, getHost().getPort()));
        app.di.Container shared = SharedContainerHolder.sharedContainer();
        startTasks.add(new PartyPublisher(shared.getInstance(app.online.party.OnlinePartyService.class),
                shared.getInstance(e.a.d.geo.LocationMapper.class), shared.getInstance(e.a.d.geo.LocationSource.class),
                shared.getInstance(app.party.discovery.Identifiable.class), hostProfile()));
        return startTasks;
    }

    /**
     * The host's profile, published as the party's user, which its followers' followee query
     * reads; none while the profile is not saved.
     */
    private app.model.parse.ParsePointer hostProfile() {
        UserProfile profile = hostServer.getCurrentProfile();
        if (profile == null || profile.getObjectId() == null) {
            return null;
        }
        app.model.parse.ParsePointerImpl user = new app.model.parse.ParsePointerImpl();
        user.setType("Pointer");
        user.setClassName("UserProfile");
        user.setObjectId(profile.getObjectId());
        return user;
    }
}
