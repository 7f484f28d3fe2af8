/*
 * Throws a RuntimeException built from the stored message and cause on each run; OperationExecutor
 * posts it to the main thread.
 */
package com.misalia.android.location;

public final class RethrowRunnable implements Runnable {

    public final String message;
    public final Throwable cause;

    public RethrowRunnable(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    @Override
    public void run() {
        throw new RuntimeException(message, cause);
    }
}
