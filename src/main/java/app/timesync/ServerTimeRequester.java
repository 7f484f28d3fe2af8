/*
 * Builds an operation that fetches the server time for a given time URI.
 */
package app.timesync;

import com.misalia.shared.model.ServerTime;
import com.dralanor.scratch.dispatch.Operation;

public interface ServerTimeRequester {
    Operation<ServerTime> requestServerTime(String timeUri);
}
