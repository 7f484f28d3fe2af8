/*
 * Runs one time-sync round across several TimeSyncer sources and publishes one chosen
 * TimeSyncSourceResult. start subscribes to each source's result lists on the main thread
 * dispatcher, starts the sources and schedules a 10000 timeout. The round ends early once every
 * source has delivered at least 10 results, or otherwise at the timeout with what was collected.
 * Either way, pickBestResult filters each source's deltas and picks the acceptable source with the
 * lowest mean latency. finishWith then stops everything before emitting. Shared state is guarded
 * by the object's lock, but emission happens outside it.
 */
package app.timesync;

import com.misalia.shared.model.TimeSyncResult;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.core.timer.TimerCallback;
import app.music.loader.ArrayStatistics;
import app.shared.SharedContainerHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NativeTimeSyncer implements com.dralanor.scratch.listeners.Cancellable {

    private final List<TimeSyncer> sources;
    /**
     * LinkedHashMap keeps sources in the order they first reported. When two sources have the same
     * mean latency, the earlier one wins pickBestResult's strict less-than test.
     */
    private final Map<TimeSyncer, List<TimeSyncResult>> resultsBySource = new LinkedHashMap<>();
    private final ValueSubject<TimeSyncSourceResult> resultsHolder = new ValueSubject<>(true);
    /**
     * Timeout task of the current round; startSyncRound replaces it.
     */
    private com.dralanor.scratch.core.timer.CancellableTask activeSyncer;
    /**
     * Prevents a double start or stop, and turns late results and timeouts into no-ops once
     * stopped.
     */
    private boolean started = false;
    /**
     * Created anew by each start. It holds the timeout task and every source subscription, so stop
     * cancels them together.
     */
    private CancellableComposite scheduler;
    private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler factory;

    public NativeTimeSyncer(List<TimeSyncer> sources) {
        this(sources, SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class));
    }

    public NativeTimeSyncer(List<TimeSyncer> sources, com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler factory) {
        this.sources = sources;
        this.factory = factory;
    }

    // After the timeout, finishes with the best result collected so far.
    private void startSyncRound() {
        // Cancels any earlier timeout task before creating a new one.
        cancelSyncRound();
        this.activeSyncer = this.factory.createTask();
        this.scheduler.add(this.activeSyncer);
        this.activeSyncer.schedule(new TimerCallback() {
            @Override
            public void onTimeout() {
                TimeSyncSourceResult bestResult;
                // pickBestResult reads resultsBySource, so it runs under the lock; finishWith
                // takes the lock itself and emits outside it.
                synchronized (NativeTimeSyncer.this) {
                    bestResult = NativeTimeSyncer.this.pickBestResult();
                }
                NativeTimeSyncer.this.finishWith(bestResult);
            }
        }, 10000L);
    }

    /**
     * Copies each result's latency into an array in list order; an empty list gives an empty
     * array.
     */
    public static long[] getLatencies(List<TimeSyncResult> results) {
        int resultsSize = results.size();
        long[] latencyArray = new long[resultsSize];
        for (int i = 0; i < resultsSize; i++) {
            latencyArray[i] = results.get(i).latency();
        }
        return latencyArray;
    }

    /**
     * Copies each result's time delta into an array in list order, for the statistics calls.
     */
    public static long[] getTimeDeltas(List<TimeSyncResult> results) {
        int resultsSize = results.size();
        long[] timeDeltaArray = new long[resultsSize];
        for (int i = 0; i < resultsSize; i++) {
            timeDeltaArray[i] = results.get(i).timeDelta();
        }
        return timeDeltaArray;
    }

    // Keeps valid results whose delta lies within one standard deviation (at least 5) of the mean.
    private static TimeSyncSourceResult calculateSourceResult(TimeSyncer source, List<TimeSyncResult> sourceResults2) {
        List<TimeSyncResult> goodResults = new ArrayList<>();
        List<TimeSyncResult> rejectedResults = new ArrayList<>();
        Logger.verbose(NativeTimeSyncer.class.getSimpleName(), "Calculating timeDelta for: " + sourceResults2);
        for (TimeSyncResult tsr : sourceResults2) {
            if (tsr.valid()) {
                goodResults.add(tsr);
            } else {
                rejectedResults.add(tsr);
            }
        }
        // Statistics use valid results only; invalid ones go straight to the rejected list.
        long[] deltasBefore = getTimeDeltas(goodResults);
        ArrayStatistics.Result statsResult = ArrayStatistics.statisticsOfLongs(deltasBefore);
        double standardDeviationDelta = statsResult.getStddevDelta();
        // Flooring the band at 5 keeps tightly clustered deltas from being rejected for tiny
        // deviations. Example: deltas 100, 102, 104 have mean 102 and a deviation under 5, so the
        // band is 97 to 107 and all three are kept. Deltas 0, 0, 0, 100 have mean 25 and a
        // deviation of about 43 to 50, so 100 falls outside and is rejected.
        if (standardDeviationDelta < 5.0d) {
            standardDeviationDelta = 5.0d;
        }
        double goodParameter = standardDeviationDelta;
        List<TimeSyncResult> sourceResults3 = new ArrayList<>();
        double mean = statsResult.getMean();
        double lowDeltaLimit = mean - goodParameter;
        double highDeltaLimit = mean + goodParameter;
        for (TimeSyncResult timeSyncResult : goodResults) {
            if (timeSyncResult.timeDelta() >= lowDeltaLimit && timeSyncResult.timeDelta() <= highDeltaLimit) {
                Logger.verbose(NativeTimeSyncer.class.getSimpleName(), "Keeping following results: " + timeSyncResult);
                sourceResults3.add(timeSyncResult);
            } else {
                Logger.verbose(NativeTimeSyncer.class.getSimpleName(), "Rejecting following results: " + timeSyncResult);
                rejectedResults.add(timeSyncResult);
            }
        }
        // The source name is the TimeSyncer's simple class name, so two sources of the same class
        // share a name.
        TimeSyncSourceResult sourceResult = new TimeSyncSourceResult(source.getClass().getSimpleName(), sourceResults3, rejectedResults);
        Logger.debug(NativeTimeSyncer.class.getSimpleName(),
                String.format(Locale.US,
                        "Source: %s. From an initial sourceResults of %d, %d are good and %d are rejected. Using following stats: %s",
                        sourceResult.getSourceName(),
                        sourceResults2.size(),
                        sourceResults3.size(),
                        rejectedResults.size(),
                        statsResult.toString()));
        return sourceResult;
    }

    private void cancelSyncRound() {
        // Does nothing before the first round has been scheduled.
        if (this.activeSyncer != null) {
            this.activeSyncer.cancel();
        }
    }

    private void finishWith(TimeSyncSourceResult result) {
        synchronized (this) {
            // Only the first of the timeout and an early finish gets past this check; the later
            // one finds started false and returns. stop is synchronized and reentrant, so it runs
            // while this lock is held.
            if (!this.started) {
                return;
            }
            stop();
        }
        // Emitting after the lock is released keeps subscriber code from running under it.
        this.resultsHolder.onNext(result);
    }

    private void onSourceResults(TimeSyncer source, Observable.Subscription subscription, List results) {
        // Passes a source's raw List on as TimeSyncResult elements.
        collectResults(source, results);
    }

    public Observable<TimeSyncSourceResult> getResultsHolder() {
        return resultsHolder;
    }

    // Picks the acceptable source with the lowest mean latency; all other results become discarded.
    private TimeSyncSourceResult pickBestResult() {
        List<TimeSyncSourceResult> results = new ArrayList<>();
        // Recomputes the filtered result of every source on each call; both callers hold the lock.
        for (Map.Entry<TimeSyncer, List<TimeSyncResult>> entry : this.resultsBySource.entrySet()) {
            results.add(calculateSourceResult(entry.getKey(), entry.getValue()));
        }
        double bestLatency = Double.MAX_VALUE;
        TimeSyncSourceResult fastestResult = null;
        for (TimeSyncSourceResult result : results) {
            // Mean latency of kept results only. A source with fewer than 5 kept results cannot be
            // chosen, because isAcceptable requires 5.
            double latencyMean = ArrayStatistics.statisticsOfLongs(getLatencies(result.results())).getMean();
            Logger.verbose(NativeTimeSyncer.class.getSimpleName(), "Calculated result mean: " + latencyMean + ", actual best latency: " + bestLatency);
            // Example: with mean latencies 40 and 25, where only the first source is acceptable,
            // the first is chosen.
            if (latencyMean < bestLatency && result.isAcceptable()) {
                Logger.verbose(NativeTimeSyncer.class.getSimpleName(), "Found a best result mean: " + latencyMean + ", result source: " + result.getSourceName());
                bestLatency = latencyMean;
                fastestResult = result;
            }
        }
        // With no acceptable source, the result has a null name, no kept results, and every raw
        // collected result as discarded, so its isAcceptable is false.
        if (fastestResult == null) {
            List<TimeSyncResult> sourceResults2 = new ArrayList<>();
            for (List<TimeSyncResult> sourceResults3 : this.resultsBySource.values()) {
                sourceResults2.addAll(sourceResults3);
            }
            fastestResult = new TimeSyncSourceResult(null, new ArrayList<TimeSyncResult>(), sourceResults2);
        } else {
            List<TimeSyncResult> intermediateResults = new ArrayList<>();
            for (TimeSyncSourceResult result2 : results) {
                if (result2 != fastestResult) {
                    intermediateResults.addAll(result2.results());
                    intermediateResults.addAll(result2.getDiscardedResults());
                }
            }
            // The chosen source's discarded list gains every other source's kept and discarded
            // results; this mutates the list built in calculateSourceResult.
            fastestResult.getDiscardedResults().addAll(intermediateResults);
        }
        return fastestResult;
    }

    // Finishes early once every source has delivered at least 10 results.
    private void collectResults(TimeSyncer source, List<TimeSyncResult> results) {
        TimeSyncSourceResult bestResult = null;
        synchronized (this) {
            if (this.started) {
                // A new list from a source replaces its earlier one rather than being appended, so
                // only each source's latest list counts.
                this.resultsBySource.put(source, results);
                boolean isComplete = this.resultsBySource.size() == this.sources.size();
                boolean hasEnought = true;
                for (List<TimeSyncResult> srcRes : this.resultsBySource.values()) {
                    if (srcRes.size() < 10) {
                        hasEnought = false;
                    }
                }
                // Example: two sources with 12 and 9 results keep waiting; when the second reaches
                // 10, the round finishes early.
                if (isComplete && hasEnought) {
                    bestResult = pickBestResult();
                }
            }
        }
        if (bestResult != null) {
            // Called outside the lock. finishWith rechecks started, so a timeout firing meanwhile
            // cannot emit a second time.
            finishWith(bestResult);
        }
    }

    @Override
    public void cancel() {
        // Same as stop; no result is emitted.
        stop();
    }

    /**
     * A no-op while started. started is set last while the lock is still held, so results arriving
     * from other threads wait on the lock until it is set.
     */
    public synchronized void start() {
        if (!this.started) {
            this.resultsBySource.clear();
            this.scheduler = new CancellableComposite();
            startSyncRound();
            for (final TimeSyncer source : this.sources) {
                this.scheduler.add(source.observeResults().observeOn(com.dralanor.scratch.dispatch.MainThreadDispatcher.create())
                        .subscribe((subscription, results) -> onSourceResults(source, subscription, results)));
                source.start();
            }
            this.started = true;
        }
    }

    /**
     * Cancels the timeout and all subscriptions, then stops each source. Collected results stay in
     * resultsBySource until the next start clears them.
     */
    public synchronized void stop() {
        if (this.started) {
            this.scheduler.cancel();
            cancelSyncRound();
            for (TimeSyncer source : this.sources) {
                source.stop();
            }
            this.started = false;
        }
    }
}
