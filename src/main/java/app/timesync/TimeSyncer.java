/*
 * Contract for a startable and stoppable sync process that publishes time-sync results in list
 * batches.
 */
package app.timesync;

import com.misalia.shared.model.TimeSyncResult;
import com.dralanor.scratch.listeners.Observable;

import java.util.List;

public interface TimeSyncer {
    public Observable<List<TimeSyncResult>> observeResults();

    public void start();

    public void stop();
}
