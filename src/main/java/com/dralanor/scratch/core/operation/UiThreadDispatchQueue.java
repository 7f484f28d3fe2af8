/*
 * Runs queued tasks on the Android main thread through one eagerly created shared instance.
 */
package com.dralanor.scratch.core.operation;

import android.os.Handler;
import android.os.Looper;

public class UiThreadDispatchQueue implements SCRATCHDispatchQueue {

    private static SCRATCHDispatchQueue sharedInstance = new UiThreadDispatchQueue();

    private final Handler mainLooperHandler;

    private UiThreadDispatchQueue() {
        mainLooperHandler = new Handler(Looper.getMainLooper());
    }

    public static SCRATCHDispatchQueue getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public void add(SCRATCHQueueTask task) {
        // Already on the main looper: the task runs synchronously before add returns; otherwise it
        // is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainLooperHandler.post(new RunnableAdapterFromQueueTask(task));
        }
    }
}
