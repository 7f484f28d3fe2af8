package com.dralanor.itch.core;

/**
 * Supplies instances of T for a scope.
 */
public interface ItchProvider<T> {
    T get();
}
