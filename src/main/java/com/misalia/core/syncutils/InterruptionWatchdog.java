package com.misalia.core.syncutils;

import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

/**
 * Class responsible for signaling when the stream's playback is being interrupted. As base on the
 * descriptions presented by drift calculator, what this class essentially does is notify a stream
 * is experiencing interruption of natural progression.
 * <p>
 * This is established by periodic notifications indicating the stream position has changed
 */
public class InterruptionWatchdog {

    private boolean canceled = false;
    private boolean drifting = false;
    /**
     * Whether the stream is currently considered interrupted
     */
    boolean interrupted;
    Listener listener;
    /**
     * Fires when no periodic notification has arrived within timeoutDelay, and reports the stream
     * as interrupted.
     */
    private SCRATCHTimerCallback callback = new SCRATCHTimerCallback() {
        @Override
        public void onTimeCompletion() {
            notifyInterrupted(true);
        }
    };

    private final long timeoutDelay;
    private final SCRATCHTimer timer;
    private Debouncer debouncer;

    public InterruptionWatchdog(long interruptTimeout, long debounceTimeMs, SCRATCHTimer.Factory timerFactory) {
        this.timeoutDelay = interruptTimeout;
        this.timer = timerFactory.createNew();
        this.debouncer = new Debouncer(timerFactory, debounceTimeMs);
    }

    public void onPeriodicNotification(long position) {
        // While drifting or after cancel, notifications neither clear the interruption nor restart
        // the timer, so the timeout can still expire.
        if (!canceled && !drifting) {
            notifyInterrupted(false);

            // Each accepted notification restarts the countdown from zero.
            timer.cancel();
            timer.schedule(callback, timeoutDelay);
        }
    }

    /**
     * Notifies the the state of the stream
     *
     * @param state - whether the stream is interrupted
     */
    final void notifyInterrupted(final boolean state) {
        // Only real changes reach the debouncer. interrupted is updated inside the callback, so a
        // deferred "false" leaves it true until the debouncer runs that callback.
        if (interrupted != state) {
            debouncer.notifyStateChanged(state, new Runnable() {
                @Override
                public void run() {
                    interrupted = state;
                    if (listener != null) {
                        listener.onInterruptionStateChange(state);
                    }
                }
            });
        }
    }

    /**
     * Set the drift state; while drifting, periodic notifications are ignored
     *
     * @param drifting - whether the stream is drifting
     */
    public void setDrifting(boolean drifting) {
        this.drifting = drifting;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public void cancel() {
        // Cancelling the debouncer and clearing the listener stops any pending deferred change
        // from being delivered.
        debouncer.cancel();
        listener = null;
        timer.cancel();
        canceled = true;
    }

    public void setInterruptionListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        /**
         * Whether the underlying audio stream is currently interrupted or not
         *
         * @param interrupted - the current state
         */
        void onInterruptionStateChange(boolean interrupted);
    }
}
