package app.connection;

/**
 *
 * InternetState is a quick reading of the internet connectivity.
 */
public enum InternetState {
    /**
     * BAD_QUALITY still counts as usable; see InternetStatusSource.isUsable.
     */
    ONLINE, BAD_QUALITY, OFFLINE, UNKNOWN
}
