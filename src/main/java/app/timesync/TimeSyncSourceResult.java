/*
 * Holds one source's kept and discarded time-sync samples and judges their quality from statistics
 * of the kept samples' time deltas. Those statistics are computed once, in the constructor. The
 * calculated delta is the mean of those deltas when the result is acceptable, and 0 otherwise. The
 * sync status maps acceptability to good or poor.
 */
package app.timesync;

import com.misalia.shared.model.TimeSyncResult;
import com.dralanor.scratch.logging.Logger;
import app.music.loader.ArrayStatistics;
import app.timesync.result.TimeSyncResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimeSyncSourceResult implements TimeSyncResultModel {
    private final List<TimeSyncResult> results;
    private final List<TimeSyncResult> discardedResults;
    private final String sourceName;
    private final ArrayStatistics.Result stats;

    public TimeSyncSourceResult(String sourceName, List<TimeSyncResult> results, List<TimeSyncResult> discardedResults) {
        this.results = results;
        this.sourceName = sourceName;
        this.discardedResults = discardedResults;
        // Stats are fixed here from a copied array, so later changes to the results list do not
        // affect them. The discarded list can still grow, as NativeTimeSyncer's pickBestResult
        // shows.
        this.stats = ArrayStatistics.statisticsOfLongs(NativeTimeSyncer.getTimeDeltas(results));
    }

    // Acceptable with at least 5 results and a delta standard deviation of at most 25.
    @Override
    public boolean isAcceptable() {
        boolean goodStdDev = getStdDev() <= 25.0d;
        boolean enoughResults = results.size() >= 5;
        boolean isAcceptable = enoughResults && goodStdDev;
        // Logs on every call; getCalculatedDelta and toSyncStatus each call it again.
        Logger.debug("TimeSyncerResult",
                String.format(Locale.US,
                        "Source %s. isAcceptable(%b) details: Total of %d results, isEnough = %b; StdDev of %f, isGood = %b; statsResult: %s",
                        getSourceName(), isAcceptable, results.size(), enoughResults, getStdDev(), goodStdDev, stats.toString()));
        return isAcceptable;
    }

    @Override
    public long getCalculatedDelta() {
        // Example: kept deltas 100, 110, 120, 110, 110 have mean 110, a deviation near 7 and five
        // results, so the delta is 110. With only four results it would be 0.
        return isAcceptable() ? (long) stats.getMean() : 0L;
    }

    @Override
    public List<TimeSyncResult> getDiscardedResults() {
        return this.discardedResults;
    }

    @Override
    public List<TimeSyncResult> results() {
        return this.results;
    }

    @Override
    public List<String> getSources() {
        return new ArrayList<>();
    }

    public TimeSyncStatus toSyncStatus() {
        // Always reports the CORE engine with a zero float; only the status depends on
        // isAcceptable.
        return new TimeSyncStatus(PlayerEngine.CORE, isAcceptable() ? TimeSyncStatus.Status.SYNCED_GOOD : TimeSyncStatus.Status.SYNCED_POOR, Float.valueOf(0.0f), null);
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public double getStdDev() {
        return this.stats.getStddevDelta();
    }
}
