package com.dralanor.scratch.core.connectivity;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * A service able to give information about the device's connectivity status.
 */
public interface SCRATCHConnectivityService {

    /**
     * NO_INTERNET is a value in its own right, so callers get a type rather than null when
     * offline.
     */
    public static enum ConnectionType {
        NO_INTERNET,
        MOBILE,
        WIFI
    }

    public SCRATCHObservable<ConnectionType> getConnectionTypeObservable();

    public ConnectionType getConnectionType();
}
