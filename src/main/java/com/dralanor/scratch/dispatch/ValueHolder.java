/*
 * Mutable box for one value, possibly null; equals and hashCode follow the held value, so two
 * empty holders are equal and have hash 0.
 */
package com.dralanor.scratch.dispatch;

public class ValueHolder<T> {
    private T value;

    public ValueHolder() {
    }

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class ValueHolder, so a subclass instance equals only itself.
        if (o == null || ValueHolder.class != o.getClass()) return false;

        ValueHolder<?> that = (ValueHolder<?>) o;

        return !(value != null ? !value.equals(that.value) : that.value != null);
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
