/*
 * Combines time-gap measurements from several sources into one averaged clock delta. start()
 * clears stored results, opens a fresh subscription manager, schedules a timeout and subscribes to
 * each source before starting it. Every list a source publishes replaces that source's earlier
 * list and triggers a recalculation. The run completes when enough distinct sources and enough
 * kept results are reached, or when the timeout fires. Completion stops the timer and all sources
 * and then publishes a Result. start, setResults and the timeout callback all lock this instance,
 * so they never interleave.
 */
package com.misalia.shared.timesync;

import com.misalia.shared.SharedAmpScope;
import com.misalia.shared.model.TimeSyncResult;
import com.misalia.shared.timesync.model.TimeSyncerResult;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable.Callback;
import com.dralanor.scratch.core.event.SCRATCHObservable.Token;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TimeSyncer implements SCRATCHCancelable {

    /**
     * Thresholds checked in setResults: at least 2 distinct source names and at least 4 kept
     * results are needed before completing early.
     */
    public static final int MINIMUM_SOURCE_FOR_COMPLETION = 2;
    public static final int MINIMUM_RESULTS_FOR_COMPLETION = 4;
    public static final int DESIRED_AMOUNT_OF_RESULT_PER_SOURCE = 6;
    /**
     * Strict upper bound: a result with latency 46 or more is discarded.
     */
    public static final int MAXIMUM_ACCEPTABLE_LATENCY = 46;
    /**
     * Kept results must have a latency strictly below the smallest kept latency plus 23.
     */
    public static final int MAXIMUM_DELTA_WITH_BEST_RESULT = 23;
    /**
     * If the thresholds are not met within 10000 ms, the timeout completes with whatever has been
     * gathered.
     */
    public static final int TIMEOUT_DELAY_MS = 10000;
    private final List<TimeSyncSource> sources;
    private final SCRATCHTimer.Factory timerFactory;

    private SCRATCHSubscriptionManager subscriptionManager;
    /**
     * Holds only the latest list from each source, because setResults overwrites the entry.
     * Sources therefore publish their cumulative results, not single measurements.
     */
    private final Map<TimeSyncSource, List<TimeSyncResult>> sourcesResults = new HashMap<>();
    private SCRATCHTimer timeoutTimer;

    private SCRATCHObservableImpl<TimeSyncerResult> onTimeGapCalculated = new SCRATCHObservableImpl<TimeSyncerResult>(true);

    public TimeSyncer(List<TimeSyncSource> sources) {
        this(sources, SharedAmpScope.get().get(SCRATCHTimer.Factory.class));
    }

    public TimeSyncer(List<TimeSyncSource> sources, SCRATCHTimer.Factory timerFactory) {
        this.sources = sources;
        this.timerFactory = timerFactory;
    }

    public synchronized void start() {
        sourcesResults.clear();
        subscriptionManager = new SCRATCHSubscriptionManager();
        startTimeoutTimer();
        for (final TimeSyncSource source : sources) {
            subscriptionManager.add(
                    source.onTimeGapResults()
                            .subscribe(new Callback<List<TimeSyncResult>>() {
                                @Override
                                public void onEvent(Token token, List<TimeSyncResult> event) {
                                    setResults(source, event);
                                }
                            },
                                    new SCRATCHSynchronousQueue()));
            // The subscription is made before the source starts, so results it emits while
            // starting are not missed.
            source.start();
        }
    }

    /**
     * Cancelling the subscription manager also cancels the timeout timer, which was added to it.
     * Sources are stopped after their subscriptions are dropped.
     */
    public void stop() {
        subscriptionManager.cancel();
        cancelTimeoutTimer();
        for (final TimeSyncSource source : sources) {
            source.stop();
        }
    }

    @Override
    public void cancel() {
        stop();
    }

    public SCRATCHObservable<TimeSyncerResult> onTimeGapCalculated() {
        return onTimeGapCalculated;
    }

    private void startTimeoutTimer() {
        cancelTimeoutTimer();
        final SCRATCHTimer timer = timerFactory.createNew();
        timeoutTimer = timer;
        subscriptionManager.add(timeoutTimer);
        // On timeout, complete with whatever results were gathered so far
        timeoutTimer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                synchronized (TimeSyncer.this) {
                    // cancelTimeoutTimer nulls the field, and a new start replaces it. A callback
                    // from an older or cancelled timer then sees a different value and returns
                    // without completing.
                    if (timeoutTimer != timer) {
                        return;
                    }
                    // The timeout ignores the completion thresholds, so it may publish a Result
                    // with no kept results (delta 0, not acceptable).
                    TimeSyncer.Result calculatedResult = calculateTimeDelta(MAXIMUM_ACCEPTABLE_LATENCY);
                    doCompleted(calculatedResult);
                }
            }
        }, TIMEOUT_DELAY_MS);
    }

    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    final void doCompleted(Result result) {
        // Stopping first prevents further source events from calling setResults after the result
        // is published.
        stop();
        onTimeGapCalculated.notifyEvent(result);
    }

    /**
     * Two passes: first keep valid results below the latency bound and track the smallest latency,
     * then drop any whose latency is not within 23 of that smallest. For example, latencies 10,
     * 20, 40 and 50 with bound 46: 50 is discarded, the smallest is 10, 40 fails 40 < 33, and 10
     * and 20 are kept.
     */
    final Result calculateTimeDelta(int maximumAcceptableLatency) {
        List<TimeSyncResult> results = new ArrayList<>();
        List<TimeSyncResult> discardedResults = new ArrayList<>();
        List<List<TimeSyncResult>> sourcesResultsValues = new ArrayList<

                >(sourcesResults.values());
        final HashSet<String> sourceSet = new HashSet<>();

        long smallestLatency = Integer.MAX_VALUE;

        for (List<TimeSyncResult> sourceResults : sourcesResultsValues) {
            for (TimeSyncResult sourceResult : sourceResults) {
                if (sourceResult.valid() && sourceResult.latency() < maximumAcceptableLatency) {
                    if (sourceResult.latency() < smallestLatency) {
                        smallestLatency = sourceResult.latency();
                    }
                    results.add(sourceResult);
                    // Source names are collected in the first pass, so a source whose results are
                    // all later dropped by the proximity filter still counts. Sources sharing a
                    // name count once.
                    sourceSet.add(sourceResult.sourceName());
                } else {
                    discardedResults.add(sourceResult);
                }
            }
        }

        // Keep only the results whose latency is close to the best one
        List<TimeSyncResult> filteredResults = new ArrayList<>();
        for (TimeSyncResult result : results) {
            if (result.latency() < (smallestLatency + MAXIMUM_DELTA_WITH_BEST_RESULT)) {
                filteredResults.add(result);
            } else {
                discardedResults.add(result);
            }
        }

        // Rejects from both passes end up together in discardedResults.
        return new Result(filteredResults, discardedResults, new ArrayList<String>(sourceSet));
    }

    /**
     * Called on the source's event, through the synchronized method lock. It recalculates over all
     * stored lists each time, not just the new one.
     */
    synchronized final void setResults(TimeSyncSource source, List<TimeSyncResult> results) {
        sourcesResults.put(source, results);
        Result result = calculateTimeDelta(MAXIMUM_ACCEPTABLE_LATENCY);
        if (result.sources().size() >= MINIMUM_SOURCE_FOR_COMPLETION &&
                result.results().size() >= MINIMUM_RESULTS_FOR_COMPLETION) {
            doCompleted(result);
        }
    }

    /**
     * Inner class, so it is tied to a TimeSyncer instance. The average is computed once, in the
     * constructor, from the kept results.
     */
    class Result implements TimeSyncerResult {

        private long calculatedDelta;
        private final List<TimeSyncResult> results;
        private final List<TimeSyncResult> discardedResults;
        private final List<String> sources;

        public Result(List<TimeSyncResult> results, List<TimeSyncResult> discardedResults, List<String> sources) {
            this.calculatedDelta = 0;
            this.results = results;
            this.discardedResults = discardedResults;
            this.sources = sources;
            calculateDelta(results);
        }

        // Average of the time deltas of the kept results
        private void calculateDelta(List<TimeSyncResult> results) {
            if (results.size() > 0) {
                long totalDelta = 0;
                for (TimeSyncResult result : results) {
                    totalDelta += result.timeDelta();
                }
                // Integer division truncates toward zero. Deltas 5 and 6 average to 5, and -5 and
                // -6 average to -5.
                totalDelta = totalDelta / results.size();
                this.calculatedDelta = totalDelta;
            }
        }

        @Override
        public long calculatedDelta() {
            return this.calculatedDelta;
        }

        @Override
        public List<TimeSyncResult> results() {
            return results;
        }

        @Override
        public List<TimeSyncResult> discardedResults() {
            return discardedResults;
        }

        @Override
        public List<String> sources() {
            return sources;
        }

        @Override
        public boolean isAcceptable() {
            // True only when at least one result survived filtering. A timeout with no kept
            // results yields false.
            return results.size() >= 1;
        }
    }

}
