package com.dralanor.scratch.core.event;

/**
 * Releases what the receiver holds; disposing twice has no further effect.
 */
public interface Disposable {
    void dispose();
}
