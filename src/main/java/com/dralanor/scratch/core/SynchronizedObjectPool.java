/*
 * Lets ObjectPool be shared across threads by running acquire and release under one private lock.
 * This keeps the slot array and the size counter consistent with each other.
 */
package com.dralanor.scratch.core;

public class SynchronizedObjectPool<T> extends ObjectPool<T> {

    /**
     * Because the lock is private, outside code that synchronizes on the pool object does not
     * contend with these calls.
     */
    private final Object lock = new Object();

    @SuppressWarnings("SameParameterValue")
    public SynchronizedObjectPool(int maxSize) {
        super(maxSize);
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
