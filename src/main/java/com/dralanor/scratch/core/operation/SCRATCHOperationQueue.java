package com.dralanor.scratch.core.operation;

/**
 * Queue on which operations run.
 */
public interface SCRATCHOperationQueue extends SCRATCHExecutionQueue {
}
