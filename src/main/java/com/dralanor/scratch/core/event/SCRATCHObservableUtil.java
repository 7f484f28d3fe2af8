package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHCapture;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

public class SCRATCHObservableUtil {

    /**
     * Returns the first inner {@link SCRATCHCapture} value for this observable or {@code null} if
     * there was not inner {@link SCRATCHCapture} value.
     * See {@link #capture(com.dralanor.scratch.core.event.SCRATCHObservable)}
     */
    public static <T> T captureInnerValueOrNull(final SCRATCHObservable<T> o) {
        final SCRATCHCapture<T> capturedValue = capture(o);
        // A null return means either that no event was dispatched or that the event value itself
        // was null.
        return capturedValue == null ? null : capturedValue.get();
    }

    /**
     * Subscribes (synchronously) on the given {@link com.dralanor.scratch.core.event.SCRATCHObservable} and returns the first inner {@link com.dralanor.scratch.core.operation.SCRATCHCapture}, if any. The subscription
     * is canceled directly after. Will return {@code null} if the {@link com.dralanor.scratch.core.event.SCRATCHObservable} dispatched no value.
     * <p>
     * <b>WARNING:</b> Only use this method if you want to get the last value of
     * an {@link com.dralanor.scratch.core.event.SCRATCHObservable} an try not to forget to cancel a subscription!
     */
    public static <T> SCRATCHCapture<T> capture(final SCRATCHObservable<T> o) {
        // The value is wrapped twice so a captured null can be told apart from no event. The outer
        // capture stays empty when nothing was dispatched.
        final SCRATCHCapture<SCRATCHCapture<T>> capturedValue = new SCRATCHCapture<SCRATCHCapture<T>>();

        final SCRATCHObservable.Callback<T> callback = new SCRATCHObservableUtil$1(capturedValue);

        // The synchronous queue delivers any value sent on subscribe before subscribe returns, so
        // cancelling right after loses nothing.
        final SCRATCHObservable.Token token = o.subscribe(callback, SCRATCHSynchronousQueue.getInstance());
        token.cancel();
        return capturedValue.get();
    }
}
