package com.misalia.shared;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.e;

/**
 * Observable that hands the shared operation instance from the service locator to its parent.
 */
public class AsyncObservable<T> extends SCRATCHObservableImpl<T> {
    /**
     * The ServiceLocator lookup runs on every construction, so each instance gets the e held at
     * that moment.
     */
    public AsyncObservable(boolean sticky) {
        super(sticky, ServiceLocator.getInstance().get(e.class));
    }
}
