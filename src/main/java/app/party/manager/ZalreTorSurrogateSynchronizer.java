/*
 * Keeps a party mirrored on a remote surrogate endpoint. Start sends the party info through a
 * retrying update request. When that succeeds, a ZalreTorSyncClient is started for the session and
 * its errors are watched, and a 404 stops that client and creates the party again. Stop cancels
 * the error watch and asks for a final sync, waiting for a response or 5 seconds. It then sends a
 * stop request for the party code, stops the client and abandons any creation still retrying.
 */
package app.party.manager;

import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.dispatch.Operation;

import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Timeouts;
import app.async.Unit;
import app.di.Container;
import app.messaging.SyncNotifications;
import app.messaging.TopicBus;
import app.metrics.MetricsService;
import app.music.loader.Backoff;
import app.music.loader.OperationRetryManager;
import app.music.loader.WeakOptional;
import app.party.sync.PartySyncApi;
import app.party.sync.PartySyncClient;
import app.party.sync.ZalreTorSyncClient;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.social.party.PartySession;
import app.util.lifecycle.AbstractAsyncLifecycle;
import app.util.lifecycle.AsyncLifecycle;

import java.lang.ref.WeakReference;

class ZalreTorSurrogateSynchronizer extends AbstractAsyncLifecycle {
    /**
     * Held weakly. If the session is gone when creation succeeds, no client is started.
     */
    private final WeakReference<PartySession> partyRef;
    private final Container appComponent;
    private final PartySyncApi syncFactory;
    private final TopicBus errorReporter;
    private final DisposableBag cancellation = new DisposableBag();
    private final MetricsService metrics;

    private PartyInfo partyInfo;
    private String endpointName;

    /**
     * Set while a client is running, and cleared on a 404 and on stop.
     */
    private Option<ZalreTorSyncClient> syncClient = Option.none();
    /**
     * Set while a creation request is retrying, and cleared once it succeeds or on stop.
     */
    private Option<OperationRetryManager<PartyInfo>> creationRequest = Option.none();

    public ZalreTorSurrogateSynchronizer(PartyInfo partyInfo, String endpointName, PartySession partyHolder) {
        this(partyInfo, endpointName, partyHolder, SharedContainerHolder.sharedContainer());
    }

    ZalreTorSurrogateSynchronizer(PartyInfo partyInfo, String endpointName, PartySession partyHolder,
                                     Container container) {
        this.partyInfo = partyInfo;
        this.endpointName = endpointName;
        this.partyRef = new WeakReference<>(partyHolder);
        this.appComponent = container;
        // appComponent and endpointName are assigned first, because the default createSyncFactory
        // reads both.
        this.syncFactory = createSyncFactory();
        this.errorReporter = container.getInstance(TopicBus.class);
        this.metrics = container.getInstance(MetricsService.class);
    }

    private Backoff createRetryPolicy() {
        return new Backoff(500, 2, 30000, 0, 2000, 1000);
    }

    private synchronized void startSyncClient() {
        Logger.debug("ZalreTorSurrogateSynchronizer",
                "Starting synchronizer client against endpoint " + endpointName);

        // Clear the pending creation request
        this.creationRequest = Option.none();
        final PartySession partySession = partyRef.get();
        if (partySession == null) {
            return;
        }

        final ZalreTorSyncClient client = new ZalreTorSyncClient(appComponent,
                partySession,
                syncFactory,
                true);

        this.syncClient = Option.some(client);
        client.start();

        // Errors go to onSyncStatus, and the subscription lives in the cancellation bag that
        // doStop cancels first.
        this.cancellation.add(client.errors()
                .subscribe(this::onSyncStatus));
    }

    private synchronized void createParty() {
        Logger.debug("ZalreTorSurrogateSynchronizer",
                "Creating social party on surrogate " + endpointName);

        // At most 10 attempts are made, the count that the failure log names. On final failure an
        // error notification goes out on the TopicBus, and no client is started.
        final OperationRetryManager<PartyInfo> manager = createRetryingRequest(createRetryPolicy());
        this.creationRequest = Option.some(manager);
        manager.getResult().addListener(new Future.Listener<PartyInfo>() {
            @Override
            public void onFailure(Exception exception) {
                errorReporter.publish(SyncNotifications.error(exception));

                Logger.error("ZalreTorSurrogateSynchronizer",
                        "Couldn't create party on surrogate after 10 attempts!");
            }

            @Override
            public void onSuccess(PartyInfo value) {
                Logger.debug("ZalreTorSurrogateSynchronizer",
                        "Social party created on surrogate " + endpointName);
                startSyncClient();
            }
        });

        manager.start();
    }

    /**
     * Completes when the remote stop operation for the party code completes, or at once when there
     * is no sync factory.
     */
    private Future<Unit> destroyParty() {
        if (syncFactory != null) {
            Logger.debug("ZalreTorSurrogateSynchronizer",
                    "Destroying social party on surrogate " + endpointName);

            Operation stopOperation = this.syncFactory.stop(partyInfo.code());
            stopOperation.start();
            return Future.fromFuture(stopOperation).map(next -> Unit.INSTANCE);
        } else {
            return Future.succeeded(Unit.INSTANCE);
        }
    }

    /**
     * Only a 404 is handled, and other error codes are ignored. The old client is stopped and
     * cleared before the new creation starts.
     */
    private void onSyncStatus(Observable.Subscription cancellable, ZalreTorSyncClient.SyncError syncStatus) {
        if (syncStatus.getCode() == 404) {
            Logger.warn("ZalreTorSurrogateSynchronizer",
                    "Got a 404 on surrogate synchronization. Re-creating social party on surrogate");
            this.syncClient.forEach((client) -> client.stop(true));
            this.syncClient = Option.none();

            this.metrics.increment("surrogate.recreate");

            createParty();
        }
    }

    /**
     * The creation request is an update carrying the party code and info, repeated on each retry.
     */
    private Operation createPartyRequest() {
        return syncFactory.update(partyInfo.code(), partyInfo);
    }

    @Override
    protected Future<Unit> doStart() {
        createParty();
        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected Future<Unit> doStop() {
        // Cancelled first, so a 404 during shutdown cannot start a new creation.
        this.cancellation.cancel();

        final Future<Unit> stopping = stopSurrogate();

        // A creation that is still retrying is stopped even when no client exists yet.
        synchronized (this) {
            this.creationRequest.forEach(AsyncLifecycle::stop);
            this.creationRequest = Option.none();
        }

        return stopping;
    }

    private Future<Unit> stopSurrogate() {
        final ZalreTorSyncClient client = this.syncClient.orNull();
        if (client == null) {
            return Future.succeeded(Unit.INSTANCE);
        }

        // Pauses the client before the final sync is requested.
        resyncNow();

        final FutureImpl<Unit> result = new FutureImpl<>();
        final WeakOptional<ZalreTorSurrogateSynchronizer> reference = WeakOptional.of(this);

        // Runs whether the final sync answered, failed or timed out. The returned future succeeds
        // once the stop request completes, even on error, or at once if the synchronizer has been
        // collected.
        pauseSynchronization().addCompletionListener(error -> {
            final ZalreTorSurrogateSynchronizer instance = reference.get();
            if (instance == null) {
                result.succeed(Unit.INSTANCE);
                return;
            }

            final Future<Unit> destroyed = instance.destroyParty();
            instance.syncClient.forEach((c) -> c.stop(true));
            instance.syncClient = Option.none();
            destroyed.addCompletionListener(e -> result.succeed(Unit.INSTANCE));
        });

        return result;
    }

    OperationRetryManager<PartyInfo> createRetryingRequest(Backoff backoff) {
        return new OperationRetryManager<>(this::createPartyRequest, backoff,
                10);
    }

    protected PartySyncApi createSyncFactory() {
        return new PartySyncClient(appComponent, endpointName);
    }

    /**
     * Requests a sync and completes once the remote responds or after 5 seconds.
     */
    public Future<Unit> pauseSynchronization() {
        final ZalreTorSyncClient client = this.syncClient.orNull();
        if (client == null) {
            return Future.succeeded(Unit.INSTANCE);
        }

        // The response future is taken before requestSync, so an early reply is not missed. The
        // result succeeds even on timeout or error.
        final Future<?> remoteOperation = client.responses().toFuture();
        final FutureImpl<Unit> resultOperation = new FutureImpl<>();

        Timeouts.withTimeout(remoteOperation, 5000L)
                .addCompletionListener(e -> resultOperation.succeed(Unit.INSTANCE));

        client.requestSync(true, false);

        return resultOperation;
    }

    /**
     * Resumes the client, and does nothing when there is none.
     */
    public void flushSync() {
        ZalreTorSyncClient client = this.syncClient.orNull();
        if (client == null) {
            return;
        }
        client.resume();
    }

    public void resyncNow() {
        ZalreTorSyncClient client = this.syncClient.orNull();
        if (client == null) {
            return;
        }

        client.pause();
    }
}
