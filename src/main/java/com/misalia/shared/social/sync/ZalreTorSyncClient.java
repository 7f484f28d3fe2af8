/*
 * Drives periodic sync of every container in a ZalreTor. start arms a timer through scheduleSync;
 * when the timer fires, syncNow builds one SyncRequest covering all items in the sync collection,
 * sends it through the request factory and observes the result. On success, each container's
 * payload is handed to that container as an event stamped with this client as its source, and the
 * per-container pivot and hash flags in containerStates are recomputed for the next
 * buildContainerRequests to read. On failure, a backoff step is recorded and a SyncError is
 * published. Every outcome clears the pending request, updates the status and schedules the next
 * sync, so the loop runs until stop.
 */
package com.misalia.shared.social.sync;

import com.misalia.shared.ServiceLocator;
import com.misalia.shared.SubscriptionBag;
import com.misalia.shared.metrics.MetricsReporter;
import com.misalia.shared.metrics.Timer;
import com.misalia.shared.model.PartyModel;
import com.misalia.shared.monads.Maybe;
import com.misalia.shared.monads.Relay;
import com.misalia.shared.monads.relay.Emitter;
import com.misalia.shared.social.PartyEvent;
import com.misalia.shared.social.ZalreTor;
import com.misalia.shared.social.ZalreTorItem;
import com.misalia.shared.social.model.ZalreTorContainerItem;
import com.misalia.shared.social.model.sync.ContainerRequest;
import com.misalia.shared.social.model.sync.ContainerResponse;
import com.misalia.shared.social.model.sync.SyncRequest;
import com.misalia.shared.social.model.sync.SyncResponse;
import com.misalia.shared.social.sync.ContainerSync.SpecifiedPartyContainer;
import com.misalia.shared.social.sync.ContainerSync.TimeWindow;
import com.misalia.shared.timesync.TimeSync;
import com.misalia.shared.utils.Optional;
import com.misalia.shared.utils.RetryPolicy;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.k;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Syncs every container of a ZalreTor with the server on a timer. It backs off after failed
 * requests and after requests sent under 2 s apart. In bidirectional mode it also syncs on party
 * events it did not cause.
 */
public class ZalreTorSyncClient {

    /**
     * A separate enum from ZalreTor.SyncStatus; this client publishes status only through
     * statusObservable.
     */
    public enum SyncStatus {
        UNSYNCED,
        SYNCED,
        FAILED
    }

    /**
     * The code comes from the first operation error, or is -1000 with "Unknown error" when a
     * failed result lists no errors.
     */
    public static class SyncError {
        private final int code;
        private final String message;

        SyncError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }
    }

    private final com.dralanor.scratch.core.c.c.a_2 operationFactory =
            ServiceLocator.getInstance().get(com.dralanor.scratch.core.c.c.a_2.class);
    /**
     * The single timer currently armed, or null. scheduleSync cancels it before replacing it, stop
     * cancels it, and the timer clears it under the lock when it fires.
     */
    private com.dralanor.scratch.core.c.c syncTask;
    /**
     * Counts successful responses; while it is zero, the request timer metric name gets the
     * "first." prefix.
     */
    private final AtomicInteger syncCount = new AtomicInteger(0);

    /**
     * Filled from the sync collection in the constructor. Lookups by item in
     * buildContainerRequests and handleSyncResponse rely on those same item objects being used as
     * keys.
     */
    private Map<ZalreTorItem<?>, ContainerState> containerStates =
            new HashMap<>();

    private final SubscriptionBag syncSubscriptions = new SubscriptionBag();
    private final SubscriptionBag itemSubscriptions = new SubscriptionBag();

    /**
     * Response time of the last success; 0 means no success since start, which updateStatus
     * reports as UNSYNCED.
     */
    private AtomicLong lastSyncTime = new AtomicLong(0);
    /**
     * Send time of the previous request; a new send less than 2000 ms later counts as fast and
     * steps up throttleBackoff.
     */
    private AtomicLong lastRequestTime = new AtomicLong(0);
    /**
     * Planned fire time of the armed timer, reset to 0 when it fires so the next scheduleSync
     * always arms a timer.
     */
    private AtomicLong nextSyncTime = new AtomicLong(0);
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * The in-flight operation; while it is non-null, unforced syncNow calls return without sending
     * anything.
     */
    private k<SyncResponse> pendingRequest = null;
    /**
     * Empty until the first successful response, then the server's throttle count. A value of 2 or
     * more, together with a set pivot, makes buildContainerRequests split each container into
     * three windows.
     */
    private Maybe<Integer> throttleCount = Maybe.<Integer>empty();

    private SCRATCHObservableImpl<SyncStatus> statusObservable =
            new SCRATCHObservableImpl<>(true);
    private SCRATCHObservableImpl<SyncError> errorObservable =
            new SCRATCHObservableImpl<>(true);
    private Emitter<SyncResponse> responseObservable = Relay.create();

    /**
     * failureBackoff sets the delay after failed requests, and throttleBackoff sets it otherwise;
     * computeDelay uses failureBackoff whenever it has any recorded failure.
     */
    private RetryPolicy failureBackoff = new RetryPolicy(500, 2, 30 * 1000, 0, 2000, 1000);
    private RetryPolicy throttleBackoff = new RetryPolicy(100, 2, 3000, 50, 500, 50);

    private Optional<TimeSync> timeSyncProvider =
            Optional.of(ServiceLocator.getInstance().get(TimeSync.class));

    private final Optional<ZalreTor> partyRef;

    private final RequestFactory requestFactory;
    private final boolean bidirectional;
    private final boolean pivotEnabled;
    private final MetricsReporter metricsReporter =
            ServiceLocator.getInstance().get(MetricsReporter.class);

    public ZalreTorSyncClient(
            ZalreTor zalreTor,
            RequestFactory requestFactory,
            boolean bidirectional)
    {
        // Pivot is enabled by default.
        this(zalreTor, requestFactory, bidirectional, true);
    }

    public ZalreTorSyncClient(
            ZalreTor zalreTor,
            RequestFactory requestFactory,
            boolean bidirectional,
            boolean pivotEnabled)
    {
        this.partyRef = Optional.<ZalreTor>of(zalreTor);
        this.requestFactory = requestFactory;
        this.bidirectional = bidirectional;
        this.pivotEnabled = pivotEnabled;

        // Every container starts active with pivotTime 0, so the first request asks for one window
        // covering everything from time 0.
        for (ZalreTorItem item : zalreTor.getSyncCollection()) {
            containerStates.put(item, new ContainerState());
        }

        // running is still false here, so this publishes UNSYNCED.
        this.updateStatus();
    }

    public synchronized void start() {
        // Dropping a request left over from stop(false) first means it cannot block the first sync
        // of this run.
        this.clearPendingRequest();
        this.failureBackoff.reset();
        // running must be true before scheduleSync, which does nothing while it is false.
        this.running.set(true);
        this.lastSyncTime.set(0);
        this.lastRequestTime.set(0);
        // After the reset above, the failure count is 0, so this first delay comes from
        // throttleBackoff.
        this.scheduleSync(false);

        // Only stop disposes this subscription, so a second start without a stop in between adds a
        // second listener.
        if (this.bidirectional) {
            subscribePartyChanges();
        }

        this.updateStatus();
    }

    /**
     * With drop false, the in-flight request stays observed and its response is still handled; the
     * scheduleSync at the end of the callback then does nothing because running is false, and
     * updateStatus reports UNSYNCED.
     */
    public synchronized void stop(boolean drop) {
        this.running.set(false);

        // Drop current pending request when we stop.
        if (drop) {
            this.clearPendingRequest();
        }

        this.syncSubscriptions.dispose();

        if (this.syncTask != null) {
            this.syncTask.a();
            this.syncTask = null;
        }

        this.updateStatus();
    }

    /**
     * Disposes the observer that syncNow registered, so a late result from the previous request is
     * no longer handled, and frees the pending slot for a new request.
     */
    private synchronized void clearPendingRequest() {
        itemSubscriptions.dispose();
        pendingRequest = null;
    }

    public SCRATCHObservable<SyncStatus> getStatusObservable() {
        return this.statusObservable;
    }

    public Relay<SyncResponse> getResponseObservable() {
        return Relay.wrap(this.responseObservable);
    }

    public SCRATCHObservable<SyncError> getErrorObservable() {
        return this.errorObservable;
    }

    /**
     * FAILED needs two or more consecutive failures while running. For example, a success followed
     * by one failure gives failureCount 1 with lastSyncTime set, which still reports SYNCED; a
     * second failure switches the status to FAILED. A stopped client always reports UNSYNCED.
     */
    private void updateStatus() {
        if (this.running.get() && this.failureBackoff.getFailureCount() >= 2) {
            this.statusObservable.c(SyncStatus.FAILED);
        } else if (this.running.get() &&this.lastSyncTime.get() != 0) {
            this.statusObservable.c(SyncStatus.SYNCED);
        } else {
            this.statusObservable.c(SyncStatus.UNSYNCED);
        }
    }

    private void subscribePartyChanges() {
        ZalreTor party = partyRef.get();
        if (party != null) {
            syncSubscriptions.add(party.getPartyEvents().b(new SCRATCHObservable.a_2<PartyEvent<?>>() {
                @Override
                public void a(SCRATCHObservable.d subscription, PartyEvent event) {
                    // Events this client stamped in handleSyncResponse are skipped, so applying a
                    // response does not by itself trigger another forced sync.
                    if (event.getSource() != ZalreTorSyncClient.this) {
                        scheduleSync(true);
                    }
                }
            }));
        }
    }

    /**
     * Re-arms the timer unless an armed one fires within a second. With now=10000 and
     * nextTime=10500, the old timer is kept, and this call's forceSync flag is lost in favor of
     * the kept timer's flag. With nextTime=15000 or nextTime=0, a new timer is set for now+delay.
     */
    private synchronized void scheduleSync(final boolean forceSync) {
        final TimeSync timeSync = this.timeSyncProvider.get();
        if (timeSync != null && this.running.get()) {
            long delay = this.computeDelay();
            final long now = timeSync.now();
            long nextTime = this.nextSyncTime.get();
            // Avoid resetting the timer for a new delay if the current one that
            // was already set expires soon (less than one second).
            if (nextTime <= now || nextTime - now >= 1000) {
                nextSyncTime.set(now + delay);

                if (this.syncTask != null) {
                    this.syncTask.a();
                    this.syncTask = null;
                }

                this.syncTask = operationFactory.a();
                this.syncTask.a(new com.dralanor.scratch.core.c.d() {
                    @Override
                    public void a() {
                        // syncTask is cleared under the lock before syncNow, so a stop racing with
                        // this firing does not cancel a task that has already run.
                        nextSyncTime.set(0);
                        synchronized (ZalreTorSyncClient.this) {
                            ZalreTorSyncClient.this.syncTask = null;
                        }
                        ZalreTorSyncClient.this.syncNow(forceSync, true);
                    }
                }, delay);
            }
        }
    }

    /**
     * Failure backoff takes priority over throttling. For example, with 3 failures the delay comes
     * from failureBackoff; with no failures and a throttle count of 1, it comes from
     * throttleBackoff without a warning. The warning only appears from 2 fast requests in a row.
     */
    private long computeDelay() {
        long delay;
        int failureCount = this.failureBackoff.getFailureCount();
        if (failureCount > 0) {
            delay = this.failureBackoff.getDelay();

            com.dralanor.scratch.core.logging.SCRATCHLogger.w(
                    "ZalreTorSyncClient",
                    "Synchronization has " + failureCount + " failures. Waiting for delay (ms) " + delay
            );
        } else {
            delay = this.throttleBackoff.getDelay();

            int throttleCount = this.throttleBackoff.getFailureCount();
            if (throttleCount > 1) {
                com.dralanor.scratch.core.logging.SCRATCHLogger.w(
                        "ZalreTorSyncClient",
                        "Synchronization is being throttled for being too fast (" + throttleCount + " fast consecutive requests). Waiting for delay (ms) " + delay
                );
            }
        }
        return delay;
    }

    /**
     * This form sends only while running.
     */
    public void syncNow(boolean forceSync, boolean shouldWatch) {
        this.syncNow(forceSync, shouldWatch, false);
    }

    /**
     * stopped=true lets a caller send one request even when not running; the follow-up
     * scheduleSync still does nothing until start is called.
     */
    public synchronized void syncNow(boolean forceSync, boolean shouldWatch, boolean stopped) {
        if (stopped || this.running.get()) {
            ZalreTor party = this.partyRef.get();
            final TimeSync timeSync = this.timeSyncProvider.get();
            // party.getParty() must already be set on the ZalreTor; a null party would throw here
            // instead of taking the retry branch.
            PartyModel partyModel = party == null ? null : party.getParty().getModel();

            if (party != null && timeSync != null && partyModel != null) {
                // A forced sync drops the observer of the in-flight request and sends a new one.
                // An unforced sync returns without rescheduling, and relies on the pending
                // request's callback to schedule the next sync.
                if (this.pendingRequest != null) {
                    if (forceSync) {
                        this.clearPendingRequest();
                    } else {
                        return;
                    }
                }

                final long now = timeSync.now();
                long previousTime = this.lastRequestTime.get();

                // Stored before the comparison, so each send is measured against the one before
                // it. For example, a previous send at 10000 and now at 11500 gives a 1500 ms gap,
                // which is fast and records a throttle failure; a send at 13500 would reset the
                // throttle instead.
                this.lastRequestTime.set(now);

                boolean fastSync = now - previousTime < 2000;
                if (fastSync) {
                    this.throttleBackoff.recordFailure();
                } else {
                    this.throttleBackoff.reset();
                }

                final SyncRequest request = this.buildSyncRequest();
                request.setShouldWatch(shouldWatch);

                com.dralanor.scratch.core.logging.SCRATCHLogger.v(
                        "ZalreTorSyncClient",
                        "Sending a sync request shouldWatch=" + shouldWatch + " forceSync=" + forceSync
                );

                // Used only to log the elapsed time. handleSyncResponse receives the earlier send
                // time, now, and that value becomes the pivot.
                final long requestTime = timeSync.now();
                final Timer timer =
                        this.metricsReporter.start(((this.syncCount.get() == 0 ? "first." : "") + "client.sync.request"));

                final k syncRequest =
                        this.requestFactory.create(partyModel.getId(), request);
                // Recorded before observing and sending, so any other syncNow call made meanwhile
                // sees a request in flight.
                this.pendingRequest = syncRequest;
                itemSubscriptions.observe(syncRequest, new SCRATCHObservable.a_2<com.dralanor.scratch.core.operation.n<SyncResponse>>() {
                    @Override
                    public void a(SCRATCHObservable.d subscription, com.dralanor.scratch.core.operation.n<SyncResponse> result) {
                        long responseTime = timeSync.now();
                        long elapsed = responseTime - requestTime;
                        // The three branches are success, cancellation and failure. A cancellation
                        // changes neither backoff, but it still falls through to clear the pending
                        // request and reschedule.
                        if (result.a()) {
                            timer.stop();

                            com.dralanor.scratch.core.logging.SCRATCHLogger.d(
                                    "ZalreTorSyncClient",
                                    "Received synchronizing response after " + elapsed + "ms"
                            );

                            failureBackoff.reset();
                            errorObservable.h();
                            lastSyncTime.set(responseTime);
                            syncCount.incrementAndGet();

                            SyncResponse response = result.d();
                            // Containers are updated before responseObservable emits, so relay
                            // subscribers see the response only after it has been applied.
                            handleSyncResponse(now, response);
                            responseObservable.emit(response);
                        } else if (result.e()) {
                            com.dralanor.scratch.core.logging.SCRATCHLogger.d(
                                    "ZalreTorSyncClient",
                                    "Synchronizing request has been cancelled"
                            );
                        } else if (result.b()) {
                            timer.cancel();
                            failureBackoff.recordFailure();

                            SyncError error;
                            List<SCRATCHOperationError> errors = result.c();
                            // Only the first error is reported, both in the log and on
                            // errorObservable.
                            if (!errors.isEmpty()) {
                                SCRATCHOperationError scratchError = errors.get(0);
                                error = new SyncError(scratchError.getCode(), scratchError.getMessage());
                                com.dralanor.scratch.core.logging.SCRATCHLogger.e("ZalreTorSyncClient", "Error synchronizing social party with remote endpoint. Code = " + scratchError.getCode() + " Message = " + scratchError.getMessage());
                            } else {
                                error = new SyncError(-1000, "Unknown error");
                            }

                            errorObservable.a(error);
                        }
                        // These three steps run for every outcome, and they are what keeps the
                        // sync loop going.
                        pendingRequest = null;
                        updateStatus();
                        scheduleSync(false);
                    }
                });
                syncRequest.j_();
            } else {
                // Without a party, time source or party model, nothing is sent and the sync is
                // retried after the usual delay.
                this.scheduleSync(false);
            }
        }
    }

    /**
     * Concatenates the requests of each collection item in collection order and sets version 3;
     * without a ZalreTor the request is left empty and has no version.
     */
    private SyncRequest buildSyncRequest() {
        ZalreTor zalreTor = this.partyRef.get();
        SyncRequest request;
        if (zalreTor == null) {
            request = new SyncRequest();
        } else {
            List<ContainerRequest> containerRequests = new ArrayList<>();
            for (ZalreTorItem item : zalreTor.getSyncCollection()) {
                List<ContainerRequest> requests = this.buildContainerRequests(item);
                containerRequests.addAll(requests);
            }

            request = new SyncRequest();
            request.setContainers(containerRequests);
            request.setVersion(3);
        }
        return request;
    }

    /**
     * Inactive containers add nothing. An active container with a throttle count of 2 or more and
     * a set pivot gets three windows; for example, pivotTime 60000 gives before (until 50000),
     * middle (50000 to 60000) and after (from 60000). Otherwise it gets only the after window,
     * starting from pivotTime.
     */
    private List<ContainerRequest> buildContainerRequests(ZalreTorItem<? extends ZalreTorContainerItem> item) {
        ContainerState state = this.containerStates.get(item);
        boolean active = state.active;
        List<ContainerRequest> containerRequests = new ArrayList<>();

        if (active) {
            if (this.throttleCount.hasValue() && this.throttleCount.getValue() >= 2 && state.pivotTime != 0) {

                long midStart = state.pivotTime - 10 * 1000;

                ContainerRequest before = ContainerSync.buildRequest(item, TimeWindow.until(midStart), this.throttleCount);
                // In bidirectional mode, a hash mismatch before the pivot leaves this window
                // unforced and not applied, and only records a metric; in all other cases it is
                // forced and applied.
                if (this.bidirectional && state.hashMismatch) {
                    this.metricsReporter.record(
                            "client.sync.force." + item.getContainerId() + ".beforepivot"
                    );
                    com.dralanor.scratch.core.logging.SCRATCHLogger.v(
                            "ZalreTorSyncClient",
                            "In bidirectional mode and remote container " + item.getContainerId() + " don't have the same hash before pivot with time " + midStart
                    );
                } else {
                    before.setForced(true);
                    ContainerSync.apply(item, before);
                }
                containerRequests.add(before);

                TimeWindow middleWindow = TimeWindow.between(midStart, state.pivotTime);

                ContainerRequest middle = ContainerSync.buildRequest(item, middleWindow, this.throttleCount);
                // The same rule applies to the middle window, keyed on middleMismatch.
                if (this.bidirectional && state.middleMismatch) {
                    this.metricsReporter.record(
                            "client.sync.force." + item.getContainerId() + ".middlepivot"
                    );
                    com.dralanor.scratch.core.logging.SCRATCHLogger.v(
                            "ZalreTorSyncClient",
                            "Remote middle container hash for container " + item.getContainerId()
                                    + " doesn't match local hash with times from " + middleWindow.getStart()
                                    + " to " + middleWindow.getEnd()
                    );
                } else {
                    middle.setForced(true);
                    ContainerSync.apply(item, middle);
                }

                containerRequests.add(middle);
            }

            ContainerRequest after = ContainerSync.buildRequest(item, TimeWindow.from(state.pivotTime), this.throttleCount);
            // The after window is never forced. In bidirectional mode it is applied only when its
            // local hash equals lastCount, the hash the server last returned for an open-ended
            // window.
            if (this.bidirectional && state.lastCount != after.getHash()) {
                com.dralanor.scratch.core.logging.SCRATCHLogger.v(
                        "ZalreTorSyncClient",
                        "In bidirectional mode and remote container " + item.getContainerId() + " don't have the same hash after pivot with time " + state.pivotTime
                );
            } else {
                ContainerSync.apply(item, after);
            }
            containerRequests.add(after);
        }

        return containerRequests;
    }

    /**
     * Per-container flags that handleSyncResponse writes and the next buildContainerRequests
     * reads.
     */
    private static class ContainerState {
        // This flag indicate if we are active sharing with this container
        boolean active = true;

        // This is the current pivot for this container
        long pivotTime = 0;

        // These flags indicate if there is any inconsistencies with the last sync
        boolean hashMismatch = false;

        boolean beforeConsistent = false;
        int beforeCount = 7;

        boolean middleMismatch = false;

        boolean afterConsistent = false;
        int afterCount = 7;

        boolean afterChecked = false;

        int lastCount = 7;
    }

    /**
     * Runs in four passes: reset every state's flags, deliver payloads, compare the server's
     * hashes with local ones, then derive pivot and mismatch flags. The throttle count is stored
     * even when the method returns early.
     */
    private void handleSyncResponse(long requestTime, SyncResponse response) {
        this.throttleCount = Maybe.<Integer>of(response.getThrottleCount());

        ZalreTor party = this.partyRef.get();
        if (party == null || response.getContainers() == null) {
            return;
        }

        // Every state starts inactive, and only containers present in the response are reactivated
        // below, so a container absent from this response is left out of following requests.
        for (ContainerState state : this.containerStates.values()) {
            state.active = false;
            state.afterChecked = true;
            state.beforeConsistent = true;
            state.hashMismatch = false;
            state.afterConsistent = true;
            state.middleMismatch = false;
        }

        for (ContainerResponse response1 : response.getContainers()) {
            SpecifiedPartyContainer specified = ContainerSync.match(party, response1);
            if (specified != null) {
                PartyEvent event = specified.getEvent();
                // An empty payload sends no event, but complete() is still called.
                if (!event.getPayload().isEmpty()) {
                    com.dralanor.scratch.core.logging.SCRATCHLogger.v(
                            "ZalreTorSyncClient",
                            "Received response payload for container " + specified.container + " with number of items " + specified.items.size()
                    );
                    // Stamping the source lets subscribePartyChanges ignore this event.
                    event.setSource(this);
                    specified.container.handleEvent(event);
                }

                specified.complete();
            }
        }

        // Now compute active state
        for (ContainerResponse response2 : response.getContainers()) {
            SpecifiedPartyContainer specified = ContainerSync.match(party, response2);
            if (specified != null) {
                ContainerState state = this.containerStates.get(specified.container);
                state.active = true;

                TimeWindow window = TimeWindow.from(response2);
                // Rebuilds the local request over the window the server described, so the two
                // hashes cover the same items.
                ContainerRequest local = ContainerSync.buildRequest(specified.container, window, Maybe.<Integer>of(response.getThrottleCount()));

                int text = response2.getHash();

                // With no first hash, the server hash feeds beforeConsistent (only when
                // throttled); with no second hash, it feeds lastCount and afterChecked; with both
                // hashes, it feeds afterConsistent. A response with neither hash updates both the
                // before and after-checked flags.
                if (response2.getFirstHash() == null && response.getThrottleCount() >= 2) {
                    state.beforeCount = text;
                    state.beforeConsistent = state.beforeConsistent && local.getHash() == text;
                }
                if (response2.getSecondHash() == null) {
                    state.lastCount = text;
                    state.afterChecked = state.afterChecked && local.getHash() == text;
                }

                boolean pivot = response2.getFirstHash() != null && response2.getSecondHash() != null;
                if (pivot && response.getThrottleCount() >= 2) {
                    state.afterCount = text;
                    state.afterConsistent = state.afterConsistent && local.getHash() == text;
                }

            }
        }

        // And finally, apply rules
        if (response.getThrottleCount() >= 2) {
            for (ContainerState state : this.containerStates.values()) {
                if (state.afterChecked) {
                    state.pivotTime = requestTime;
                }

                if (state.afterChecked && !state.afterConsistent) {
                    state.middleMismatch = true;
                }

                if (state.afterChecked && state.afterConsistent && !state.beforeConsistent) {
                    state.hashMismatch = true;
                }
            }
        }

    }
}
