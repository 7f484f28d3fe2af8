/*
 * Runs queued tasks on two fixed-size thread pools, one per task priority, and makes any failure
 * crash the app. A task's priority ordinal picks its pool, so normal-priority work and background
 * work never share threads. A task that throws is logged from the worker thread, and the error is
 * then rethrown on the Android main looper, where an uncaught exception ends the process.
 */
package com.dralanor.scratch.core.operation;

import android.os.Handler;
import android.os.Looper;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.dispatch.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorQueue implements SCRATCHDispatchQueue, SCRATCHExecutionQueue, SCRATCHNetworkQueue, SCRATCHOperationQueue {
    /**
     * Indexed by Priority ordinal, so the array and the enum must stay the same length.
     */
    private final ExecutorService executors[];
    Handler handler;

    public ExecutorQueue(int numberOfThreads, String prefix) {
        // Guards the two-slot setup below: adding a third priority fails here instead of leaving a
        // null pool.
        Validate.isTrue(SCRATCHQueueTask.Priority.values().length == 2);

        executors = new ExecutorService[SCRATCHQueueTask.Priority.values().length];
        // Both pools get numberOfThreads threads and the same name prefix; only the Java thread
        // priority differs.
        executors[SCRATCHQueueTask.Priority.NORMAL.ordinal()] = Executors.newFixedThreadPool(numberOfThreads, new NamedThreadFactory(Thread.NORM_PRIORITY, prefix));
        executors[SCRATCHQueueTask.Priority.BACKGROUND.ordinal()] = Executors.newFixedThreadPool(numberOfThreads, new NamedThreadFactory(Thread.MIN_PRIORITY, prefix));

        // Bound to the main looper so that posted runnables run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void add(final SCRATCHQueueTask scratchQueueTask) {
        // An unknown priority ordinal would index past the array; the check in the constructor
        // keeps this in range.
        executors[scratchQueueTask.getPriority().ordinal()].submit(new Runnable() {
            @Override
            public void run() {
                try {
                    scratchQueueTask.run();
                } catch (final Throwable e) {
                    SCRATCHLogger.e(ExecutorQueue.class.getName(), "An error occurred while executing a task on the OperationQueue.", e);
                    // Rethrow on the main thread so the failure crashes the app
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            throw new RuntimeException("An error occurred while executing a task on the OperationQueue. We will now crash, bye bye!", e);
                        }
                    });
                }
            }
        });
    }
}
