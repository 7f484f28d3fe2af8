package app.party.sync;

import com.misalia.shared.model.PartyRole;

import app.shared.SharedContainerHolder;
import app.async.Future;
import app.async.Option;
import app.async.Try;
import app.async.Unit;
import app.metrics.MetricsService;
import app.metrics.Timer2;
import app.social.party.ContainerChange;
import app.social.party.ExpiringItemContainer;
import app.social.party.PartySession;
import app.zalretor.sync.ZalreTorSyncPayload;
import app.zalretor.sync.ZalreTorSyncPayloadImpl;
import app.zalretor.sync.ZalreTorSyncRequest;
import app.zalretor.sync.ZalreTorSyncResponse;
import app.zalretor.sync.ZalreTorSyncResponseImpl;
import app.party.sync.ZalreTorSyncPayloadHelper.ContainerPayload;
import app.timesync.SwitchingClock;
import app.music.loader.WeakOptional;
import app.util.lifecycle.AbstractAsyncLifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles incoming sync requests from clients and keeps track of the
 * watch requests that wait for the party state to change.
 *
 * A client sends a list of container payloads, and the host responds
 * with its own payloads for those containers. When the client is already
 * in sync and asks to watch, the request is held until the party state
 * changes or the watch request expires.
 */
public class SyncRequestHandler extends AbstractAsyncLifecycle {

    /**
     * Keyed by request id. Entries are added by handleSyncRequest and removed from state-stream
     * callbacks, the periodic check and doStop, possibly on different threads, so the map must
     * stay concurrent.
     */
    private final ConcurrentHashMap<Integer, WatchRequest> watchRequests = new ConcurrentHashMap<>();
    /**
     * Starts at 0, so the first id handed out is 1. Ids are unique only within this handler.
     */
    private final AtomicInteger requestCounter = new AtomicInteger(0);
    private final com.dralanor.scratch.listeners.CancellableComposite cancellables;
    /**
     * Held weakly; every entry point checks for null and then fails or returns without touching
     * the party.
     */
    private final WeakOptional<PartySession> partyHolder;
    private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler scheduler;
    private final SwitchingClock clock;
    private final MetricsService tracer;
    private com.dralanor.scratch.core.timer.CancellableTask pendingTask = null;

    /**
     * When false, no periodic expiry check runs, so a held watch ends only on a state change with
     * differences, a failure, or doStop.
     */
    private final boolean watchEnabled;

    public SyncRequestHandler(final PartySession party, final boolean watchEnabled) {
        partyHolder = WeakOptional.of(party);
        cancellables = new com.dralanor.scratch.listeners.CancellableComposite();
        scheduler = SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class);
        clock = SharedContainerHolder.sharedContainer().getInstance(SwitchingClock.class);
        tracer = SharedContainerHolder.sharedContainer().getInstance(MetricsService.class);
        this.watchEnabled = watchEnabled;

        clock.currentTime();
    }

    /**
     * Holds the result of a sync request.
     *
     */
    private static class SyncResult {
        private final List<ZalreTorSyncPayload> containers;
        private final boolean hasChanges;

        SyncResult(List<ZalreTorSyncPayload> containers, boolean hasChanges) {
            this.containers = containers;
            this.hasChanges = hasChanges;
        }

        SyncResult(boolean hasChanges) {
            this.containers = new ArrayList<>();
            this.hasChanges = hasChanges;
        }
    }

    /**
     * Apply the client's container data to the containers on the party
     * and build the payloads to send back.
     */
    private synchronized Try<SyncResult> syncContainers(final ZalreTorSyncRequest request) {
        final PartySession party = this.partyHolder.get();
        if (party == null) {
            return Try.failure(new Exception("Social party is null"));
        }

        // A request without payloads counts as in sync with an empty container list, so a watch
        // request with no payloads is held.
        if (request.getPayloads() == null) {
            return Try.success(new SyncResult(false));
        }

        // First, let's apply all changes sent by the client
        boolean hasLocalChanges = false;
        // First pass: merge the client's items into local containers before any hash is computed,
        // so the hashes in the second pass already include them.
        for (final ZalreTorSyncPayload clientPayload : request.getPayloads()) {
            ContainerPayload<?> local = null;

            /*
            * Construct our local set of data for a container
            * based on the client payload.
            */
            local = ZalreTorSyncPayloadHelper.resolveContainer(party, clientPayload);

            if (local == null || local.items.isEmpty()) {
                // No matching container, or the payload has no items
                continue;
            }

            try {
                // A failure aborts the whole request; containers earlier in the loop keep the
                // items already pushed.
                local.pushItems();
            } catch (ZalreTorException e) {
                return Try.failure(e);
            }

            // See if the client had more new data than us. If so we
            // send this new data back to the party instances so that
            // we're in sync
            final ContainerChange payload = local.toPayload();

            if (!payload.getItems().isEmpty()) {
                com.dralanor.scratch.logging.Logger.debug("ZalreTorSyncRequestHandler", "Got new " + local.container.getContainerName() + " container data from client. Applying them.");
                // Attaches this handler to the change before listeners see it.
                payload.setExtra(this);
                local.container.notifyListeners(payload);
            }

            // Runs after listeners are notified, so they receive the payload built before
            // collection.
            local.applyLocalGc();
        }

        // At this point our data has been updated with all the data from clients.
        // Tally up the hash of our local data and compare with the hash
        // received from the client. We want to know which containers
        // are out of sync.
        List<ZalreTorSyncPayload> payloads = new ArrayList<>();
        // Second pass resolves every payload again, including those skipped above for having no
        // items, so header-only payloads are compared too.
        for (final ZalreTorSyncPayload payload : request.getPayloads()) {
            // Resolve the local container for this payload.
            final ContainerPayload<?> local = ZalreTorSyncPayloadHelper.resolveContainer(party, payload);
            // Containers unknown to the party are left out of the response.
            if (local == null) {
                continue;
            }
            // The hash of the incoming client data.
            final int clientHash = payload.getHash();
            // Local container hash (should include any items received by client).
            final ZalreTorSyncPayloadImpl localPayload = ZalreTorSyncPayloadHelper.buildFromPayload(
                    local,
                    ZalreTorSyncPayloadHelper.TimeRange.fromRequest(payload),
                    Option.some(request.getProtocolVersion())
            );
            final int localHash = localPayload.getHash();
            // On a mismatch the local payload is pushed only when the client sent a header-only
            // payload; on a match it is always pushed.
            if (localHash != clientHash) {
                // If there is a mismatch with our local hash, we flag has changes
                // so that we can respond appropriately to the client.
                com.dralanor.scratch.logging.Logger.debug("ZalreTorSyncRequestHandler", "Got a sync request, client is out of sync on container " +
                        local.container.getContainerName() + "clientHash=" + clientHash + " localHash=" + localHash);
                hasLocalChanges = true;
                if (payload.isHeaderOnly()) {
                    ZalreTorSyncPayloadHelper.sendPayload(local.container, localPayload);
                }
            } else {
                ZalreTorSyncPayloadHelper.sendPayload(local.container, localPayload);
            }

            // Every resolved container is returned, whether its hash matched or not.
            payloads.add(localPayload);

        }

        return Try.success(new SyncResult(payloads, hasLocalChanges));
    }

    /**
     * Build a response that sends the entire party state to the client,
     * based on the party's containers.
     */
    private Try<ZalreTorSyncResponse> buildPartyResponse(final int protocolVersion) {
        final PartySession party = partyHolder.get();
        if (party == null) {
            return Try.failure(new Exception("ZalreTor is null"));
        }

        final ZalreTorSyncResponseImpl response = new ZalreTorSyncResponseImpl();
        List<ZalreTorSyncPayload> payloads = new ArrayList<>();
        // Full state: every repository with an unbounded time range.
        for (ExpiringItemContainer repo : party.getRepositories()) {
            payloads.add(ZalreTorSyncPayloadHelper.filterAndBuild(repo, ZalreTorSyncPayloadHelper.TimeRange.unbounded(), Option.some(protocolVersion)));
        }
        // The requested version only shapes each payload; the response header is always 3.
        response.setProtocolVersion(3);
        response.setPayloads(payloads);

        return Try.success((ZalreTorSyncResponse) response);
    }

    /**
     * Returns a self-sufficient response using the contents of a result.
     */
    private Try<ZalreTorSyncResponse> toResponse(Try<SyncResult> syncResult) {
        if (syncResult.isFailure()) {
            return Try.failure((Exception) syncResult.getException().get());
        } else {
            ZalreTorSyncResponseImpl response = new ZalreTorSyncResponseImpl();
            response.setProtocolVersion(3);
            response.setPayloads(syncResult.get().containers);
            return Try.success((ZalreTorSyncResponse) response);
        }
    }

    /**
     * Synchronized so scheduleWatchCheck and doStop never race on pendingTask.
     */
    private synchronized void cancelPendingTask() {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    /**
     * Wrap the actual sync issuing with a lock so
     * only one thread modifies the party state.
     */
    private Try<SyncResult> syncLocked(final ZalreTorSyncRequest request) {
        final Timer2 timer0 = tracer.startTimer("host.apply.sync.lock.wait");
        synchronized (this) {
            synchronized (this) {
                timer0.stop(); // Commit the timer now that the lock is acquired.
                final Timer2 timer1 = tracer.startTimer("host.apply.sync.request");
                // Every sync, direct or triggered by a state change, goes through here, so party
                // state is changed by one thread at a time.
                final Try<SyncResult> response = syncContainers(request);
                timer1.stop();
                return response;
            }
        }
    }

    /**
     * Callback that accepts a result.
     *
     */
    public interface SyncCallback {
        void onResult(Try<ZalreTorSyncResponse> response);
    }

    /**
     * One held request. The handle is its state-stream subscription and is cancelled by
     * cancelWatch.
     */
    static class WatchRequest {
        final Random random = new Random();
        final int requestId;
        final ZalreTorSyncRequest request;
        final SyncCallback callback;
        final long createdAt;
        final com.dralanor.scratch.listeners.Observable.Subscription handle;

        WatchRequest(final int requestId, final ZalreTorSyncRequest request, long now, final SyncCallback callback, final com.dralanor.scratch.listeners.Observable.Subscription handle) {
            this.requestId = requestId;
            this.request = request;
            this.callback = callback;
            this.handle = handle;
            this.createdAt = now;
        }



        /**
         * The threshold is drawn again on every call, between 30000 and 34999 ms after createdAt.
         * With an age of 32000 ms the request expires only when the draw is at most 2000; at 35000
         * ms or more it always expires.
         */
        boolean isExpired(final long now) {
            int adjusted = random.nextInt(5000);
            return now - createdAt >= adjusted + 30000;
        }

    }

    /**
     * Close the watch requests that have expired, or all of them when forced,
     * answering each with the entire party state.
     */
    public void closeWatches(final boolean force) {
        // One timestamp for the whole pass, taken from the clock that stamped createdAt.
        final long now = clock.currentTime();
        // Iterating the concurrent map while cancelWatch removes entries is allowed; entries added
        // during the pass may or may not be seen.
        for (final WatchRequest request : watchRequests.values()) {
            if (force || request.isExpired(now)) {
                try {
                    com.dralanor.scratch.logging.Logger.verbose("ZalreTorSyncRequestHandler", "Closing watch request " + request.requestId);
                    // Unsubscribe before answering so a state change does not answer the same
                    // request a second time.
                    cancelWatch(request.requestId);
                    // Expired or forced watches are answered with the full party state, not with
                    // an empty response.
                    request.callback.onResult(buildPartyResponse(request.request.getProtocolVersion()));
                } catch (final Exception e) {
                    // The callback may throw if the socket has already been closed.
                    com.dralanor.scratch.logging.Logger.warn("ZalreTorSyncRequestHandler", "Error closing watching request, socket may have already been closed.", e);
                }
            }
        }
    }

    /**
     * Answers through the callback, either at once or later as a watch. When the party is gone,
     * the callback is never called.
     */
    public void handleSyncRequest(final ZalreTorSyncRequest request, PartyRole role, final SyncCallback responseCallback) {
        final PartySession host = partyHolder.get();
        if (host == null) {
            return; 
        }

        // Unique identifier for this request - used by watch methods
        final int requestId = requestCounter.incrementAndGet();
        clock.currentTime();

        PartyRole hostRole = PartyRole.HOST;

        final Try<SyncResult> result = syncLocked(request);
        // A failure or a hash mismatch is answered at once.
        if (result.isFailure() || result.get().hasChanges) {
            // Host has changes, or something went wrong: respond immediately
            // with the result.
            try {
                tracer.increment("server.sync.direct");
                responseCallback.onResult(toResponse(result));
            } catch (final Exception e) {
                // The callback may throw if the socket has already been closed.
                com.dralanor.scratch.logging.Logger.warn("ZalreTorSyncRequestHandler", "Error responding to client, socket may have already been closed.", e);
            }
        } else {
            // Client is in sync: hold the request until the party state changes.
            if (request.isWatch()) {
                tracer.increment("server.sync.watch");
                // Every path that answers a held request goes through this callback, so the
                // client gets at most one response.
                final AtomicBoolean answered = new AtomicBoolean(false);
                final SyncCallback answerOnce = new SyncCallback() {
                    @Override
                    public void onResult(final Try<ZalreTorSyncResponse> response) {
                        if (answered.compareAndSet(false, true)) {
                            responseCallback.onResult(response);
                        }
                    }
                };
                addWatch(requestId,
                        request,
                        answerOnce,
                        host.getStateStream().subscribe(new com.dralanor.scratch.listeners.Observable.ValueEmitter<ContainerChange<?>>() {
                            @Override
                            public void onNext(final com.dralanor.scratch.listeners.Observable.Subscription value0, final ContainerChange<?> value1) {
                                final Try<SyncResult> result = syncLocked(request);
                                if (result.isFailure() || result.get().hasChanges) {
                                    try {
                                        answerOnce.onResult(toResponse(result));
                                    } catch (final Exception e) {
                                        // The callback may throw if the socket has already been closed.
                                        com.dralanor.scratch.logging.Logger.warn("ZalreTorSyncRequestHandler", "Error responding to client, socket may have already been closed.", e);
                                    }
                                    // Removes the watch after answering so it produces only one
                                    // response from this path.
                                    cancelWatch(requestId);
                                }
                            }
                        })
                );
                // A state change during subscribe may have answered before the watch was stored.
                if (answered.get()) {
                    cancelWatch(requestId);
                }
            } else {
                // Respond right away with the current payloads.
                responseCallback.onResult(toResponse(result));
            }
        }
    }

    /**
     * Does nothing for ids that are unknown or already removed, so repeated calls have no effect.
     */
    private void cancelWatch(final int requestId) {
        // Cancel the subscription
        final WatchRequest request = watchRequests.get(requestId);
        if (request != null) {
            request.handle.cancel();
            watchRequests.remove(requestId);
        }
    }

    private synchronized void scheduleWatchCheck() {
        // Only one check stays pending; each run reschedules itself 5000 ms later until doStop
        // cancels it.
        cancelPendingTask();
        pendingTask = scheduler.createTask();
        pendingTask.schedule(new com.dralanor.scratch.core.timer.TimerCallback() {
            @Override
            public void onTimeout() {
                closeWatches(false);

                // reschedule ourself unless doStop has cleared the pending task
                synchronized (SyncRequestHandler.this) {
                    if (pendingTask != null) {
                        scheduleWatchCheck();
                    }
                }
            }
        }, 5000L);
    }

    private void addWatch(final int requestId, final ZalreTorSyncRequest request, final SyncCallback callback, final com.dralanor.scratch.listeners.Observable.Subscription handle) {
        final WatchRequest watchRequest = new WatchRequest(requestId, request, clock.currentTime(), callback, handle);
        watchRequests.put(requestId, watchRequest);
    }


    /**
     * Schedule the periodic cleanup of expired watch requests
     * when watching is enabled.
     */
    @Override
    protected synchronized Future<Unit> doStart() {

        // Without watching, no periodic check is scheduled.
        if (watchEnabled) {
           scheduleWatchCheck();
        }

        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected synchronized Future<Unit> doStop() {
        // Pending checks are cancelled before the forced close, so no scheduled pass runs after
        // stop. The forced close then answers every held request with the full party state.
        cancellables.cancel();
        cancelPendingTask();
        closeWatches(true);
        return Future.succeeded(Unit.INSTANCE);
    }

}
