/*
 * Creates an operation that fetches the server time from a given URI.
 */
package com.misalia.shared.timesync;

import com.misalia.shared.model.ServerTime;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface GetTimeHttpService {

    SCRATCHOperation<ServerTime> get(String timeURI);
}
