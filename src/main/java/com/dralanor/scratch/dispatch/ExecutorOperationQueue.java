package com.dralanor.scratch.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.logging.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executes tasks with one thread pool per priority level. An error thrown by a task is rethrown
 * on the main thread.
 */
public class ExecutorOperationQueue implements TaskExecutor, OperationQueue, MainThreadExecutor, ScheduledTaskExecutor {
    private final ExecutorService[] executors;
    private Handler mainHandler;

    /**
     * Constructor
     *
     * @param maxConcurrentTasks Maximum concurrent tasks count per priority level
     * @param instanceName       Name of the operation queue, will be used to name threads
     */
    public ExecutorOperationQueue(int maxConcurrentTasks, String instanceName) {
        // The array below holds exactly one pool per priority, indexed by ordinal. A third
        // priority would leave a null slot.
        Validate.isTrue(Task.Priority.values().length == 2);

        executors = new ExecutorService[Task.Priority.values().length];
        executors[Task.Priority.NORMAL.ordinal()] = Executors.newFixedThreadPool(maxConcurrentTasks, new NamedThreadFactory(Thread.NORM_PRIORITY, instanceName));
        // Both factories share instanceName and each numbers its threads from 1, so names repeat
        // across the two pools.
        executors[Task.Priority.BACKGROUND.ordinal()] = Executors.newFixedThreadPool(maxConcurrentTasks, new NamedThreadFactory(Thread.MIN_PRIORITY, instanceName));
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute(final Task task) {
        executors[task.getPriority().ordinal()].submit(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (final Throwable throwable) {
                    // Catching here keeps the pool thread alive. The error is logged before the
                    // crash is scheduled.
                    Logger.error(ExecutorOperationQueue.class.getName(), "An error occurred while executing a task on the OperationQueue.", throwable);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Thrown from the main looper, this exception is uncaught and stops
                            // the app.
                            throw new RuntimeException("An error occurred while executing a task on the OperationQueue. We will now crash, bye bye!", throwable);
                        }
                    });
                }
            }
        });
    }
}
