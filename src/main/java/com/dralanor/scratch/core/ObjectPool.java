/*
 * Fixed-capacity stack of reusable instances: release pushes onto the top and acquire pops the
 * most recently released one. For example, with room for two, releasing a and then b makes the
 * next acquire return b. This class has no synchronization of its own.
 */
package com.dralanor.scratch.core;

public class ObjectPool<T> {
    private final Object[] items;
    /**
     * Count of occupied slots: items[0] to items[size - 1] hold instances, and the remaining slots
     * are null.
     */
    private int size;

    public ObjectPool(int maxSize) {
        if (maxSize <= 0)
            throw new IllegalArgumentException("The max pool size must be > 0");
        items = new Object[maxSize];
    }

    @SuppressWarnings("unchecked")
    public T acquire() {
        if (size > 0) {
            int lastIndex = size - 1;
            T instance = (T) items[lastIndex];
            // Clearing the slot stops the pool from keeping a reference to an instance it has
            // handed out.
            items[lastIndex] = null;
            size--;
            return instance;
        }

        // An empty pool returns null, so callers must create a new instance themselves.
        return null;
    }

    /**
     * Keeps the instance for a later acquire; returns false when the pool is full or already holds
     * it.
     */
    public boolean release(T instance) {
        // The duplicate check compares by identity (==), so an equal but distinct object is still
        // accepted; the scan costs one step per pooled item.
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                return false;
            }
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }
}
