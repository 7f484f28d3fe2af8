/*
 * Runs one delayed callback at a time, each on its own daemon java.util.Timer, and a new schedule
 * or a cancel drops the pending one. The current Timer sits in an AtomicReference shared by the
 * calling thread and the timer thread. Completions go through Factory.onTimerCompleted, which
 * locks the factory, so callbacks from all timers of one factory run one at a time.
 */
package com.dralanor.scratch.core.timer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

public class JVMScratchTimer implements SCRATCHTimer {
    AtomicReference<Timer> timer;
    Factory factory;
    private SCRATCHTimerCallback callback;

    public JVMScratchTimer(Factory factory) {
        this.factory = factory;
        this.timer = new AtomicReference<>();
    }

    @Override
    public synchronized void schedule(final SCRATCHTimerCallback callback, long delay) {
        // Cancelling first drops any pending task, so each instance has at most one callback
        // outstanding.
        cancel();
        this.callback = callback;
        // The second argument makes the thread a daemon; the name carries the delay, e.g.
        // JVMScratchTimer_delay_500.
        final Timer newTimer = new Timer(JVMScratchTimer.class.getSimpleName() + "_delay_" + delay, true);
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                factory.onTimerCompleted(callback);
                // Once the callback returns, this releases the timer thread, unless it was replaced.
                if (timer.compareAndSet(newTimer, null)) {
                    cleanupTimerResources(newTimer);
                }
            }
        };

        final Timer previousTimer = timer.getAndSet(newTimer);
        cleanupTimerResources(previousTimer);
        // The task is scheduled only after its Timer is published, so its compareAndSet finds that
        // Timer unless schedule or cancel ran in between.
        newTimer.schedule(task, delay);
    }

    @Override
    public synchronized void cancel() {
        final Timer previousTimer = timer.getAndSet(null);
        callback = null;
        cleanupTimerResources(previousTimer);
    }

    final void cleanupTimerResources(final Timer timer) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    public void fire() {
        // Runs the stored callback on the calling thread; the cancel afterwards clears it and
        // stops the pending Timer.
        if (callback != null) {
            callback.onTimeCompletion();
        }
        cancel();
    }

    public static class Factory implements SCRATCHTimer.Factory {
        @Override
        public SCRATCHTimer createNew() {
            return new JVMScratchTimer(this);
        }

        public synchronized void onTimerCompleted(final SCRATCHTimerCallback callback) {
            callback.onTimeCompletion();
        }
    }
}
