package com.misalia.core.syncutils;

import java.util.LinkedList;

/**
 * A List Implementation that grows up to a pre determined size before evicting the oldest values
 * @param <T> a type of object
 */
public class EvictingList<T> extends LinkedList<T> {
    private static final long serialVersionUID = -6707803882461262867L;

    private final int maxElements;

    public EvictingList(int maxElements) {
        this.maxElements = maxElements;
    }

    @Override
    public boolean add(T object) {
        // A capacity of 0 rejects every add and returns false.
        if (maxElements == 0) {
            return false;
        } else if (size() < maxElements) {
            return super.add(object);
        } else {
            // At capacity the oldest element (the head) is removed before appending. Only add(T)
            // enforces the bound.
            super.removeFirst();
            return super.add(object);
        }
    }
}
