/*
 * Typed accessor that reads one fixed slot of a combined result array, with an unchecked cast to
 * T.
 */
package com.dralanor.scratch.core.event;

public class SCRATCHObservableCombineLatest$TypedValue<T> {
    private int dataIndex;

    public SCRATCHObservableCombineLatest$TypedValue(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    @SuppressWarnings("unchecked")
    public T getFromArray(Object[] dataArray) {
        return (T) dataArray[dataIndex];
    }
}
