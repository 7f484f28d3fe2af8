/*
 * Lists three connection states; parsing falls back to ONLINE whenever valueOf rejects the text,
 * such as null or an unknown name.
 */
package com.misalia.android.debug;

public enum ConnectionState {
    ONLINE,
    ONLINE_NO_SERVICES,
    OFFLINE;

    public static ConnectionState fromString(final String value) {
        try {
            return ConnectionState.valueOf(value);
        } catch (Exception e) {
            return ONLINE;
        }
    }

}
