/*
 * Read-only view of a sync outcome: acceptability, computed delta, kept and discarded results, and
 * source names.
 */
package app.timesync.result;

import com.misalia.shared.model.TimeSyncResult;

import java.util.List;

public interface TimeSyncResultModel {
    boolean isAcceptable();

    long getCalculatedDelta();

    List<TimeSyncResult> getDiscardedResults();

    List<String> getSources();

    List<TimeSyncResult> results();
}
