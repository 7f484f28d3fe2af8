/*
 * Fixes the priority at construction and rejects null through Validate; subclasses supply only
 * run().
 */
package com.dralanor.scratch.dispatch;

import com.dralanor.scratch.core.Validate;

/**
 * Simple default task with a priority.
 */
public abstract class PriorityTask implements Task {

    /**
     * Set once in the constructor and never reassigned.
     */
    private Priority priority;

    public PriorityTask(Priority priority) {
        Validate.notNull(priority);

        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
