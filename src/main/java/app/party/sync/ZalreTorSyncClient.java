/*
 * Keeps a party session's item containers in step with a remote endpoint by repeatedly sending
 * per-container hashes over time ranges and merging what comes back. A timer chain drives it:
 * scheduleSync arms a task, the task reaches requestSyncInternal, which builds the request from
 * collectPayloads and sends it through PartySyncApi, and onSyncComplete handles the result and
 * calls scheduleSync again. handleResponse compares remote hashes with local ones and stores the
 * outcome in per-container ContainerSyncState, which collectPayloads reads on the next round to
 * decide whether to send items or only hashes. start must run before any timed or unforced sync
 * goes out; pause, resume and stop gate the chain.
 */
package app.party.sync;

import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.ServiceError;
import com.dralanor.scratch.dispatch.Result;

import app.shared.DisposableBag;
import app.async.Observable;
import app.async.Option;
import reactive.stream.operator.Subject;
import app.metrics.MetricsService;
import app.metrics.Timer2;
import app.music.loader.Backoff;
import app.music.loader.WeakOptional;
import app.social.party.ContainerChange;
import app.social.party.ExpiringItemContainer;
import app.social.party.PartySession;
import app.social.party.item.PartyItem;
import app.zalretor.sync.ZalreTorSyncPayload;
import app.zalretor.sync.ZalreTorSyncPayloadImpl;
import app.zalretor.sync.ZalreTorSyncRequestImpl;
import app.zalretor.sync.ZalreTorSyncResponse;
import app.timesync.SwitchingClock;
import app.di.Container;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ZalreTorSyncClient {
    private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler timerFactory;
    /**
     * Both the clock and the party are read through get(), and every method that uses them
     * null-checks the result and returns early.
     */
    private WeakOptional<SwitchingClock> clockRef;
    private final MetricsService analytics;
    private final WeakOptional<PartySession> partyRef;
    private final PartySyncApi requestFactory;
    /**
     * The single armed timer task; scheduleSync cancels and replaces it, resetAndSync clears it
     * when it fires, and stop cancels it.
     */
    private com.dralanor.scratch.core.timer.CancellableTask scheduledTask;
    /**
     * Counts responses taken by the value-reading branch of onSyncComplete; while it is zero the
     * request timer name carries a first. prefix.
     */
    private final AtomicInteger syncCount = new AtomicInteger(0);
    /**
     * When true, collectPayloads may send full item lists for ranges whose hashes disagreed, and
     * start subscribes to party state changes.
     */
    private final boolean bidirectional;

    /**
     * Per-container outcome of the last hash comparison, written by handleResponse and read by
     * collectPayloads to choose the ranges and whether items are sent.
     */
    private static class ContainerSyncState {
        /**
         * Cleared for every container at the start of handleResponse and set again only for
         * containers named in the response; an inactive container contributes no payloads to the
         * next request.
         */
        boolean active = true;
        /**
         * Request timestamp of the last response whose open-ended hash matched; zero means no
         * pivot yet, so a single payload covering times above zero is sent.
         */
        long pivotTime = 0;
        boolean needsPivotResync = false;
        boolean beforePivotMatches = false;
        boolean middlePivotMismatch = false;
        boolean afterPivotMatches = false;
        boolean matchesLocal = false;
        /**
         * Remote hash of the open-ended range from the last response; collectPayloads compares it
         * with the local after-pivot hash.
         */
        int localHash = 7;
    }

    /**
     * Keyed by the containers the session returned at construction; handleResponse and
     * collectPayloads look states up here, so a container missing from this map yields a null
     * state.
     */
    private Map<ExpiringItemContainer<?>, ContainerSyncState> containerStates = new HashMap<>();
    private final DisposableBag containerWatcher = new DisposableBag();

    /**
     * Time of the last response taken, zero until then; updateStatus reports SYNCED only once it
     * is nonzero.
     */
    private AtomicLong lastServerSyncTime = new AtomicLong(0);
    /**
     * Timestamp of the previous request, used to detect requests less than 2000 ms apart for
     * throttling.
     */
    private AtomicLong lastRequestTime = new AtomicLong(0);
    /**
     * Time the armed task is due; scheduleSync uses it to avoid rearming when a task is less than
     * a second away.
     */
    private AtomicLong nextSyncTime = new AtomicLong(0);
    private AtomicBoolean started = new AtomicBoolean(false);
    private AtomicBoolean syncEnabled = new AtomicBoolean(true);
    /**
     * The in-flight operation, read and written under the instance lock; at most one exists unless
     * a forced request replaces it.
     */
    private Operation<ZalreTorSyncResponse> pendingRequest = null;
    /**
     * Protocol version from the last response; none until then, which disables the pivot ranges
     * and the removed-item filter when payloads are built.
     */
    private Option<Integer> serverVersion = Option.none();

    public static class SyncError {
        private final int code;

        SyncError(int errorCode, String message) {
            this.code = errorCode;
        }

        public int getCode() {
            return code;
        }
    }

    public enum SyncStatus {
        UNSYNCED, SYNCED, FAILED
    }

    private ValueSubject<SyncStatus> statusPublisher = new ValueSubject<>(true);
    private ValueSubject<SyncError> resultPublisher = new ValueSubject<>(true);
    private Subject<ZalreTorSyncResponse> responseHolder = Observable.createBehaviorSubject();

    /**
     * failureBackoff counts consecutive failed responses and sets the retry delay; throttleBackoff
     * counts requests sent in quick succession and sets the normal delay.
     */
    private Backoff failureBackoff = new Backoff(500, 2, 30000, 0, 2000, 1000);
    private Backoff throttleBackoff = new Backoff(100, 2, 3000, 50, 500, 50);

    public ZalreTorSyncClient(Container container, PartySession party, PartySyncApi requestFactory, boolean bidirectional) {
        this.timerFactory = container.getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class);
        this.clockRef = WeakOptional.of(container.getInstance(SwitchingClock.class));
        this.analytics = container.getInstance(MetricsService.class);
        this.partyRef = WeakOptional.of(party);
        this.requestFactory = requestFactory;
        this.bidirectional = bidirectional;

        for (ExpiringItemContainer<? extends PartyItem> container2 : party.getRepositories()) {
            containerStates.put(container2, new ContainerSyncState());
        }

        // Publishes the initial UNSYNCED status, since started is still false here.
        updateStatus();
    }

    /**
     * syncTime is the timestamp taken when the request was built, so a matching container's pivot
     * is set to when its state was sampled, not to when the reply arrived.
     */
    private void handleResponse(long syncTime, ZalreTorSyncResponse response) {
        serverVersion = Option.some(response.getProtocolVersion());

        PartySession party = partyRef.get();
        if (party == null) {
            return;
        }

        // A response without payloads leaves all container states as they were, so every container
        // keeps its payloads in the next request.
        if (response.getPayloads() == null) {
            return;
        }

        // Matches start true and are ANDed per payload, so a container with several payloads
        // matches only if all of them do; containers not named in the response end up inactive.
        for (ContainerSyncState state : containerStates.values()) {
            state.active = false;
            state.matchesLocal = true;
            state.beforePivotMatches = true;
            state.needsPivotResync = false;
            state.afterPivotMatches = true;
            state.middlePivotMismatch = false;
        }

        // First pass merges the remote items so that the second pass hashes the merged state; the
        // change event carries this client as its extra.
        for (ZalreTorSyncPayload request : response.getPayloads()) {
            ZalreTorSyncPayloadHelper.ContainerPayload<?> payload = ZalreTorSyncPayloadHelper.resolveContainer(party, request);
            if (payload == null) {
                continue;
            }

            ContainerChange containerChangePayload = payload.toPayload();
            if (!containerChangePayload.getItems().isEmpty()) {
                Logger.verbose("ZalreTorSyncClient", "Received response payload for container " + payload.container + " with number of items " + payload.items.size());
                containerChangePayload.setExtra(this);
                payload.container.notifyListeners(containerChangePayload);
            }
            // Runs even when no items came back, so a newer remote GC time is still applied.
            payload.applyRemoteGc();
        }

        // Second pass rebuilds the local payload over each remote range and compares hashes; a
        // container absent from containerStates would give a null state here.
        for (ZalreTorSyncPayload request : response.getPayloads()) {
            ZalreTorSyncPayloadHelper.ContainerPayload<?> payload = ZalreTorSyncPayloadHelper.resolveContainer(party, request);
            if (payload == null) {
                continue;
            }

            ContainerSyncState state = containerStates.get(payload.container);
            state.active = true;

            ZalreTorSyncPayloadHelper.TimeRange range = ZalreTorSyncPayloadHelper.TimeRange.fromRequest(request);
            ZalreTorSyncPayloadImpl res = ZalreTorSyncPayloadHelper.filterAndBuild(payload.container, range, Option.some(response.getProtocolVersion()));

            int remoteHash = request.getHash();
            // An open start marks the before-pivot range, an open end the after-pivot range, and
            // both bounds the middle range; below protocol 2 only the open-end check runs.
            if (request.getFromTime() == null && response.getProtocolVersion() >= 2) {
                state.beforePivotMatches = state.beforePivotMatches && (res.getHash() == remoteHash);
            }
            if (request.getToTime() == null) {
                state.localHash = remoteHash;
                state.matchesLocal = state.matchesLocal && (res.getHash() == remoteHash);
            }
            if (request.getFromTime() != null && request.getToTime() != null && response.getProtocolVersion() >= 2) {
                state.afterPivotMatches = state.afterPivotMatches && (res.getHash() == remoteHash);
            }
        }

        // Example: open end matched, middle matched, before mismatched gives a new pivot and
        // needsPivotResync true, so in bidirectional mode the next request sends the before-pivot
        // items.
        if (response.getProtocolVersion() >= 2) {
            for (ContainerSyncState state : containerStates.values()) {
                if (state.matchesLocal) {
                    state.pivotTime = syncTime;
                }
                if (state.matchesLocal && !state.afterPivotMatches) {
                    state.middlePivotMismatch = true;
                }
                if (state.matchesLocal && (state.afterPivotMatches && !state.beforePivotMatches)) {
                    state.needsPivotResync = true;
                }
            }
        }
    }

    /**
     * Without a party the request carries no payloads and no protocol version.
     */
    private ZalreTorSyncRequestImpl buildRequest() {
        PartySession party = partyRef.get();
        if (party == null) {
            return new ZalreTorSyncRequestImpl();
        }

        List<ZalreTorSyncPayload> payloads = new ArrayList<>();

        for (ExpiringItemContainer<?> partyRepository : party.getRepositories()) {
            payloads.addAll(collectPayloads(partyRepository));
        }

        ZalreTorSyncRequestImpl request = new ZalreTorSyncRequestImpl();
        request.setPayloads(payloads);
        // The client always advertises protocol 3; the server's own version comes back in the
        // response and is stored in serverVersion.
        request.setProtocolVersion(3);
        return request;
    }

    private synchronized void cancelPending() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    /**
     * FAILED after two or more consecutive failures while started, SYNCED once a response has been
     * taken while started, otherwise UNSYNCED; a stopped client always reports UNSYNCED.
     */
    private void updateStatus() {
        if (started.get() && failureBackoff.getAttempts() >= 2) {
            statusPublisher.onNextIfChanged(SyncStatus.FAILED);
        } else if (started.get() && lastServerSyncTime.get() != 0) {
            statusPublisher.onNextIfChanged(SyncStatus.SYNCED);
        } else {
            statusPublisher.onNextIfChanged(SyncStatus.UNSYNCED);
        }
    }

    /**
     * Failures take priority: while any failure is counted the failure backoff sets the delay,
     * otherwise the throttle backoff does, and the throttle warning appears only after more than
     * one fast request in a row.
     */
    private long computeDelay() {
        long delay;
        if (failureBackoff.getAttempts() > 0) {
            int failures = failureBackoff.getAttempts();
            delay = failureBackoff.nextDelay();
            Logger.warn("ZalreTorSyncClient", "Synchronization has " + failures + " failures. Waiting for delay (ms) " + delay);
        } else {
            delay = throttleBackoff.nextDelay();
            int fast = throttleBackoff.getAttempts();
            if (fast > 1) {
                Logger.warn("ZalreTorSyncClient", "Synchronization is being throttled for being too fast (" + fast + " fast consecutive requests). Waiting for delay (ms) " + delay);
            }
        }
        return delay;
    }

    private void runSync(boolean shouldWatch) {
        resetAndSync(shouldWatch);
    }

    /**
     * Handles each distinct result emitted by the operation. Whatever the branch, it releases
     * pendingRequest under the lock and then schedules the next sync, so the chain continues after
     * errors and cancellations; scheduleSync itself ends the chain when stopped or paused.
     */
    private void onSyncComplete(final SwitchingClock clock, long startTime, final Timer2 timer, final long requestTimestamp, com.dralanor.scratch.listeners.Observable.Subscription subscription, Result result) {

        long endTime = clock.currentTime();
        long delay = endTime - startTime;

        // This is the branch that reads the response value: it clears the failure count and the
        // last published error, stamps lastServerSyncTime, and applies the response before
        // publishing it.
        if (result.isPending()) {
            timer.recordSuccess();

            Logger.debug("ZalreTorSyncClient", "Received synchronizing response after " + delay + "ms");

            failureBackoff.resetAttempts();
            resultPublisher.clearValue();
            lastServerSyncTime.set(endTime);

            syncCount.incrementAndGet();

            ZalreTorSyncResponse response = (ZalreTorSyncResponse) result.getValue();
            handleResponse(requestTimestamp, response);
            responseHolder.onNext(response);
        } else if (result.isCancelled()) {
            Logger.debug("ZalreTorSyncClient", "Synchronizing request has been cancelled");
        } else if (result.hasErrors()) {
            timer.recordFailure();

            failureBackoff.incrementAttempts();

            SyncError errorValue;
            // Only the first error is reported; with an empty error list the code is -1000.
            List errors = result.getErrors();

            if (!errors.isEmpty()) {
                ServiceError serviceError = (ServiceError) errors.get(0);
                errorValue = new SyncError(serviceError.getCode(), serviceError.getMessage());
                Logger.error("ZalreTorSyncClient", "Error synchronizing social party with remote endpoint. Code = " + serviceError.getCode() + " Message = " + serviceError.getMessage());
            } else {
                errorValue = new SyncError(-1000, "Unknown error");
            }

            resultPublisher.onNext(errorValue);
        }

        synchronized (ZalreTorSyncClient.this) {
            pendingRequest = null;
        }

        updateStatus();
        scheduleSync(false);
    }

    /**
     * Arms the next timed sync. Example: with now at 5000, a task due at 5600 is kept; a task due
     * at 7000, or one already past, is cancelled and replaced by one due at now plus
     * computeDelay().
     */
    private synchronized void scheduleSync(final boolean shouldWatch) {
        SwitchingClock clock = clockRef.get();
        if (clock == null) {
            return;
        }
        if (!started.get() || !syncEnabled.get()) {
            return;
        }

        long delay = computeDelay();
        long now = clock.currentTime();
        long time = nextSyncTime.get();

        if (time > now && time - now < 1000) {
            return;
        }

        nextSyncTime.set(now + delay);

        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }

        com.dralanor.scratch.core.timer.CancellableTask delayed = timerFactory.createTask();
        scheduledTask = delayed;
        delayed.schedule(() -> runSync(shouldWatch), delay);
    }

    /**
     * With a pivot and server version 2 or more this sends three ranges, otherwise just one from
     * the pivot. Example: pivot 60000 gives before up to 50000, middle over (50000, 60000] and
     * after above 60000. A range keeps its items only in bidirectional mode when its flag or hash
     * shows a mismatch; otherwise sendPayload empties the item list and only the hash and bounds
     * go out.
     */
    private List<ZalreTorSyncPayloadImpl> collectPayloads(ExpiringItemContainer<? extends PartyItem> container) {
        ContainerSyncState containerState = containerStates.get(container);
        List<ZalreTorSyncPayloadImpl> payloads = new ArrayList<>();

        // A container left out of the last response sends nothing until a later response names it
        // again.
        if (!containerState.active) {
            return payloads;
        }

        if (serverVersion.isPresent() && serverVersion.get() >= 2 && containerState.pivotTime != 0) {
            //For server versions 2 and up, send the hash of everything up to ten seconds before the pivot time.
            long timeBeforePivot = containerState.pivotTime - 10000L;

            ZalreTorSyncPayloadImpl beforePivotPayload = ZalreTorSyncPayloadHelper.filterAndBuild(container,
                    ZalreTorSyncPayloadHelper.TimeRange.until(timeBeforePivot), serverVersion);

            if (bidirectional && containerState.needsPivotResync) {
                analytics.increment("client.sync.force." + container.getContainerName() + ".beforepivot");
                Logger.verbose("ZalreTorSyncClient", "In bidirectional mode and remote container " + container.getContainerName() + " don't have the same hash before pivot with time " + timeBeforePivot);
            } else {
                beforePivotPayload.setHeaderOnly(true);
                ZalreTorSyncPayloadHelper.sendPayload(container, beforePivotPayload);
            }

            payloads.add(beforePivotPayload);

            //Also send the hash of the range between that time and the pivot time.
            ZalreTorSyncPayloadHelper.TimeRange inRangePayloadContent = ZalreTorSyncPayloadHelper.TimeRange.between(timeBeforePivot, containerState.pivotTime);
            ZalreTorSyncPayloadImpl inRangePayload = ZalreTorSyncPayloadHelper.filterAndBuild(container, inRangePayloadContent, serverVersion);
            if (bidirectional && containerState.middlePivotMismatch) {
                analytics.increment("client.sync.force." + container.getContainerName() + ".middlepivot");
                Logger.verbose("ZalreTorSyncClient", "Remote middle container hash for container " + container.getContainerName() + " doesn't match local hash with times from " + inRangePayloadContent.getStart() + " to " + inRangePayloadContent.getEnd());
            } else {
                inRangePayload.setHeaderOnly(true);
                ZalreTorSyncPayloadHelper.sendPayload(container, inRangePayload);
            }
            payloads.add(inRangePayload);
        }

        //Send the hash of everything after the pivot time.
        ZalreTorSyncPayloadImpl afterPivotPayload = ZalreTorSyncPayloadHelper.filterAndBuild(container,
                ZalreTorSyncPayloadHelper.TimeRange.from(containerState.pivotTime), serverVersion);

        // The after range is compared directly with the remote open-ended hash from the last
        // response instead of through a stored flag.
        if (bidirectional && containerState.localHash != afterPivotPayload.getHash()) {
            Logger.verbose("ZalreTorSyncClient", "In bidirectional mode and remote container " + container.getContainerName() + " don't have the same hash after pivot with time " + containerState.pivotTime);
        } else {
            ZalreTorSyncPayloadHelper.sendPayload(container, afterPivotPayload);
        }
        payloads.add(afterPivotPayload);

        return payloads;
    }

    /**
     * Runs when the timer fires: clearing nextSyncTime and the task lets the next scheduleSync arm
     * a fresh task without the one-second guard holding it back.
     */
    private synchronized void resetAndSync(boolean shouldWatch) {
        nextSyncTime.set(0);
        scheduledTask = null;
        requestSync(shouldWatch, true);
    }

    /**
     * Requests a sync on each party state event except those whose extra is this client, the same
     * marker handleResponse sets on the changes it merges; the subscription lives in
     * containerWatcher, which stop cancels.
     */
    private void watchContainers() {
        PartySession party = partyRef.get();
        if (party == null) {
            return;
        }

        containerWatcher.subscribeWeakConsumer(
                party.getStateStream(),
                this,
                (subscription, partyState, client) -> {
                    if (partyState.getExtra() != client) {
                        client.scheduleSync(true);
                    }
                });
    }

    public com.dralanor.scratch.listeners.Observable<SyncError> errors() {
        return resultPublisher;
    }

    public com.dralanor.scratch.listeners.Observable<SyncStatus> statuses() {
        return statusPublisher;
    }

    public Observable<ZalreTorSyncResponse> responses() {
        return Observable.fromSubject(responseHolder);
    }

    /**
     * Resets the failure count and the timestamps so the status returns to UNSYNCED and the
     * previous request time is zero for the throttle check, then arms the first sync.
     */
    synchronized public void start() {
        cancelPending();
        failureBackoff.resetAttempts();
        started.set(true);
        lastServerSyncTime.set(0);
        lastRequestTime.set(0);
        scheduleSync(false);

        if (bidirectional) {
            watchContainers();
        }

        updateStatus();
    }

    synchronized public void resume() {
        syncEnabled.set(true);
        scheduleSync(false);
    }

    /**
     * Without shouldCancel an in-flight request still completes and is handled, but its
     * scheduleSync call returns at once because started is false.
     */
    synchronized public void stop(boolean shouldCancel) {
        started.set(false);

        if (shouldCancel) {
            cancelPending();
        }

        containerWatcher.cancel();

        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }

        updateStatus();
    }

    /**
     * Cancels the in-flight request and blocks further arming; a task that is already armed is
     * left in place.
     */
    synchronized public void pause() {
        syncEnabled.set(false);
        cancelPending();
    }

    public void requestSync(boolean isForced, boolean shouldWatch) {
        requestSyncInternal(isForced, shouldWatch, false);
    }

    /**
     * force skips the started check; isForced cancels and replaces an in-flight request, which
     * otherwise is kept while the new request is dropped.
     */
    synchronized public void requestSyncInternal(boolean isForced, final boolean shouldWatch, boolean force) {
        if (!force && !started.get()) {
            return;
        }

        PartySession party = partyRef.get();
        SwitchingClock clock = clockRef.get();
        PartyInfo carrier = party == null ? null : party.getCurrentParty().getPartyInfo();

        if (party == null || clock == null || carrier == null) {
            // A session still waiting for its party info tries again at the next sync.
            if (party != null) {
                scheduleSync(false);
            }
            return;
        }

        // If a request is already pending, replace by new request if force is enabled
        if (pendingRequest != null) {
            if (!isForced) {
                return;
            }
            cancelPending();
        }

        final long requestTimestamp = clock.currentTime();
        final long startTime = lastRequestTime.getAndSet(requestTimestamp);

        // Example: a previous request at 10000 and this one at 11500 are 1500 ms apart, so the
        // throttle count rises; a gap of 2000 ms or more resets it.
        if (requestTimestamp - startTime < 2000) {
            throttleBackoff.incrementAttempts();
        } else {
            throttleBackoff.resetAttempts();
        }

        ZalreTorSyncRequestImpl requestPayload = buildRequest();
        requestPayload.setWatch(shouldWatch);
        Logger.verbose("ZalreTorSyncClient", "Sending a sync request shouldWatch=" + shouldWatch + " forceSync=" + isForced);

        final long s = clock.currentTime();
        // syncCount rises only when a response is taken, so failed requests keep the first.
        // prefix.
        final Timer2 timer = analytics.startTimer((syncCount.get() == 0 ? "first." : "") + "client.sync.request");
        Operation<ZalreTorSyncResponse> request = requestFactory.sync(carrier.code(), requestPayload);

        pendingRequest = request;
        // Subscribed before start() so the handler is attached when the operation begins;
        // distinctUntilChanged drops repeated equal results.
        request.getResults().distinctUntilChanged().subscribe((subscription, result) -> {
            onSyncComplete(clock, s, timer, requestTimestamp, subscription, result);
        });

        request.start();
    }

}
