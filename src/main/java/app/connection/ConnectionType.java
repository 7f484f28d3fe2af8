package app.connection;

/**
 * ConnectionType is used to differentiate between the different types of connectivity a user may
 * have.
 */
public enum ConnectionType {

    MOBILE,
    WIFI,
    NONE,
    UNKNOWN;

    /*
     * Test to see if the connection is available.
     */
    public boolean isConnected() {
        // Only MOBILE and WIFI count as connected; NONE and UNKNOWN both report false.
        return this == MOBILE ||
                this == WIFI;
    }
}
