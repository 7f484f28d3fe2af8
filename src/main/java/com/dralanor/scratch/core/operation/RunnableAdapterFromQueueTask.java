package com.dralanor.scratch.core.operation;

/**
 * Runs a queue task where a Runnable is expected, as on an Android Handler.
 */
class RunnableAdapterFromQueueTask implements Runnable {
    private final SCRATCHQueueTask task;

    RunnableAdapterFromQueueTask(SCRATCHQueueTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
