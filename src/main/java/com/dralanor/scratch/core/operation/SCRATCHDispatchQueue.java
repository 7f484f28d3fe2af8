package com.dralanor.scratch.core.operation;

/**
 * Queue on which results and observable values are delivered.
 */
public interface SCRATCHDispatchQueue extends SCRATCHExecutionQueue {
}
