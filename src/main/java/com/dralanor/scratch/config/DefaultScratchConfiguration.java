/*
 * Supplies the default log writer and timer scheduler for ScratchConfiguration.configure. Because
 * the class is concrete, the other Configurator methods must come from BaseConfiguration.
 */
package com.dralanor.scratch.config;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.base.BaseConfiguration;
import com.dralanor.scratch.dispatch.ExecutorOperationQueue;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.logging.AndroidLogger;
import com.dralanor.scratch.logging.LogWriter;
import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.core.timer.impl.ExecutorTaskScheduler;

public class DefaultScratchConfiguration extends BaseConfiguration implements ScratchConfiguration.Configurator {

    /**
     * Created once per configuration instance, so every scheduler that createTimerFactory returns
     * runs on this same queue.
     */
    private final ScheduledTaskExecutor timerDispatchQueue = new ExecutorOperationQueue(2, "Default timer dispatch queue");

    @Override
    public LogWriter createLoggerService() {
        return new AndroidLogger();
    }

    @Override
    public CancellableTask.TaskScheduler createTimerFactory() {
        // Each call returns a new scheduler, but all of them wrap the shared timerDispatchQueue.
        return new ExecutorTaskScheduler(timerDispatchQueue);
    }
}
