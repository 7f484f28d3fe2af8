/*
 * Checked exception that wraps the failure raised when unregistering a receiver.
 */
package com.misalia.android.common;

public class UnregisterReceiverException extends Exception {
    public UnregisterReceiverException(Throwable e) {
        super(e);
    }
}
