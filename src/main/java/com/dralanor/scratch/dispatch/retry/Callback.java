/*
 * Invoked by a retry attempt once it completes, through notifyCallback.
 */
package com.dralanor.scratch.dispatch.retry;

public interface Callback {
    void retry();
}
