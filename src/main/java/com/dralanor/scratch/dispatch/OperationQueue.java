/*
 * A TaskExecutor subtype that declares no methods of its own.
 */
package com.dralanor.scratch.dispatch;

public interface OperationQueue extends TaskExecutor {
}
