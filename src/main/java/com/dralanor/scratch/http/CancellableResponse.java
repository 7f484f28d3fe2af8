/*
 * Wraps a response so it can be held and passed around as a cancellable; its cancel does nothing.
 */
package com.dralanor.scratch.http;

import com.dralanor.scratch.http.wrapper.DelegatingResponse;
import com.dralanor.scratch.listeners.Cancellable;

public class CancellableResponse extends DelegatingResponse implements Cancellable {

    public CancellableResponse(HttpResponse2 delegate) {
        super(delegate);
    }

    @Override
    public void cancel() {
        // no-op
    }
}
