/*
 * Gathers time-sync samples by sending server-time HTTP requests one after another. Each request
 * records its send time, and when it finishes successfully the server time, send time and receive
 * time become one result. A failure that is not a cancellation becomes an errored result, and a
 * cancellation adds nothing. After every finished request, the whole list collected so far is
 * published to onResults. The next request starts only while the list is shorter than
 * TimeSyncer.DESIRED_AMOUNT_OF_RESULT_PER_SOURCE. The subscription manager and the results list
 * make up the state of one round, and start, stop and cancel reset both.
 */
package com.misalia.shared.timesync;

import com.misalia.shared.SharedAmpScope;
import com.misalia.shared.model.ServerTime;
import com.misalia.shared.model.TimeSyncResult;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.ArrayList;
import java.util.List;

public class HTTPTimeSyncSource implements TimeSyncSource {

    public static final String TIME_SYNC_SOURCE_NAME = "http";
    private SCRATCHObservableImpl<List<TimeSyncResult>> onResults = new SCRATCHObservableImpl<>(true);

    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Results for the current round, replaced rather than cleared on cancel.
     */
    private List<TimeSyncResult> timeResults = new ArrayList<>();
    private final String timeURI;

    public HTTPTimeSyncSource(String timeURI) {
        this.timeURI = timeURI;
    }

    @Override
    public SCRATCHObservable<List<TimeSyncResult>> onTimeGapResults() {
        return onResults;
    }

    @Override
    public void start() {
        // Any round already in flight is dropped first, so a new start begins again from an empty
        // list.
        cancel();
        fetchNextTimeGapResult();
    }

    @Override
    public void stop() {
        onResults.invalidateLastResult();
        cancel();
    }

    public void cancel() {
        subscriptionManager.cancel();
        // The cancelled manager is replaced so that later requests can be tracked and cancelled
        // again.
        subscriptionManager = new SCRATCHSubscriptionManager();
        timeResults = new ArrayList<>();
    }

    final void dispatchResults() {
        // A copy is sent, so listeners keep a stable snapshot while later results are appended.
        onResults.notifyEvent(new ArrayList<>(timeResults));
    }

    private void fetchNextTimeGapResult() {
        // Taken before the request is built so that the measured round trip covers the whole
        // request.
        final long requestSendTime = System.currentTimeMillis();

        final SCRATCHOperation<ServerTime> operation = SharedAmpScope.get().get(GetTimeHttpService.class).get(
                timeURI);

        // Holding the operation here lets cancel() stop a request that is still in flight.
        subscriptionManager.add(operation);

        subscriptionManager.add(
                operation.didFinishEvent().subscribeOnce(
                        new SCRATCHObservable.Callback<SCRATCHOperationResult<ServerTime>>() {
                            @Override
                            public void onEvent(SCRATCHObservable.Token
                                                        token, SCRATCHOperationResult<ServerTime>
                                                        operationResult) {

                                if (operationResult.isSuccess()) {
                                    long serverTime = operationResult.getSuccessValue().time();
                                    addValidResult(serverTime, requestSendTime);
                                } else if (!operationResult.isCancelled()) {
                                    addInvalidResult();
                                }

                                // Listeners are notified after each finished request, including
                                // cancelled ones.
                                dispatchResults();
                                // Errored results count toward the target too, so repeated
                                // failures still end the loop after the desired number of
                                // attempts.
                                fetchNextTimeGapResultIfNeeded();
                            }
                        }));

        operation.start();
    }

    final void fetchNextTimeGapResultIfNeeded() {
        if (timeResults.size() < TimeSyncer.DESIRED_AMOUNT_OF_RESULT_PER_SOURCE) {
            fetchNextTimeGapResult();
        }
    }

    final void addValidResult(long serverClockTime, long clientRequestSentAt) {
        // The receive time is read here, at completion, so the result spans the full round trip
        // from the send time.
        addResult(TimeSyncerFactory.timeSyncResult(
                serverClockTime,
                clientRequestSentAt,
                System.currentTimeMillis(),
                TIME_SYNC_SOURCE_NAME));
    }

    final void addInvalidResult() {
        addResult(TimeSyncerFactory.erroredResult());
    }

    private void addResult(TimeSyncResult result) {
        timeResults.add(result);
    }
}
