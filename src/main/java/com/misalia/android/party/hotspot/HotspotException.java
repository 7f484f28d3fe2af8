/*
 * An unchecked exception built from a message or a cause; only same-package code can construct it.
 */
package com.misalia.android.party.hotspot;

public class HotspotException extends RuntimeException {

    HotspotException(String message) {
        super(message);
    }

    HotspotException(Throwable cause) {
        super(cause);
    }

}
