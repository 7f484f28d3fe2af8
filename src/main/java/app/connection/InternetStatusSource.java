/*
 * Exposes an InternetState reading and its observable; the default helpers derive booleans from
 * getState, and isUsable is true for both ONLINE and BAD_QUALITY.
 */
package app.connection;

import app.async.Observable;

public interface InternetStatusSource {

    InternetState getState();

    default boolean isBadQuality() {
        return getState() == InternetState.BAD_QUALITY;
    }

    default boolean isUsable() {
        InternetState state = getState();
        return state == InternetState.ONLINE || state == InternetState.BAD_QUALITY;
    }

    default boolean isOffline() {
        return getState() == InternetState.OFFLINE;
    }

    Observable<InternetState> getStateObservable();

}
