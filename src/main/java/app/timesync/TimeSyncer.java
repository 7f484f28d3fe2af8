package app.timesync;

import com.misalia.shared.model.TimeSyncResult;
import com.dralanor.scratch.listeners.h_2;

import java.util.List;

public interface TimeSyncer {
    /**
     * Each emission carries a whole list of results.
     */
    public h_2<List<TimeSyncResult>> observeResults();

    public void start();

    public void stop();
}
