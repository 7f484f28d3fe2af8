package com.dralanor.scratch.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public class MainThreadDispatcher implements ScheduledTaskExecutor {

    static {
        new MainThreadDispatcher();
    }

    private AtomicInteger pendingCount = new AtomicInteger();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadDispatcher() {
    }

    public static ScheduledTaskExecutor create() {
        return new MainThreadDispatcher();
    }

    @Override
    public void execute(final Task task) {

        // The count includes posted tasks that have not run yet, so an inline run cannot overtake
        // an earlier posted task.
        int count = pendingCount.incrementAndGet();
        // Runs inline only when already on the main thread and nothing else is pending
        if (Looper.myLooper() == Looper.getMainLooper() && count == 1) {
            runTask(task);
        }
        else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runTask(task);
                }
            });
        }
    }

    /**
     * The count drops after the task returns, whether normally or by throwing.
     */
    private void runTask(Task task) {
        try {
            task.run();
        } finally {
            pendingCount.decrementAndGet();
        }
    }
}
