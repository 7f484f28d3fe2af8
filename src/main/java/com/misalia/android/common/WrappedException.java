/*
 * Checked exception that carries any throwable as its cause.
 */
package com.misalia.android.common;

public class WrappedException extends Exception {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
