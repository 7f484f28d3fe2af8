package com.dralanor.scratch.core.operation.errorhandling;

/**
 * Something an error handling strategy can run again.
 */
public interface SCRATCHRestartable {
    void restart();
}
