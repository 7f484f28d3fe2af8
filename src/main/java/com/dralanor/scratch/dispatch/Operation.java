package com.dralanor.scratch.dispatch;

import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;

/**
 * An operation that can be started, stopped and cancelled. It publishes its result through an
 * Observable.
 */
public interface Operation<T> extends Cancellable {
    /**
     * In BaseOperation, stop() clears stored results and then cancels.
     */
    void start();
    void stop();

    Observable<Result<T>> getResults();

    @Override
    void cancel();
}
