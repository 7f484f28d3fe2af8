/*
 * Adds a timeout to a Future by racing it through Future.all against a Promise that a callback
 * fails with TimeoutException.
 */
package com.misalia.shared.monads;

import com.misalia.shared.ServiceLocator;

public class FutureHelper {
    public static <T> Future<T> withTimeout(Future<T> future, long timeoutMillis) {
        return Future.all(future, timeoutAfter(timeoutMillis));
    }

    private static <T> Future<T> timeoutAfter(long timeoutMillis) {
        final Promise<T> p = new Promise<>();
        // The callback and timeoutMillis go to the object looked up from ServiceLocator; only that
        // callback completes this promise.
        ServiceLocator
                .getInstance()
                .get(com.dralanor.scratch.core.c.c.a_2.class)
                .a()
                .a(new com.dralanor.scratch.core.c.d() {
                    @Override
                    public void a() {
                        p.complete(new TimeoutException());
                    }
                }, timeoutMillis);

        return p;
    }

    public static class TimeoutException extends RuntimeException {

    }
}
