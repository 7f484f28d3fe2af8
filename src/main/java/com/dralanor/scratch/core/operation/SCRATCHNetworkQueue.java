package com.dralanor.scratch.core.operation;

/**
 * Queue on which network requests are sent.
 */
public interface SCRATCHNetworkQueue extends SCRATCHExecutionQueue {
}
