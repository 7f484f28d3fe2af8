/*
 * Anything that accepts tasks and runs them according to their priority.
 */
package com.dralanor.scratch.core.operation;

public interface SCRATCHExecutionQueue {
    public void add(SCRATCHQueueTask operation);
}
