/*
 * Unchecked hotspot failure built from a message or wrapping another throwable.
 */
package com.misalia.android.hotspot;

public class HotspotException extends RuntimeException {
    HotspotException(String msg) {
        super(msg);
    }

    HotspotException(Throwable t) {
        super(t);
    }
}
