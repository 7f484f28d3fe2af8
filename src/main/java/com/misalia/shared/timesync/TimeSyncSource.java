/*
 * A time-sync sample producer that publishes result lists and is driven by start and stop.
 */
package com.misalia.shared.timesync;

import com.misalia.shared.model.TimeSyncResult;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface TimeSyncSource {

    SCRATCHObservable<List<TimeSyncResult>> onTimeGapResults();

    void start();

    void stop();
}
