package com.dralanor.scratch.core.operation;

/**
 * A queue task with a fixed priority; subclasses give run.
 */
public abstract class QueuedTask implements SCRATCHQueueTask {
    private final Priority priority;

    public QueuedTask(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
