package app.timesync;

import com.misalia.shared.model.ServerTime;
import com.dralanor.scratch.dispatch.l_2;

/**
 * HttpTimeSyncSource looks this up from the shared container to fetch server time for a time URI.
 */
public interface ServerTimeRequester {
    l_2<ServerTime> requestServerTime(String timeUri);
}
