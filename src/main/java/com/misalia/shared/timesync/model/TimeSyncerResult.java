/*
 * Read-only view of a time synchronisation outcome: a computed delta, kept and discarded results,
 * source names and an acceptability flag.
 */
package com.misalia.shared.timesync.model;

import com.misalia.shared.model.TimeSyncResult;
import com.dralanor.scratch.model.SCRATCHModel;

import java.util.List;

@SCRATCHModel
public interface TimeSyncerResult {
    long calculatedDelta();

    List<TimeSyncResult> results();

    List<TimeSyncResult> discardedResults();

    List<String> sources();

    boolean isAcceptable();
}
