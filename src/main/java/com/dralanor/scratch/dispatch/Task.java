package com.dralanor.scratch.dispatch;

/**
 * An runnable task with a priority.
 */
public interface Task {
    /**
     * ExecutorOperationQueue indexes its pools by ordinal and requires exactly these two values.
     */
    public static enum Priority {
        NORMAL,
        BACKGROUND
    }

    Priority getPriority();
    void run();
}
