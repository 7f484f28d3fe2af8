/*
 * Holds a mutable value, so code such as an anonymous callback can read or replace it; two
 * captures are equal when their held values are equal.
 */
package com.dralanor.scratch.core.operation;

public class SCRATCHCapture<T> {
    private T value;

    public SCRATCHCapture() {
    }

    public SCRATCHCapture(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SCRATCHCapture<?> that = (SCRATCHCapture<?>) o;

        // Two captures that both hold null are equal, which matches hashCode returning 0 for null.
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
