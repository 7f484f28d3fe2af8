/*
 * Unit of work handed to a queue, carrying a priority.
 */
package com.dralanor.scratch.core.operation;

public interface SCRATCHQueueTask {

    public static enum Priority {
        NORMAL, BACKGROUND
    }

    public Priority getPriority();

    public void run();

}
