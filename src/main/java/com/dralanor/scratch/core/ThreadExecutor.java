package com.dralanor.scratch.core;

/**
 * Marks the provider of the executors that background work runs on; the shared container binds the
 * app's one instance under this type. It declares no members: nothing calls any on it.
 */
public interface ThreadExecutor {
}
